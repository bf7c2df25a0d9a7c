/*
 * Builds the XML request that stops a recording and reads back its response.
 * writeRequestToDocument fills an empty DOM document with a root named after STOP_RECORD and one
 * Channel child, whose text is the channel as serialized by ChannelParsingHelper.
 * readResponseFromDocument recognises a StopRecordResponse root and copies the status code from it
 * through the base class.
 */
package com.samsung.smartview.service.emp.impl.plugin.secondtv.modelparsers;

import com.samsung.smartview.service.emp.impl.plugin.secondtv.SecondTvOperation;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.SecondTvParam;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.model.Channel;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.modelparsers.helpers.ChannelParsingHelper;
import com.samsung.smartview.service.emp.spi.message.EmpRequest;
import com.samsung.smartview.service.emp.spi.message.EmpResponse;
import com.samsung.smartview.service.emp.spi.message.Operation;

import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public final class StopRecordParser extends BaseModelDomParser {

    private static final String STOP_RECORD_RESPONSE_TAG = "StopRecordResponse";

    @Override
    public void writeRequestToDocument(Document document, EmpRequest empRequest, DocumentBuilder documentBuilder) {
        Operation operation = empRequest.getOperation();

        // Any other operation writes nothing, so the document is left without a root.
        if (operation.equals(SecondTvOperation.STOP_RECORD)) {
            Element rootElement = document.createElement(SecondTvOperation.STOP_RECORD.getName());
            document.appendChild(rootElement);

            Element channelElement = document.createElement(ChannelParsingHelper.ChannelParsingTag.CH_TAG.getTag());
            Channel channel = SecondTvParam.getChannel(empRequest.getParams());
            if (channel != null) {
                // The channel is placed as text, so its markup is escaped rather than nested as
                // child elements. Passing false writes the channel type as its library name
                // instead of its hex string. A null result from a failed serialization still
                // leaves an empty Channel element appended below.
                String embeddedXml = ChannelParsingHelper.toEmbeddedXml(channel, documentBuilder, false);
                if (embeddedXml != null) {
                    channelElement.setTextContent(embeddedXml);
                }
            } else {
                // With no channel, the Channel element is still sent, just empty.
                channelElement.setTextContent("");
            }
            rootElement.appendChild(channelElement);
        }
    }

    @Override
    public EmpResponse readResponseFromDocument(Document document, DocumentBuilder documentBuilder) {
        EmpResponse empResponse = new EmpResponse();

        Element rootElement = document.getDocumentElement();
        // For any other root, the response comes back with neither operation nor status code set.
        if (rootElement.getTagName().equals(STOP_RECORD_RESPONSE_TAG)) {
            empResponse.setOperation(SecondTvOperation.STOP_RECORD);
            empResponse.setStatusCode(getResponseStatusCode(rootElement));
        }

        return empResponse;
    }

}
