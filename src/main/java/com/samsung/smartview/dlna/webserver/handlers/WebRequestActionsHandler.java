/*
 * Answers SOAP action requests sent to the advertised device. handleRequest first calls
 * parseRequestBody, which resets and then fills the actionService and action fields and sets the
 * action's in-arguments from the XML. Three list actions fill their out-arguments from the
 * multimedia queue, and any other action of a local vendor service goes to that service's
 * proceedAction. makeSoapResponseBody then writes the action's out-arguments into the reply. Both
 * fields hold one request's state between these steps, so parsing must run before the prepare and
 * response methods.
 */
package com.samsung.smartview.dlna.webserver.handlers;

import android.annotation.TargetApi;
import android.os.Build;

import com.samsung.smartview.dlna.upnp.description.device.UPnPDevice;
import com.samsung.smartview.dlna.upnp.description.service.UPnPDeviceService;
import com.samsung.smartview.dlna.upnp.description.service.UPnPServiceStateVariable;
import com.samsung.smartview.dlna.upnp.description.service.action.UPnPAction;
import com.samsung.smartview.dlna.upnp.description.service.vendor.UPnPLocalService;
import com.samsung.smartview.dlna.webserver.DLNAWebServer;
import com.samsung.smartview.multimedia.model.util.MediaType;
import com.samsung.smartview.multimedia.queue.MultiMediaQueueManager;
import com.samsung.smartview.multimedia.queue.model.QueueItem;

import java.io.IOException;
import java.util.List;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Handler for DLNA vendor responses for specified actions to local services
 */
public class WebRequestActionsHandler extends WebRequestHandler {

    private static final Logger logger = Logger.getLogger(WebRequestActionsHandler.class.getName());
    private final DLNAWebServer webServer;
    /**
     * Set by parseRequestBody to the service whose type matches the request's xmlns:u attribute,
     * or left null when there is no match.
     */
    private UPnPDeviceService actionService;
    /**
     * The matched action, whose argument variables carry this request's input and output values;
     * null means nothing was matched.
     */
    private UPnPAction action;

    /**
     * Create action handler
     * @param webServer - {@link DLNAWebServer} associated (application context and utils)
     */
    public WebRequestActionsHandler(DLNAWebServer webServer) {
        super(webServer.getContext());
        this.webServer = webServer;
    }

    @Override
    public void handleRequest(HttpRequest request,
                              HttpResponse response,
                              String targetUrl,
                              Object... params) throws Exception {
        // The caller must pass the request body entity as the first extra parameter.
        HttpEntity requestBody = (HttpEntity) params[0];
        // If the parser cannot be created or the body cannot be read or parsed, the error is
        // logged and both fields stay null, so the request ends in the warning branch below.
        parseRequestBody(webServer.getAdvertiseDevice().getDevice(), requestBody);
        // Only known actions of local vendor services are answered. Otherwise only a warning is logged,
        // and no status or body is set on the response.
        if (actionService instanceof UPnPLocalService && action != null) {
            // Prepare specific device service response
            if (action.getActionName().equals("GetAudioList")) {
                prepareAudioListResponseAction();
            } else if (action.getActionName().equals("GetImageList")) {
                prepareImageListResponseAction();
            } else if (action.getActionName().equals("GetVideoList")) {
                prepareVideoListResponseAction();
            } else { // general purpose
                ((UPnPLocalService) actionService).proceedAction(action);
            }
            // Send response
            String responseBody = makeSoapResponseBody();
            // The status is set before the entity; the body is the SOAP envelope built from the
            // action's out-arguments.
            response.setStatusCode(HttpStatus.SC_OK);
            setResponseBody(response, responseBody);
        } else {
            logger.warning("Unknown vendor action");
        }
    }

    /**
     * Prepare response list for specified action - list of all audio items in the queue
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private void prepareAudioListResponseAction() {
        MultiMediaQueueManager queueService = webServer.getQueueService();
        StringBuilder urlsString = new  StringBuilder();
        StringBuilder datesString = new  StringBuilder();
        StringBuilder idsString = new  StringBuilder();
        List<QueueItem> localItems = queueService.getLocalAudioItems();
        if (!localItems.isEmpty()) {
            for (QueueItem item : localItems) {
                String targetUrl = "http://" + webServer.getLocalIp() + ":8080/" +
                                item.getMedia().getId() + "2014" + MediaType.AUDIO_THUMBNAIL.getShortCh();
                // A comma goes only before items after the first, so ids 3 and 7 give "3,7". The
                // URL, date and id lists stay aligned by position.
                if (urlsString.toString().isEmpty()) {
                    urlsString.append(targetUrl);
                    datesString.append(item.getAddDate());
                    idsString.append(item.getMedia().getId());
                } else {
                    urlsString.append(",").append(targetUrl);
                    datesString.append(",").append(item.getAddDate());
                    idsString.append(",").append(item.getMedia().getId());
                }
            }
        }
        // These out-argument names must exist in the action's description. With an empty queue,
        // each list is an empty string, while the UUID is still set.
        action.getOutArgument("HostQueueItemsUrlList").setValue(urlsString.toString());
        action.getOutArgument("HostQueueItemsDateList").setValue(datesString.toString());
        action.getOutArgument("HostQueueItemsIdList").setValue(idsString.toString());
        action.getOutArgument("MediaItemUuid").setValue(webServer.getLocalUuid());
    }

    /**
     * Prepare response list for specified action - list of all video items in the queue
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private void prepareVideoListResponseAction() {
        // Same steps as the audio list, but built from the queue's local video items with the
        // video thumbnail short code in each URL.
        MultiMediaQueueManager queueController = webServer.getQueueService();
        StringBuilder urlsString = new  StringBuilder();
        StringBuilder datesString = new  StringBuilder();
        StringBuilder idsString = new  StringBuilder();
        List<QueueItem> localItems = queueController.getLocalVideoItems();
        if (!localItems.isEmpty()) {
            for (QueueItem item : localItems) {
                String targetUrl = "http://" + webServer.getLocalIp() + ":8080/" +
                                item.getMedia().getId() + "2014" + MediaType.VIDEO_THUMBNAIL.getShortCh();
                if (urlsString.toString().isEmpty()) {
                    urlsString.append(targetUrl);
                    datesString.append(item.getAddDate());
                    idsString.append(item.getMedia().getId());
                } else {
                    urlsString.append(",").append(targetUrl);
                    datesString.append(",").append(item.getAddDate());
                    idsString.append(",").append(item.getMedia().getId());
                }
            }
        }
        action.getOutArgument("HostQueueItemsUrlList").setValue(urlsString.toString());
        action.getOutArgument("HostQueueItemsDateList").setValue(datesString.toString());
        action.getOutArgument("HostQueueItemsIdList").setValue(idsString.toString());
        action.getOutArgument("MediaItemUuid").setValue(webServer.getLocalUuid());
    }

    /**
     * Prepare response list for specified action - list of all image items in the queue
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private void prepareImageListResponseAction() {
        // Same steps as the audio list, but built from the queue's local image items with the
        // image thumbnail short code in each URL.
        MultiMediaQueueManager queueController = webServer.getQueueService();
        StringBuilder urlsString = new StringBuilder();
        StringBuilder datesString = new StringBuilder();
        StringBuilder idsString = new StringBuilder();
        List<QueueItem> localItems = queueController.getLocalImageItems();
        if (!localItems.isEmpty()) {
            for (QueueItem item : localItems) {
                String targetUrl = "http://" + webServer.getLocalIp() + ":8080/" +
                                    item.getMedia().getId() + "2014" + MediaType.IMAGE_THUMBNAIL.getShortCh();
                if (urlsString.toString().isEmpty()) {
                    urlsString.append(targetUrl);
                    datesString.append(item.getAddDate());
                    idsString.append(item.getMedia().getId());
                } else {
                    urlsString.append(",").append(targetUrl);
                    datesString.append(",").append(item.getAddDate());
                    idsString.append(",").append(item.getMedia().getId());
                }
            }
        }
        action.getOutArgument("HostQueueItemsUrlList").setValue(urlsString.toString());
        action.getOutArgument("HostQueueItemsDateList").setValue(datesString.toString());
        action.getOutArgument("HostQueueItemsIdList").setValue(idsString.toString());
        action.getOutArgument("MediaItemUuid").setValue(webServer.getLocalUuid());
    }

    /**
     * Parse request body
     * @param device - {@link UPnPDevice}
     * @param requestBody - {@link HttpEntity} - request body
     */
    private void parseRequestBody(UPnPDevice device, HttpEntity requestBody) {
        // Get action service and action name from request body
        // Each request body element has the following hierarchy:
        // Envelope > Body > u:actionName > argumentName > argumentValue
        actionService = null;
        // Both fields are cleared first, so values from an earlier request cannot carry over when
        // this body matches nothing.
        action = null;
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            // Request bodies come from the network: refuse DOCTYPE declarations and entity expansion
            try {
                // Blocks DOCTYPE declarations in bodies that come from the network; if the parser
                // lacks this feature, the exception is ignored and parsing goes on without it.
                factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (ParserConfigurationException e) {
                // feature not supported by this parser
            }
            factory.setExpandEntityReferences(false);
            DocumentBuilder parser = factory.newDocumentBuilder();
            Document doc = parser.parse(requestBody.getContent());
            // Takes the first element child of the envelope as Body; whitespace between tags is skipped.
            Node actionBodyNode = firstElementChild(doc.getDocumentElement());
            // If the envelope has no element child, no service or action is set.
            if (actionBodyNode != null) {
                // The same rule applies one level down: the action element is the first element
                // child of Body.
                Node actionContentElement = firstElementChild(actionBodyNode);
                // Drops the first two characters, expecting a "u:" prefix: "u:GetAudioList" gives
                // the action id "GetAudioList".
                String actionId = actionContentElement.getNodeName().substring("u:".length(), actionContentElement.getNodeName().length());
                // The service is looked up by the namespace URI on the action element's xmlns:u
                // attribute, not by the prefix.
                String serviceType = actionContentElement.getAttributes().getNamedItem("xmlns:u").getNodeValue();
                actionService = device.getUPnPServiceByType(serviceType);
                if (actionService != null) {
                    // An unknown action name leaves action null, and handleRequest then only logs
                    // a warning.
                    action = actionService.getAction(actionId);
                    if (action != null) {
                        NodeList inArgs = actionContentElement.getChildNodes();
                        if (inArgs != null) {
                            // Each element child of the action element is an in-argument, and text
                            // and whitespace nodes are skipped. An empty element such as
                            // <InstanceID/> has no first child, so its value becomes "".
                            for (int inx = 0; inx < inArgs.getLength(); inx++) {
                                Node node = inArgs.item(inx);
                                if (node.getNodeType() == Node.ELEMENT_NODE) {
                                    String argName = node.getNodeName();
                                    String argValue = node.getFirstChild() != null ? node.getFirstChild().getNodeValue() : "";
                                    UPnPServiceStateVariable outArg = action.getInArgument(argName);
                                    outArg.setValue(argValue);
                                }
                            }
                        }
                    }
                }
            }
        } catch (ParserConfigurationException e) {
            logger.severe("Exception when creating new parser: " + e.getMessage());
        } catch (SAXException e) {
            logger.severe("Exception when try get request body content: " + e.getMessage());
        } catch (IOException e) {
            logger.severe("Exception when try get request body content: " + e.getMessage());
        }
    }

    /**
     * Returns the first child that is an element, passing over text, comment and other nodes, or
     * null when there is none.
     */
    private static Node firstElementChild(Node parent) {
        NodeList children = parent.getChildNodes();
        for (int inx = 0; inx < children.getLength(); inx++) {
            if (children.item(inx).getNodeType() == Node.ELEMENT_NODE) {
                return children.item(inx);
            }
        }
        return null;
    }

    /**
     * Make soap response body (responds to request for action)
     * @return {@link String} - soap response body representation
     */
    private String makeSoapResponseBody() {
        // For GetAudioList this opens "<u:GetAudioListResponse xmlns:u=" followed by the service
        // type, then one element for each out-argument in the action's order.
        String response;
        StringBuilder build = new StringBuilder();
        build.append("<?xml version=\"1.0\"?>\n")
                .append("<s:Envelope\n")
                .append("xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"\n")
                .append("s:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\">\n")
                .append("<s:Body>\n")
                .append("<u:").append(action.getActionName()).append("Response xmlns:u=\"")
                .append(action.getService().getServiceType()).append("\">\n");
        for (UPnPServiceStateVariable arg : action.getOutArguments()) {
            // Values are added as they are, and a null value becomes an empty element such as
            // <HostQueueItemsIdList></HostQueueItemsIdList>.
            build.append("<").append(arg.getArgumentName()).append(">")
                    .append(arg.getValue() != null ? arg.getValue() : "")
                    .append("</").append(arg.getArgumentName()).append(">\n");
        }
        // The closing tags mirror the opening ones, and the envelope ends with no trailing
        // newline.
        build.append("</u:").append(action.getActionName()).append("Response>\n")
                .append("</s:Body>\n")
                .append("</s:Envelope>");
        response = build.toString();
        return response;
    }
}
