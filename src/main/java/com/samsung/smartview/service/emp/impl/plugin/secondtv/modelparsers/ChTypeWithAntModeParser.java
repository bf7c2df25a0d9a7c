/*
 * Builds the channel-type query and reads back the channel types the device reports. Writing adds
 * an AntennaMode child only when the request params carry an antenna mode. Reading, once the
 * Result status shows no error, gathers every direct ChannelType child into an EnumSet. The set is
 * stored in the response params only when at least one type was found.
 */
package com.samsung.smartview.service.emp.impl.plugin.secondtv.modelparsers;

import com.samsung.smartview.service.emp.impl.plugin.secondtv.SecondTvOperation;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.SecondTvParam;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.model.AntennaMode;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.model.ChannelType;
import com.samsung.smartview.service.emp.spi.message.EmpRequest;
import com.samsung.smartview.service.emp.spi.message.EmpResponse;
import com.samsung.smartview.service.emp.spi.message.Operation;

import java.util.EnumSet;

import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class ChTypeWithAntModeParser extends BaseModelDomParser {

    private static final String ANTENNA_MODE_TAG = "AntennaMode";
    private static final String CHANNEL_TYPE_TAG = "ChannelType";
    private static final String CHANNEL_TYPE_WITH_ANTENNA_MODE_RESPONSE_TAG = "GetChannelTypeWithAntennaModeResponse";

    @Override
    public void writeRequestToDocument(Document doc, EmpRequest request, DocumentBuilder db) {
        Operation operation = request.getOperation();

        if (operation.equals(SecondTvOperation.GET_CH_TYPE_WITH_ANT_MODE)) {
            Element rootElement = doc.createElement(SecondTvOperation.GET_CH_TYPE_WITH_ANT_MODE.getName());
            doc.appendChild(rootElement);

            // When the params hold no antenna mode, the request is sent with the root element
            // alone.
            AntennaMode antennaMode = SecondTvParam.getAntennaMode(request.getParams());

            if (antennaMode != null) {
                Element antennaModeElement = doc.createElement(ANTENNA_MODE_TAG);
                // The mode is written as its integer code, so code 3 becomes the text "3".
                antennaModeElement.setTextContent(String.valueOf(antennaMode.getIntValue()));

                rootElement.appendChild(antennaModeElement);
            }
        }
    }

    @Override
    public EmpResponse readResponseFromDocument(Document doc, DocumentBuilder db) {
        EmpResponse response = new EmpResponse();
        Element rootElement = doc.getDocumentElement();

        if (rootElement.getTagName().equals(CHANNEL_TYPE_WITH_ANTENNA_MODE_RESPONSE_TAG)) {
            response.setOperation(SecondTvOperation.GET_CH_TYPE_WITH_ANT_MODE);
            response.setStatusCode(getResponseStatusCode(rootElement));

            if (!response.hasError()) {
                // Only the direct children of the response root are scanned, so ChannelType
                // elements nested deeper are ignored. This differs from the getElementsByTagName
                // lookup used for Result.
                NodeList channelTypeNodeList = rootElement.getChildNodes();
                int length = channelTypeNodeList.getLength();
                EnumSet<ChannelType> channelTypeSet = EnumSet.noneOf(ChannelType.class);

                for (int i = 0; i < length; ++i) {
                    Node node = channelTypeNodeList.item(i);

                    if (node.getNodeName().equals(CHANNEL_TYPE_TAG)) {
                        String nodeValue = node.getTextContent();

                        // Empty elements are skipped rather than decoded, since Integer.decode("")
                        // throws NumberFormatException.
                        if (nodeValue != null && !nodeValue.isEmpty()) {
                            // Integer.decode accepts "5", "0x5" or "05" alike, and repeated values
                            // collapse into one set entry.
                            Integer channelTypeValue = Integer.decode(nodeValue);
                            channelTypeSet.add(ChannelType.valueOf(channelTypeValue));
                        }
                    }
                }
                // An empty set is never stored, so a reader must treat a missing param as meaning
                // no types were reported.
                if (!channelTypeSet.isEmpty()) {
                    SecondTvParam.setChannelTypesSet(channelTypeSet, response.getParams());
                }
            }
        }
        return response;
    }
}
