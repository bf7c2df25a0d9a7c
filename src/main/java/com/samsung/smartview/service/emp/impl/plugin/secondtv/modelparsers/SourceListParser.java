/*
 * Requests the TV's source list and decodes the reply, which carries a second XML document as the
 * text of its SourceList element. writeRequestToDocument sends a bare GET_SOURCE_LIST root.
 * readResponseFromDocument checks the status, parses the embedded text with the same
 * DocumentBuilder and hands the inner SourceList node to parseSourceList, which builds one Source
 * per Source child through parseSource. The decoded SourceList is stored in the response params
 * only when the reply is not an error.
 */
package com.samsung.smartview.service.emp.impl.plugin.secondtv.modelparsers;

import com.samsung.smartview.service.emp.impl.plugin.secondtv.SecondTvOperation;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.SecondTvParam;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.model.Source;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.model.SourceList;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.model.SourceNameType;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.model.SourceType;
import com.samsung.smartview.service.emp.spi.message.EmpRequest;
import com.samsung.smartview.service.emp.spi.message.EmpResponse;
import com.samsung.smartview.service.emp.spi.message.Operation;
import com.samsung.smartview.util.EscapeStringUtils;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public final class SourceListParser extends BaseModelDomParser {

    private static final String GET_SOURCE_LIST_RESPONSE_TAG = "GetSourceListResponse";
    private static final String SOURCE_LIST_TAG = "SourceList";
    private static final String CURRENT_SOURCE_TYPE = "CurrentSourceType";
    private static final String ID = "ID";
    private static final String SOURCE = "Source";

    private static final String EDITABLE = "Editable";
    private static final String CONNECTED = "Connected";
    private static final String SUPPORT_VIEW = "SupportView";
    private static final String EDIT_NAME_TYPE = "EditNameType";
    private static final String DEVICE_NAME = "DeviceName";
    private static final String SOURCE_TYPE = "SourceType";

    @Override
    public void writeRequestToDocument(final Document doc, final EmpRequest empRequest,
            final DocumentBuilder documentBuilder) {
        Operation operation = empRequest.getOperation();
        // The request has no children; only the operation name is sent.
        if (operation.equals(SecondTvOperation.GET_SOURCE_LIST)) {
            // Create the root element
            Element rootElement = doc.createElement(SecondTvOperation.GET_SOURCE_LIST.getName());
            doc.appendChild(rootElement);
        }
    }

    @Override
    public EmpResponse readResponseFromDocument(Document doc, final DocumentBuilder documentBuilder)
            throws IOException, SAXException {
        EmpResponse empResponse = new EmpResponse();

        Element rootElement = doc.getDocumentElement();
        if (rootElement.getTagName().equals(GET_SOURCE_LIST_RESPONSE_TAG)) {
            empResponse.setOperation(SecondTvOperation.GET_SOURCE_LIST);
            empResponse.setStatusCode(getResponseStatusCode(rootElement));
            // On an error status the embedded document is never parsed, and the params stay
            // without a source list.
            if (!empResponse.hasError()) {
                NodeList sourceListNodeList = rootElement.getElementsByTagName(SOURCE_LIST_TAG);
                // Only the first SourceList element is used, and its text is read at once, so the
                // reply is expected to contain one.
                Node sourcesRootNode = sourceListNodeList.item(0);
                // getTextContent returns the element's text with escapes and CDATA already
                // resolved, so markup embedded as text becomes parseable XML here; a SAXException
                // or IOException from parse propagates to the caller.
                InputSource src = new InputSource(new StringReader(sourcesRootNode.getTextContent()));
                Document sourceListDoc = documentBuilder.parse(src);
                // The inner document has its own SourceList element, and the child walk starts
                // from that node, not from the outer one.
                Node sourcesNode = sourceListDoc.getElementsByTagName(SOURCE_LIST_TAG).item(0);
                SourceList sourceList = parseSourceList(sourcesNode);
                SecondTvParam.setSourceList(sourceList, empResponse.getParams());
            }
        }
        return empResponse;
    }

    /**
     * Walks only the direct children of rootNode, so the ID inside each Source is never taken for
     * the list's current source ID; whitespace text nodes are named #text and match no tag.
     */
    private SourceList parseSourceList(final Node rootNode) {
        SourceList sourceList = new SourceList();
        NodeList childList = rootNode.getChildNodes();
        final int length = childList.getLength();
        for (int i = 0; i < length; i++) {
            Node node = childList.item(i);
            String nodeValue = node.getTextContent();
            String nodeName = node.getNodeName();

            if (nodeName.equals(CURRENT_SOURCE_TYPE)) {
                // Empty elements are skipped, leaving that field at whatever value a new
                // SourceList holds.
                if (nodeValue != null && !nodeValue.isEmpty()) {
                    sourceList.setCurrentSourceType(SourceType.fromValue(nodeValue));
                }
            } else if (nodeName.equals(ID)) {
                if (nodeValue != null && !nodeValue.isEmpty()) {
                    // Integer.parseInt accepts only decimal digits with an optional sign; for
                    // example "5" sets current source id 5, while " 5" with a leading space throws
                    // NumberFormatException out of the whole read.
                    sourceList.setCurrentSourceId(Integer.parseInt(nodeValue));
                }
            } else if (nodeName.equals(SOURCE)) {
                // A Source element's text content joins the text of all its descendants, so a
                // Source whose children are all empty is dropped rather than added as a blank
                // entry.
                if (nodeValue != null && !nodeValue.isEmpty()) {
                    sourceList.addSource(parseSource(node));
                }
            }
        }
        return sourceList;
    }

    /**
     * Fills a Source from the direct children of one Source element; tags not listed here are
     * ignored, and a tag that repeats calls its setter once per occurrence, in document order.
     */
    private Source parseSource(final Node rootNode) {
        Source source = new Source();
        NodeList childList = rootNode.getChildNodes();
        final int length = childList.getLength();
        for (int i = 0; i < length; i++) {
            Node node = childList.item(i);
            String nodeValue = node.getTextContent();
            String nodeName = node.getNodeName();

            if (nodeName.equals(SOURCE_TYPE)) {
                if (nodeValue != null && !nodeValue.isEmpty()) {
                    source.setSourceType(SourceType.fromValue(nodeValue));
                }
            } else if (nodeName.equals(ID)) {
                if (nodeValue != null && !nodeValue.isEmpty()) {
                    source.setId(Integer.parseInt(nodeValue));
                }
            } else if (nodeName.equals(EDITABLE)) {
                if (nodeValue != null && !nodeValue.isEmpty()) {
                    source.setEditable(EscapeStringUtils.parseBoolean(nodeValue));
                }
            } else if (nodeName.equals(CONNECTED)) {
                if (nodeValue != null && !nodeValue.isEmpty()) {
                    source.setConnected(EscapeStringUtils.parseBoolean(nodeValue));
                }
            } else if (nodeName.equals(SUPPORT_VIEW)) {
                if (nodeValue != null && !nodeValue.isEmpty()) {
                    source.setSupportView(EscapeStringUtils.parseBoolean(nodeValue));
                }
            } else if (nodeName.equals(EDIT_NAME_TYPE)) {
                if (nodeValue != null && !nodeValue.isEmpty()) {
                    source.setEditNameType(SourceNameType.valueOf(nodeValue));
                }
            } else if (nodeName.equals(DEVICE_NAME)) {
                if (nodeValue != null && !nodeValue.isEmpty()) {
                    source.setDeviceName(nodeValue);
                }
            }
        }
        return source;
    }

}
