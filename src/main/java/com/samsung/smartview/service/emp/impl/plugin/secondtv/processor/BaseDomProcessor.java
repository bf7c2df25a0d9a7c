/*
 * Converts EMP requests to XML text and XML responses back to EmpResponse objects, with the
 * message-specific DOM work handed to the BaseModelDomParser that each subclass supplies. write
 * builds an empty Document, has the parser fill it from the request, serializes it with the
 * inherited domToString and stores the text as request content. read sends the input through the
 * fixErrors hook, parses it and has the parser build the response.
 */
package com.samsung.smartview.service.emp.impl.plugin.secondtv.processor;

import com.samsung.smartview.service.emp.impl.plugin.secondtv.modelparsers.BaseModelDomParser;
import com.samsung.smartview.service.emp.spi.message.EmpMessageParam;
import com.samsung.smartview.service.emp.spi.message.EmpRequest;
import com.samsung.smartview.service.emp.spi.message.EmpResponse;
import com.samsung.smartview.service.emp.spi.message.Processor;

import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public abstract class BaseDomProcessor extends Processor {

    /**
     * Set once by the subclass constructor; both read and write call it, so a null here fails only
     * when the first message is handled.
     */
    protected final BaseModelDomParser baseModelDomParser;

    protected BaseDomProcessor(BaseModelDomParser baseModelDomParser) {
        this.baseModelDomParser = baseModelDomParser;
    }

    @Override
    public EmpRequest write(EmpRequest empRequest) throws ParserConfigurationException,
            SAXException, IOException, TransformerException {
        // The new request is built from the operation alone, and the serialized XML is placed into
        // its params below.
        EmpRequest resultRequest = new EmpRequest(empRequest.getOperation());
        DocumentBuilder builder = getDocumentBuilder();
        Document document = builder.newDocument();
        // The parser fills document in place, so this must run before domToString serializes it on
        // the next line.
        baseModelDomParser.writeRequestToDocument(document, empRequest, getDocumentBuilder());
        EmpMessageParam.setRequestContent(domToString(document), resultRequest.getParams());
        return resultRequest;
    }

    @Override
    public EmpResponse read(InputSource is) throws ParserConfigurationException, SAXException,
            IOException {
        DocumentBuilder builder = getDocumentBuilder();
        // fixErrors runs before parsing so subclasses can repair the raw input.
        Document document = builder.parse(fixErrors(is));
        return baseModelDomParser.readResponseFromDocument(document, getDocumentBuilder());
    }

    /**
     * Override point for correcting input before parsing; the base version returns the same
     * InputSource untouched.
     */
    protected InputSource fixErrors(InputSource is) {
        return is;
    }
}
