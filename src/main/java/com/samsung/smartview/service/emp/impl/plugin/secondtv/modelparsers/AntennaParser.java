/*
 * Translates the antenna-mode get and set operations between request and response objects and DOM
 * documents. writeRequestToDocument builds an outgoing document whose root element is named after
 * the operation. readResponseFromDocument picks the operation from the response root tag and reads
 * the shared Result status through the base class. For a successful get, it also stores the parsed
 * Antenna in the response params. A request for any other operation leaves the document without a
 * root, and an unknown response tag returns a response whose operation and status this method
 * never set.
 */
package com.samsung.smartview.service.emp.impl.plugin.secondtv.modelparsers;

import com.samsung.smartview.service.emp.impl.plugin.secondtv.SecondTvOperation;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.SecondTvParam;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.model.Antenna;
import com.samsung.smartview.service.emp.spi.message.EmpRequest;
import com.samsung.smartview.service.emp.spi.message.EmpResponse;
import com.samsung.smartview.service.emp.spi.message.Operation;

import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public final class AntennaParser extends BaseModelDomParser {

    /**
     * Child element that carries the mode as an integer in both directions.
     */
    private static final String ANTENNA_MODE_TAG = "AntennaMode";
    private static final String GET_OPERATION_RESPONSE_TAG = "GetCurrentAntennaModeResponse";
    private static final String SET_OPERATION_RESPONSE_TAG = "SetAntennaModeResponse";

    @Override
    public void writeRequestToDocument(Document doc, EmpRequest request, DocumentBuilder db) {
        Operation operation = request.getOperation();

        // Each branch appends one root element, so the document passed in is expected to be empty,
        // because a DOM document accepts only one document element.
        if (operation.equals(SecondTvOperation.GET_CURRENT_ANTENNA_MODE)) {
            Element root = doc.createElement(SecondTvOperation.GET_CURRENT_ANTENNA_MODE.getName());
            doc.appendChild(root);
        } else if (operation.equals(SecondTvOperation.SET_ANTENNA_MODE)) {
            Element rootElement = doc.createElement(SecondTvOperation.SET_ANTENNA_MODE.getName());
            doc.appendChild(rootElement);

            Element antennaModeElement = doc.createElement(ANTENNA_MODE_TAG);
            Antenna antenna = SecondTvParam.getAntenna(request.getParams());
            // The mode is sent as its integer code: a mode whose getIntValue() is 2 is written as
            // the text "2".
            antennaModeElement.setTextContent(String.valueOf(antenna.getMode().getIntValue()));

            rootElement.appendChild(antennaModeElement);
        }
    }

    @Override
    public EmpResponse readResponseFromDocument(Document doc, DocumentBuilder db) {
        EmpResponse response = new EmpResponse();
        Element rootElement = doc.getDocumentElement();

        if (rootElement.getTagName().equals(GET_OPERATION_RESPONSE_TAG)) {
            response.setOperation(SecondTvOperation.GET_CURRENT_ANTENNA_MODE);
            response.setStatusCode(getResponseStatusCode(rootElement));

            if (!response.hasError()) {
                // Takes the first AntennaMode descendant anywhere under the root. Integer.valueOf
                // parses decimal only, so the text "1" gives mode 1, while "0x1" throws
                // NumberFormatException.
                Node antennaNode = rootElement.getElementsByTagName(ANTENNA_MODE_TAG).item(0);
                Antenna antenna = new Antenna(Integer.valueOf(antennaNode.getTextContent()));
                SecondTvParam.setAntenna(antenna, response.getParams());
            }

        } else if (rootElement.getTagName().equals(SET_OPERATION_RESPONSE_TAG)) {
            response.setOperation(SecondTvOperation.SET_ANTENNA_MODE);
            // A set response carries only the status, and no params are added.
            response.setStatusCode(getResponseStatusCode(rootElement));
        }

        return response;
    }

}
