/*
 * Builds the XML request for the stop-view operation and reads back the matching response.
 * writeRequestToDocument writes a STOP_VIEW root with an optional ViewURL child taken from the
 * request params. readResponseFromDocument accepts only a StopViewResponse root, then records the
 * operation and the status code that the base class extracts.
 */
package com.samsung.smartview.service.emp.impl.plugin.secondtv.modelparsers;

import com.samsung.smartview.service.emp.impl.plugin.secondtv.SecondTvOperation;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.SecondTvParam;
import com.samsung.smartview.service.emp.spi.message.EmpRequest;
import com.samsung.smartview.service.emp.spi.message.EmpResponse;
import com.samsung.smartview.service.emp.spi.message.Operation;

import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public final class StopViewParser extends BaseModelDomParser {

    private static final String VIEW_URL_TAG = "ViewURL";
    private static final String STOP_VIEW_RESPONSE_TAG = "StopViewResponse";

    @Override
    public void writeRequestToDocument(Document document, EmpRequest empRequest, DocumentBuilder documentBuilder) {
        Operation operation = empRequest.getOperation();

        // Any other operation leaves the document empty.
        if (operation.equals(SecondTvOperation.STOP_VIEW)) {
            Element rootElement = document.createElement(SecondTvOperation.STOP_VIEW.getName());
            document.appendChild(rootElement);

            // A null URL sends the root element alone, with no ViewURL child.
            String stopViewUrl = SecondTvParam.getStopViewUrl(empRequest.getParams());
            if (stopViewUrl != null) {
                // The local variable shadows the constant of the same name, so the constant is
                // reached through the class name.
                Element VIEW_URL_TAG = document.createElement(StopViewParser.VIEW_URL_TAG);
                VIEW_URL_TAG.setTextContent(stopViewUrl);
                rootElement.appendChild(VIEW_URL_TAG);
            }
        }
    }

    @Override
    public EmpResponse readResponseFromDocument(Document document, DocumentBuilder documentBuilder) {
        EmpResponse empResponse = new EmpResponse();

        Element rootElement = document.getDocumentElement();
        // Any other root yields an EmpResponse with nothing set.
        if (rootElement.getTagName().equals(STOP_VIEW_RESPONSE_TAG)) {
            empResponse.setOperation(SecondTvOperation.STOP_VIEW);
            empResponse.setStatusCode(getResponseStatusCode(rootElement));
        }

        return empResponse;
    }

}
