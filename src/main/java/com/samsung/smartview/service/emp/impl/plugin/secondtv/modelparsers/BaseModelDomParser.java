/*
 * Common base for the model parsers. Each subclass writes one family of requests into a DOM
 * document and reads the matching response document back into an EmpResponse. Every subclass
 * derives the response status from the Result element through getResponseStatusCode.
 */
package com.samsung.smartview.service.emp.impl.plugin.secondtv.modelparsers;

import com.samsung.smartview.service.emp.impl.plugin.secondtv.SecondTvError;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.SecondTvStatusCode;
import com.samsung.smartview.service.emp.spi.message.EmpRequest;
import com.samsung.smartview.service.emp.spi.message.EmpResponse;
import com.samsung.smartview.service.emp.spi.message.EmpStatusCode;

import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public abstract class BaseModelDomParser {
    protected static final String RESULT_TAG = "Result";

    public abstract void writeRequestToDocument(Document doc, EmpRequest request, DocumentBuilder db);

    public abstract EmpResponse readResponseFromDocument(Document doc, DocumentBuilder db) throws IOException, SAXException;

    /**
     * Maps the text of the first Result descendant by name through SecondTvError.fromLibName.
     * Without a Result element, item(0) is null and a NullPointerException follows.
     */
    public static EmpStatusCode<?> getResponseStatusCode(Element enclosingElement) {
        String resultValue = enclosingElement.getElementsByTagName(RESULT_TAG).item(0).getTextContent();
        return new SecondTvStatusCode(SecondTvError.fromLibName(resultValue));
    }
}
