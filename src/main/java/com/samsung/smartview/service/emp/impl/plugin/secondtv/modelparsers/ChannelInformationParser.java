/*
 * Requests and reads information about one channel, which travels as an XML document embedded in
 * the text of a Ch element. Writing serializes the request's Channel through
 * ChannelParsingHelper.toEmbeddedXml and stores the result as the element's text. Reading parses
 * that text again with the caller's DocumentBuilder and hands the inner Ch element to
 * ChannelParsingHelper.parseChannel. The channel is stored in the response params only when the
 * Result status reports no error and the inner document contains a Ch element.
 */
package com.samsung.smartview.service.emp.impl.plugin.secondtv.modelparsers;

import com.samsung.smartview.service.emp.impl.plugin.secondtv.SecondTvOperation;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.SecondTvParam;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.model.Channel;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.modelparsers.helpers.ChannelParsingHelper;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.modelparsers.helpers.ChannelParsingHelper.ChannelParsingTag;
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

public final class ChannelInformationParser extends BaseModelDomParser {

    private static final String GET_CHANNEL_INFO_RESPONSE_TAG = "GetChannelInformationResponse";

    @Override
    public void writeRequestToDocument(Document doc, EmpRequest request, DocumentBuilder db) {
        Operation operation = request.getOperation();

        if (operation.equals(SecondTvOperation.GET_CHANNEL_INFORMATION)) {
            Element rootElement = doc.createElement(SecondTvOperation.GET_CHANNEL_INFORMATION.getName());
            doc.appendChild(rootElement);

            Element channelElement = doc.createElement(ChannelParsingTag.CH_TAG.getTag());
            Channel channel = SecondTvParam.getChannel(request.getParams());

            // With no channel in the params, the Ch element is still added, but empty. If the
            // helper returns null, the element is added with no text at all.
            if (channel != null) {
                String embeddedXml = ChannelParsingHelper.toEmbeddedXml(channel, db, false);
                if (embeddedXml != null) {
                    channelElement.setTextContent(embeddedXml);
                }
            } else {
                channelElement.setTextContent("");
            }

            rootElement.appendChild(channelElement);
        }
    }

    @Override
    public EmpResponse readResponseFromDocument(Document doc, DocumentBuilder db) throws IOException, SAXException {
        EmpResponse response = new EmpResponse();
        Element rootElement = doc.getDocumentElement();

        if (rootElement.getTagName().equals(GET_CHANNEL_INFO_RESPONSE_TAG)) {
            response.setOperation(SecondTvOperation.GET_CHANNEL_INFORMATION);
            response.setStatusCode(getResponseStatusCode(rootElement));

            if (!response.hasError()) {
                // Takes the first Ch descendant of the outer response, whose text is the inner
                // channel document. If that element is missing, item(0) is null and getTextContent
                // throws NullPointerException. Empty text makes db.parse throw SAXException.
                Node channelRootNode = rootElement.getElementsByTagName(ChannelParsingTag.CH_TAG.getTag()).item(0);

                InputSource is = new InputSource(new StringReader(channelRootNode.getTextContent()));
                Document channelDoc = db.parse(is);

                // Looks up Ch again inside the inner document, where it may be the root or nested
                // deeper.
                Node chNode = channelDoc.getElementsByTagName(ChannelParsingTag.CH_TAG.getTag()).item(0);

                Channel channel = new Channel();

                // If the inner document has no Ch element, the newly created Channel is dropped
                // and no channel param is set.
                if (chNode != null) {
                    ChannelParsingHelper.parseChannel(chNode, channel);
                    SecondTvParam.setChannel(channel, response.getParams());
                }
            }
        }
        return response;
    }
}
