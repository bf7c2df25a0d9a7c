/*
 * Reads responses with a ChannelListParser, but first loads the whole text and passes it through
 * EscapeStringUtils.checkXmlTag before building the DOM. Requests are still written through the
 * inherited BaseDomProcessor path.
 */
package com.samsung.smartview.service.emp.impl.plugin.secondtv.processor;

import com.samsung.smartview.service.emp.impl.plugin.secondtv.modelparsers.ChannelListParser;
import com.samsung.smartview.service.emp.spi.message.EmpResponse;
import com.samsung.smartview.util.EscapeStringUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class ChannelListProcessor extends BaseDomProcessor {

    public ChannelListProcessor() {
        super(new ChannelListParser());
    }

    @Override
    public EmpResponse read(InputSource is) throws ParserConfigurationException, SAXException,
            IOException {

        // Only the character stream is used; if the InputSource holds just a byte stream or system
        // id, this is null and the BufferedReader constructor throws NullPointerException.
        Reader reader = is.getCharacterStream();
        BufferedReader bufferedReader = new BufferedReader(reader);

        StringBuilder inputXml = new StringBuilder();
        String line = null;
        // readLine strips line terminators, and lines are appended with no separator, so
        // "<a>\n<b>" becomes "<a><b>".
        while ((line = bufferedReader.readLine()) != null) {
            inputXml.append(line);
        }

        // The parser sees only the text returned by checkXmlTag, not the raw input.
        String trustXml = EscapeStringUtils.checkXmlTag(inputXml.toString());

        InputSource inputSource = new InputSource(new StringReader(trustXml));

        DocumentBuilder builder = getDocumentBuilder();
        // This override parses directly and never calls fixErrors.
        Document document = builder.parse(inputSource);
        return baseModelDomParser.readResponseFromDocument(document, getDocumentBuilder());
    }
}
