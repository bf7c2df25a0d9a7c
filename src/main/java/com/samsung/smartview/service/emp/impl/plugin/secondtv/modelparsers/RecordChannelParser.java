/*
 * Requests the channels being recorded and collects them from the reply. The request is a bare
 * root element named after the operation. When the GetRecordChannelResponse reports no error, each
 * direct child named RecordChannel or RecordChannel2 holds XML text that is parsed as its own
 * document. The first channel element in each is read through ChannelParsingHelper, and the
 * resulting channels are stored together in the response params.
 */
package com.samsung.smartview.service.emp.impl.plugin.secondtv.modelparsers;

import com.samsung.smartview.service.emp.impl.plugin.secondtv.SecondTvOperation;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.SecondTvParam;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.model.Channel;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.modelparsers.helpers.ChannelParsingHelper;
import com.samsung.smartview.service.emp.spi.message.EmpRequest;
import com.samsung.smartview.service.emp.spi.message.EmpResponse;
import com.samsung.smartview.service.emp.spi.message.Operation;

import java.io.IOException;
import java.io.StringReader;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Parses EMP request/response for getRecordChannel operation.
 * 
 */
public final class RecordChannelParser extends BaseModelDomParser {

    /*************************************
     * Operation getRecordChannel
     ************************************/

    private static final String GET_RECORD_CHANNEL_RESPONSE_TAG = "GetRecordChannelResponse";
    private static final String RECORD_CHANNEL_TAG = "RecordChannel";
    private static final String RECORD_CHANNEL2_TAG = "RecordChannel2";

    @Override
    public void writeRequestToDocument(Document doc, EmpRequest request, DocumentBuilder db) {
        Operation op = request.getOperation();
        if (op.equals(SecondTvOperation.GET_RECORD_CHANNEL)) {
            Element root = doc.createElement(SecondTvOperation.GET_RECORD_CHANNEL.getName());
            doc.appendChild(root);
        }
    }

    @Override
    public EmpResponse readResponseFromDocument(Document doc, DocumentBuilder db) throws IOException, SAXException {
        EmpResponse resp = new EmpResponse();
        Element root = doc.getDocumentElement();
        if (root.getTagName().equals(GET_RECORD_CHANNEL_RESPONSE_TAG)) {
            resp.setOperation(SecondTvOperation.GET_RECORD_CHANNEL);
            resp.setStatusCode(getResponseStatusCode(root));

            if (!resp.hasError()) {
                NodeList children = root.getChildNodes();
                int len = children.getLength();
                Node child = null;
                // The list is stored even when empty, and keeps the order in which the matching
                // elements appear.
                CopyOnWriteArrayList<Channel> channelList = new CopyOnWriteArrayList<Channel>();
                for (int i = 0; i < len; i++) {
                    child = children.item(i);
                    if (child.getNodeName().equals(RECORD_CHANNEL_TAG) || child.getNodeName().equals(RECORD_CHANNEL2_TAG)) {
                        String chel = child.getTextContent();
                        // Empty elements are skipped without parsing; non-empty text that is not
                        // well-formed XML makes db.parse throw SAXException, which aborts reading
                        // of the whole reply.
                        if (chel != null && !chel.isEmpty()) {
                            InputSource is = new InputSource(new StringReader(chel));
                            Document channelDoc = db.parse(is);
                            // getElementsByTagName searches all descendants, so the channel
                            // element need not be the nested root; only the first match is used,
                            // and a document without one adds nothing.
                            Node chelNode = channelDoc.getElementsByTagName(ChannelParsingHelper.ChannelParsingTag.CH_TAG.getTag()).item(0);
                            Channel channel = new Channel();
                            if (chelNode != null) {
                                ChannelParsingHelper.parseChannel(chelNode, channel);
                                channelList.add(channel);
                            }
                        }
                    }
                }

                SecondTvParam.setRecordChannels(channelList, resp.getParams());
            }
        }
        return resp;
    }

}
