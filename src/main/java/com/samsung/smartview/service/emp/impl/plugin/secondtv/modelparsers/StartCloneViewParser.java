/*
 * Starts clone view on the TV and takes the view URL from the reply. The request, under a root
 * named after START_CLONE_VIEW, carries ForcedFlag and DRMType from the CloneViewInfo in the
 * params. If the reply's root is StartCloneViewResponse and its status is not an error, the
 * CloneViewURL text is stored in the response params inside a new CloneViewInfo.
 */
package com.samsung.smartview.service.emp.impl.plugin.secondtv.modelparsers;

import com.samsung.smartview.service.emp.impl.plugin.secondtv.SecondTvOperation;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.SecondTvParam;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.model.CloneViewInfo;
import com.samsung.smartview.service.emp.spi.message.EmpRequest;
import com.samsung.smartview.service.emp.spi.message.EmpResponse;
import com.samsung.smartview.service.emp.spi.message.Operation;

import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public final class StartCloneViewParser extends BaseModelDomParser {

    private static final String START_CLONE_VIEW_RESPONSE_TAG = "StartCloneViewResponse";
    private static final String CLONE_VIEW_URL_TAG = "CloneViewURL";
    private static final String FORCED_FLAG_TAG = "ForcedFlag";
    private static final String DRM_TYPE_TAG = "DRMType";

    @Override
    public void writeRequestToDocument(final Document doc, final EmpRequest empRequest,
            final DocumentBuilder documentBuilder) {
        Operation operation = empRequest.getOperation();
        if (operation.equals(SecondTvOperation.START_CLONE_VIEW)) {
            // Create the root element
            Element rootElement = doc.createElement(SecondTvOperation.START_CLONE_VIEW.getName());
            doc.appendChild(rootElement);
            // Without a CloneViewInfo the root goes out with no children at all.
            CloneViewInfo cloneViewInfo = SecondTvParam.getCloneViewInfo(empRequest.getParams());
            if (cloneViewInfo != null) {
                Element forcedFlag = doc.createElement(FORCED_FLAG_TAG);
                // A null flag or DRM type becomes an empty element, with values written through
                // getName, so both tags are present whenever info exists.
                forcedFlag.setTextContent(cloneViewInfo.getForcedFlag() != null ? cloneViewInfo.getForcedFlag()
                        .getName() : "");
                rootElement.appendChild(forcedFlag);
                Element drmType = doc.createElement(DRM_TYPE_TAG);
                drmType.setTextContent(cloneViewInfo.getDrmType() != null ? cloneViewInfo.getDrmType().getName() : "");
                rootElement.appendChild(drmType);
            }
        }
    }

    @Override
    public EmpResponse readResponseFromDocument(Document doc, final DocumentBuilder documentBuilder) {
        EmpResponse empResponse = new EmpResponse();
        Element rootElement = doc.getDocumentElement();
        if (rootElement.getTagName().equals(START_CLONE_VIEW_RESPONSE_TAG)) {
            empResponse.setOperation(SecondTvOperation.START_CLONE_VIEW);
            empResponse.setStatusCode(getResponseStatusCode(rootElement));
            // An error status, or a reply lacking CloneViewURL, leaves the params without a
            // CloneViewInfo.
            if (!empResponse.hasError()) {
                Node cloneViewUrlNode = rootElement.getElementsByTagName(CLONE_VIEW_URL_TAG).item(0);
                if (cloneViewUrlNode != null) {
                    String cloneViewUrl = cloneViewUrlNode.getTextContent();
                    // The reply's info object is new rather than the request's, so it holds the
                    // URL alone and none of the flags that were sent.
                    CloneViewInfo cloneViewInfo = new CloneViewInfo().setCloneVewUrl(cloneViewUrl);
                    SecondTvParam.setCloneViewInfo(cloneViewInfo, empResponse.getParams());
                }
            }
        }
        return empResponse;
    }

}
