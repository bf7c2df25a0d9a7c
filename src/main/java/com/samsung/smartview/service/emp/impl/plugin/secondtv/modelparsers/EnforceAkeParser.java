/*
 * Writes the ENFORCE_AKE request and reads its reply, neither of which carries any payload beyond
 * the root element. writeRequestToDocument only adds a root named after the operation.
 * readResponseFromDocument only records the operation and status code, and only when the reply
 * root is EnforceAKEResponse.
 */
package com.samsung.smartview.service.emp.impl.plugin.secondtv.modelparsers;

import com.samsung.smartview.service.emp.impl.plugin.secondtv.SecondTvOperation;
import com.samsung.smartview.service.emp.spi.message.EmpRequest;
import com.samsung.smartview.service.emp.spi.message.EmpResponse;
import com.samsung.smartview.service.emp.spi.message.Operation;

import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Parses EMP request/response for enforceAke operation.
 * 
 */
public final class EnforceAkeParser extends BaseModelDomParser {

    /*************************************
     * Operation EnforceAke
     ************************************/
    private static final String ENFORCE_AKE_RESPONSE_TAG = "EnforceAKEResponse";

    @Override
    public void writeRequestToDocument(Document doc, EmpRequest request, DocumentBuilder db) {
        Operation op = request.getOperation();
        // Other operations leave the document empty.
        if (op.equals(SecondTvOperation.ENFORCE_AKE)) {
            Element root = doc.createElement(SecondTvOperation.ENFORCE_AKE.getName());
            doc.appendChild(root);
        }
    }

    @Override
    public EmpResponse readResponseFromDocument(Document doc, DocumentBuilder db) {
        EmpResponse resp = new EmpResponse();
        Element root = doc.getDocumentElement();
        // Any other root tag returns a bare EmpResponse with no operation or status code set.
        if (root.getTagName().equals(ENFORCE_AKE_RESPONSE_TAG)) {
            resp.setOperation(SecondTvOperation.ENFORCE_AKE);
            resp.setStatusCode(getResponseStatusCode(root));
        }
        return resp;
    }
}
