/*
 * Starts the second-TV view for a channel and reads back the view URL. From the SecondTvViewInfo
 * in the params, the request root, named after START_SECOND_TV_VIEW, gets ChannelListType,
 * SatelliteID, a channel element, ForcedFlag and DRMType. The channel is first turned into an XML
 * string by ChannelParsingHelper and nested as text. A reply is used only with a
 * StartSecondTVViewResponse root and, on a non-error status, yields a new SecondTvViewInfo holding
 * just the SecondTVURL text.
 */
package com.samsung.smartview.service.emp.impl.plugin.secondtv.modelparsers;

import com.samsung.smartview.service.emp.impl.plugin.secondtv.SecondTvOperation;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.SecondTvParam;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.model.SecondTvViewInfo;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.modelparsers.helpers.ChannelParsingHelper;
import com.samsung.smartview.service.emp.spi.message.EmpRequest;
import com.samsung.smartview.service.emp.spi.message.EmpResponse;
import com.samsung.smartview.service.emp.spi.message.Operation;

import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public final class StartSecondTvViewParser extends BaseModelDomParser {

    private static final String START_SECOND_TV_VIEW_RESPONSE_TAG = "StartSecondTVViewResponse";
    private static final String SECOND_TV_URL_TAG = "SecondTVURL";
    private static final String CHANNEL_LIST_TYPE_TAG = "ChannelListType";
    private static final String SATELLITE_ID_TAG = "SatelliteID";
    private static final String FORCED_FLAG_TAG = "ForcedFlag";
    private static final String DRM_TYPE_TAG = "DRMType";

    @Override
    public void writeRequestToDocument(final Document document, final EmpRequest empRequest,
            final DocumentBuilder documentBuilder) {
        // <StartSecondTVView>
        // <ChannelListType></ChannelListType>
        // <SatelliteID></SatelliteID>
        // <ch></ch>
        // <ForcedFlag></ForcedFlag>
        // <DRMType></DRMType>
        Operation operation = empRequest.getOperation();
        if (operation.equals(SecondTvOperation.START_SECOND_TV_VIEW)) {
            // Create the root element
            Element rootElement = document.createElement(SecondTvOperation.START_SECOND_TV_VIEW.getName());
            document.appendChild(rootElement);
            SecondTvViewInfo startInfo = SecondTvParam.getSecondTvViewInfo(empRequest.getParams());
            // Missing view info sends the root alone, without any of the five children.
            if (startInfo != null) {
                Element channelListType = document.createElement(CHANNEL_LIST_TYPE_TAG);
                // The channel list type is sent as its hex string; a null type or a null satellite
                // ID becomes an empty element.
                channelListType.setTextContent(startInfo.getChannelListType() != null ? String.valueOf(startInfo
                        .getChannelListType().getHexString()) : "");
                rootElement.appendChild(channelListType);
                Element satelliteId = document.createElement(SATELLITE_ID_TAG);
                satelliteId.setTextContent(startInfo.getSatelliteId() != null ? String
                        .valueOf(startInfo.getSatelliteId()) : "");
                rootElement.appendChild(satelliteId);
                Element ch = document.createElement(ChannelParsingHelper.ChannelParsingTag.CH_TAG.getTag());
                if (startInfo.getChannel() != null) {
                    // The channel is turned into an XML string, with the caller's DocumentBuilder
                    // passed in, and setTextContent stores it as plain text, so a DOM serializer
                    // escapes its markup and the channel travels as an embedded document inside
                    // this element.
                    String embeddedXml = ChannelParsingHelper
                            .toEmbeddedXml(startInfo.getChannel(), documentBuilder, false);
                    // If the helper returns null the element is still appended, just without text,
                    // which gives the same empty element as the no-channel branch.
                    if (embeddedXml != null) {
                        ch.setTextContent(embeddedXml);
                    }
                } else {
                    ch.setTextContent("");
                }
                rootElement.appendChild(ch);
                Element forcedFlag = document.createElement(FORCED_FLAG_TAG);
                forcedFlag.setTextContent(startInfo.getForcedFlag() != null ? startInfo.getForcedFlag().getName()
                        : "");
                rootElement.appendChild(forcedFlag);
                Element drmType = document.createElement(DRM_TYPE_TAG);
                drmType.setTextContent(startInfo.getDrmType() != null ? startInfo.getDrmType().getName() : "");
                rootElement.appendChild(drmType);
            }
        }
    }

    @Override
    public EmpResponse readResponseFromDocument(Document document, final DocumentBuilder documentBuilder) {
        EmpResponse empResponse = new EmpResponse();
        // <StartSecondTVViewResponse>
        // <SecondTVURL></SecondTVURL>
        // </StartSecondTVViewResponse>
        Element rootElement = document.getDocumentElement();
        // Any other root returns the response without operation or status filled in.
        if (rootElement.getTagName().equals(START_SECOND_TV_VIEW_RESPONSE_TAG)) {
            empResponse.setOperation(SecondTvOperation.START_SECOND_TV_VIEW);
            empResponse.setStatusCode(getResponseStatusCode(rootElement));
            // An error status or a missing SecondTVURL element leaves the params without a
            // SecondTvViewInfo.
            if (!empResponse.hasError()) {
                Node secondTvUrlNode = rootElement.getElementsByTagName(SECOND_TV_URL_TAG).item(0);
                if (secondTvUrlNode != null) {
                    String secondTvUrl = secondTvUrlNode.getTextContent();
                    // The returned info is new and holds only the URL, not the channel or flags
                    // sent in the request.
                    SecondTvViewInfo secondTvInfo = new SecondTvViewInfo().setSecondTvUrl(secondTvUrl);
                    SecondTvParam.setSecondTvViewInfo(secondTvInfo, empResponse.getParams());
                }
            }
        }
        return empResponse;
    }

}
