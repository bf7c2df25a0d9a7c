/*
 * Handles two operations: setting the main TV channel and querying the current one. For the set
 * request, writeRequestToDocument reads a ChannelList from the request params and writes its list
 * type, a satellite id and the first channel as nested XML text. The query request is just a root
 * element. readResponseFromDocument tells the two replies apart by root tag: the set reply yields
 * only a status code. For the query reply with no error, the CurrentChannel text is parsed as a
 * separate XML document into a Channel that is stored in the response params.
 */
package com.samsung.smartview.service.emp.impl.plugin.secondtv.modelparsers;

import com.samsung.smartview.service.emp.impl.plugin.secondtv.SecondTvOperation;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.SecondTvParam;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.model.Channel;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.model.ChannelList;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.model.ChannelListType;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.modelparsers.helpers.ChannelParsingHelper;
import com.samsung.smartview.service.emp.spi.message.EmpRequest;
import com.samsung.smartview.service.emp.spi.message.EmpResponse;
import com.samsung.smartview.service.emp.spi.message.Operation;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Parses EMP request/response for getCurrentMainTvChannel/setMainTvChannel operations.
 * 
 */
public final class MainTvChannelParser extends BaseModelDomParser {

    /*************************************
     * Operation setMainTVChannel
     ************************************/
    private static final String SET_MAIN_TV_CHANNEL_RESPONSE_TAG = "SetMainTVChannelResponse";
    private static final String CHANNEL_LIST_TYPE_TAG = "ChannelListType";
    private static final String SATELLITE_ID_TAG = "SatelliteID";

    /*************************************
     * Operation getCurrentMainTVChannel
     ************************************/

    private static final String GET_CURRENT_MAIN_TV_CHANNEL_RESPONSE_TAG = "GetCurrentMainTVChannelResponse";
    private static final String CURRENT_CHANNEL_TAG = "CurrentChannel";

    @Override
    public void writeRequestToDocument(Document doc, EmpRequest request, DocumentBuilder db) {
        Operation op = request.getOperation();
        if (op.equals(SecondTvOperation.SET_MAIN_TV_CHANNEL)) {
            Element root = doc.createElement(SecondTvOperation.SET_MAIN_TV_CHANNEL.getName());
            doc.appendChild(root);

            ChannelList channelList = SecondTvParam.getChannelList(request.getParams());
            if (channelList != null) {
                Element chListType = doc.createElement(CHANNEL_LIST_TYPE_TAG);
                // The list type is written in the hex form returned by getHexString.
                chListType.setTextContent(channelList.getChListType().getHexString());
                root.appendChild(chListType);

                Element satelliteId = doc.createElement(SATELLITE_ID_TAG);
                // Only the two satellite list types carry a real satellite id, written as
                // lowercase hex with no prefix, e.g. 192 becomes "c0"; every other list type sends
                // "0".
                if (channelList.getChListType().equals(ChannelListType.SATELLITE)
                    || channelList.getChListType().equals(ChannelListType.SATELLITE_ASTRA_HD_PLUS)) {
                    satelliteId.setTextContent(Integer.toHexString(channelList.getSatelliteId()));
                } else {
                    satelliteId.setTextContent("0");
                }
                root.appendChild(satelliteId);

                // Only the first channel of the list is sent, and only when the list is non-null
                // and non-empty and that first entry is non-null; any later channels are ignored.
                if (channelList.getChannels() != null && !channelList.getChannels().isEmpty()
                    && channelList.getChannels().get(0) != null) {
                    Channel channel = channelList.getChannels().get(0);
                    Element cel = doc.createElement(ChannelParsingHelper.ChannelParsingTag.CH_TAG.getTag());
                    // The channel is embedded as an XML string in text content, as in the other
                    // writers, and the element is omitted when toEmbeddedXml returns null.
                    String chVal = ChannelParsingHelper.toEmbeddedXml(channel, db, false);
                    if (chVal != null) {
                        cel.setTextContent(chVal);
                        root.appendChild(cel);
                    }
                }
            }
        } else if (op.equals(SecondTvOperation.GET_CURRENT_MAIN_TV_CHANNEL)) {
            Element root = doc.createElement(SecondTvOperation.GET_CURRENT_MAIN_TV_CHANNEL.getName());
            doc.appendChild(root);
        }
    }

    @Override
    public EmpResponse readResponseFromDocument(Document doc, DocumentBuilder db) throws IOException, SAXException {
        EmpResponse resp = new EmpResponse();
        Element root = doc.getDocumentElement();
        if (root.getTagName().equals(SET_MAIN_TV_CHANNEL_RESPONSE_TAG)) {
            resp.setOperation(SecondTvOperation.SET_MAIN_TV_CHANNEL);
            resp.setStatusCode(getResponseStatusCode(root));
        } else if (root.getTagName().equals(GET_CURRENT_MAIN_TV_CHANNEL_RESPONSE_TAG)) {
            resp.setOperation(SecondTvOperation.GET_CURRENT_MAIN_TV_CHANNEL);
            resp.setStatusCode(getResponseStatusCode(root));

            if (!resp.hasError()) {
                // The text of the first CurrentChannel element is itself an XML document; it is
                // parsed with the same builder, and its first child node is handed to
                // ChannelParsingHelper.parseChannel to fill a fresh Channel.
                Node currentChel = root.getElementsByTagName(CURRENT_CHANNEL_TAG).item(0);

                InputSource is = new InputSource(new StringReader(currentChel.getTextContent()));
                Document currentChelDoc = db.parse(is);
                Node channelNode = currentChelDoc.getFirstChild();

                Channel channel = new Channel();
                ChannelParsingHelper.parseChannel(channelNode, channel);
                SecondTvParam.setChannel(channel, resp.getParams());
            }
        }
        return resp;
    }
}
