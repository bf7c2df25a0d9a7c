/*
 * Handles the available-actions query. The request is a bare root element named after the
 * operation. In the response, the AvailableActions text is a comma-separated list of operation
 * names, which is turned into a set of SecondTvOperation values. That set is wrapped in
 * AvailableActions and stored in the response params only when the Result status reports no error.
 */
package com.samsung.smartview.service.emp.impl.plugin.secondtv.modelparsers;

import com.samsung.smartview.service.emp.impl.plugin.secondtv.SecondTvOperation;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.SecondTvParam;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.model.AvailableActions;
import com.samsung.smartview.service.emp.spi.message.EmpRequest;
import com.samsung.smartview.service.emp.spi.message.EmpResponse;
import com.samsung.smartview.service.emp.spi.message.Operation;

import java.util.EnumSet;

import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public final class AvailableActionsParser extends BaseModelDomParser {

    private static final String AVAILABLE_ACTIONS_TAG = "AvailableActions";
    private static final String GET_AVAILABLE_ACTIONS_RESPONSE_TAG = "GetAvailableActionsResponse";

    @Override
    public void writeRequestToDocument(Document doc, EmpRequest request, DocumentBuilder db) {
        Operation operation = request.getOperation();

        // Any other operation leaves the document without a root element.
        if (operation.equals(SecondTvOperation.GET_AVAILABLE_ACTIONS)) {
            Element rootElement = doc.createElement(SecondTvOperation.GET_AVAILABLE_ACTIONS.getName());
            doc.appendChild(rootElement);
        }
    }

    @Override
    public EmpResponse readResponseFromDocument(Document doc, DocumentBuilder db) {
        EmpResponse response = new EmpResponse();
        Element rootElement = doc.getDocumentElement();

        if (rootElement.getTagName().equals(GET_AVAILABLE_ACTIONS_RESPONSE_TAG)) {
            response.setOperation(SecondTvOperation.GET_AVAILABLE_ACTIONS);
            response.setStatusCode(getResponseStatusCode(rootElement));

            if (!response.hasError()) {
                Node availableActionsNode = rootElement.getElementsByTagName(AVAILABLE_ACTIONS_TAG).item(0);
                String availableActionsString = availableActionsNode.getTextContent();

                if (availableActionsString != null) {
                    // Splitting "A,B,B" yields three tokens, and the duplicates collapse in the
                    // EnumSet. String.split drops trailing empty tokens, so the zero-length case
                    // below occurs only for text made of commas alone, such as ",,". Empty text
                    // gives one empty token. Tokens are not trimmed, so "A, B" passes " B",
                    // leading space included, to fromValue.
                    String[] availableActionsStringSplinted = availableActionsString.split(",");

                    if (availableActionsStringSplinted.length != 0) {
                        // An EnumSet iterates in enum declaration order, not in the order the
                        // device listed the actions.
                        EnumSet<SecondTvOperation> operationSet = EnumSet.noneOf(SecondTvOperation.class);
                        for (String action : availableActionsStringSplinted) {
                            operationSet.add(SecondTvOperation.fromValue(action));
                        }

                        AvailableActions availableActions = new AvailableActions(operationSet);
                        SecondTvParam.setAvailableActions(availableActions, response.getParams());
                    }
                }
            }
        }

        return response;
    }

}
