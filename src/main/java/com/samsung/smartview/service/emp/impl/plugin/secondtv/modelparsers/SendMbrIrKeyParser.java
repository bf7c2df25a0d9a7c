/*
 * Builds the XML request that sends an MBR IR key and reads back a reply that carries only a
 * status. writeRequestToDocument turns the MbrIrKeyInfo found in the request params into three
 * child elements under a root named after SEND_MBR_IR_KEY. readResponseFromDocument recognises
 * only a SendMBRIRKeyResponse root and copies its status through the inherited
 * getResponseStatusCode. The two methods share no state.
 */
package com.samsung.smartview.service.emp.impl.plugin.secondtv.modelparsers;

import com.samsung.smartview.service.emp.impl.plugin.secondtv.SecondTvOperation;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.SecondTvParam;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.model.MbrIrKeyInfo;
import com.samsung.smartview.service.emp.spi.message.EmpRequest;
import com.samsung.smartview.service.emp.spi.message.EmpResponse;
import com.samsung.smartview.service.emp.spi.message.Operation;

import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public final class SendMbrIrKeyParser extends BaseModelDomParser {

    private static final String SEND_MBR_IR_KEY_RESPONSE_TAG = "SendMBRIRKeyResponse";
    private static final String ACTIVITY_INDEX_TAG = "ActivityIndex";
    private static final String MBR_DEVICE_TAG = "MBRDevice";
    private static final String MBR_IR_KEY_TAG = "MBRIRKey";

    @Override
    public void writeRequestToDocument(final Document doc, final EmpRequest empRequest,
            final DocumentBuilder documentBuilder) {
        // <SendMBRIRKey>
        // <ActivityIndex><snip /></ActivityIndex>
        // <MBRDevice><snip /></MBRDevice>
        // <MBRIRKey><snip /></MBRIRKey>
        Operation operation = empRequest.getOperation();
        // Requests for any other operation leave doc untouched; empRequest must carry a non-null
        // operation because equals is called on it.
        if (operation.equals(SecondTvOperation.SEND_MBR_IR_KEY)) {
            // Create the root element
            Element rootElement = doc.createElement(SecondTvOperation.SEND_MBR_IR_KEY.getName());
            // The root is appended to the document itself, so doc must not already have a document
            // element, since DOM allows only one.
            doc.appendChild(rootElement);
            MbrIrKeyInfo mbrIrKeyInfo = SecondTvParam.getMbrIrKeyInfo(empRequest.getParams());
            // Without key info the request goes out as an empty root element with no children.
            if (mbrIrKeyInfo != null) {
                Element activityIndex = doc.createElement(ACTIVITY_INDEX_TAG);
                activityIndex.setTextContent(String.valueOf(mbrIrKeyInfo.getActivityIndex()));
                rootElement.appendChild(activityIndex);
                Element mbrDevice = doc.createElement(MBR_DEVICE_TAG);
                // A missing device type becomes an empty MBRDevice element rather than being left
                // out, so all three children appear in the order ActivityIndex, MBRDevice,
                // MBRIRKey.
                mbrDevice.setTextContent(mbrIrKeyInfo.getMbrDeviceType() != null ? mbrIrKeyInfo.getMbrDeviceType()
                        .toString() : "");
                rootElement.appendChild(mbrDevice);
                Element mbrIRKey = doc.createElement(MBR_IR_KEY_TAG);
                mbrIRKey.setTextContent(mbrIrKeyInfo.getMbrIrKey());
                rootElement.appendChild(mbrIRKey);
            }
        }
    }

    @Override
    public EmpResponse readResponseFromDocument(Document doc, final DocumentBuilder documentBuilder) {
        EmpResponse empResponse = new EmpResponse();

        Element rootElement = doc.getDocumentElement();
        // Any other root leaves operation and status unset by this method, and the bare
        // EmpResponse is returned.
        if (rootElement.getTagName().equals(SEND_MBR_IR_KEY_RESPONSE_TAG)) {
            empResponse.setOperation(SecondTvOperation.SEND_MBR_IR_KEY);
            empResponse.setStatusCode(getResponseStatusCode(rootElement));
        }
        return empResponse;
    }

}
