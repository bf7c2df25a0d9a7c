/*
 * Starts viewing an external TV source and picks the view URL out of the reply.
 * writeRequestToDocument reads an ExtSourceViewInfo from the request params and writes Source, ID,
 * ForcedFlag and DRMType under a root named after START_EXT_SOURCE_VIEW. readResponseFromDocument
 * accepts a StartExtSourceViewResponse root and copies its status. When that status is not an
 * error, it stores a new ExtSourceViewInfo holding only the ExtSourceViewURL text in the response
 * params, so the same type carries input fields on the way out and only the URL on the way back.
 */
package com.samsung.smartview.service.emp.impl.plugin.secondtv.modelparsers;

import com.samsung.smartview.service.emp.impl.plugin.secondtv.SecondTvOperation;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.SecondTvParam;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.model.ExtSourceViewInfo;
import com.samsung.smartview.service.emp.spi.message.EmpRequest;
import com.samsung.smartview.service.emp.spi.message.EmpResponse;
import com.samsung.smartview.service.emp.spi.message.Operation;

import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public final class StartExtSourceViewParser extends BaseModelDomParser {

    private static final String START_EXT_SOURCE_VIEW_RESPONSE_RESPONSE_TAG = "StartExtSourceViewResponse";
    private static final String EXT_SOURCE_VIEW_URL_TAG = "ExtSourceViewURL";
    private static final String SOURCE_TAG = "Source";
    private static final String ID_TAG = "ID";
    private static final String FORCED_FLAG_TAG = "ForcedFlag";
    private static final String DRM_TYPE_TAG = "DRMType";

    @Override
    public void writeRequestToDocument(final Document doc, final EmpRequest empRequest,
            final DocumentBuilder documentBuilder) {
        // <StartExtSourceView>
        // <Source><snip /></Source>
        // <ID><snip /></ID>
        // <ForcedFlag><snip /></ForcedFlag>
        // <DRMType><snip /></DRMType>
        Operation operation = empRequest.getOperation();
        // Other operations add nothing to doc, and a non-null operation is required because equals
        // is called on it.
        if (operation.equals(SecondTvOperation.START_EXT_SOURCE_VIEW)) {
            // Create the root element
            Element rootElement = doc.createElement(SecondTvOperation.START_EXT_SOURCE_VIEW.getName());
            // This root becomes the document element, so the doc passed in must start empty.
            doc.appendChild(rootElement);
            ExtSourceViewInfo extSourceViewInfo = SecondTvParam.getExtSourceViewInfo(empRequest.getParams());
            if (extSourceViewInfo != null) {
                Element source = doc.createElement(SOURCE_TAG);
                // The source type is written with getLibName; a null type gives an empty Source
                // element instead of dropping it.
                source.setTextContent(extSourceViewInfo.getSourceType() != null ? extSourceViewInfo.getSourceType()
                        .getLibName() : "");
                rootElement.appendChild(source);
                Element id = doc.createElement(ID_TAG);
                // ID is always written through String.valueOf, so this element is never left out
                // when info exists.
                id.setTextContent(String.valueOf(extSourceViewInfo.getId()));
                rootElement.appendChild(id);
                Element forcedFlag = doc.createElement(FORCED_FLAG_TAG);
                // A null forced flag or DRM type becomes an empty element, which keeps all four
                // children present in the order Source, ID, ForcedFlag, DRMType.
                forcedFlag.setTextContent(extSourceViewInfo.getForcedFlag() != null ? extSourceViewInfo
                        .getForcedFlag().getName() : "");
                rootElement.appendChild(forcedFlag);
                Element drmType = doc.createElement(DRM_TYPE_TAG);
                drmType.setTextContent(extSourceViewInfo.getDrmType() != null ? extSourceViewInfo.getDrmType()
                        .getName() : "");
                rootElement.appendChild(drmType);
            }
        }
    }

    @Override
    public EmpResponse readResponseFromDocument(Document doc, final DocumentBuilder documentBuilder) {
        EmpResponse empResponse = new EmpResponse();
        Element rootElement = doc.getDocumentElement();
        if (rootElement.getTagName().equals(START_EXT_SOURCE_VIEW_RESPONSE_RESPONSE_TAG)) {
            empResponse.setOperation(SecondTvOperation.START_EXT_SOURCE_VIEW);
            empResponse.setStatusCode(getResponseStatusCode(rootElement));
            if (!empResponse.hasError()) {
                // Only the first ExtSourceViewURL element is read; with none, or with an error
                // status, the params get no ExtSourceViewInfo.
                Node extSourceViewUrl = rootElement.getElementsByTagName(EXT_SOURCE_VIEW_URL_TAG).item(0);
                if (extSourceViewUrl != null) {
                    String cloneViewUrl = extSourceViewUrl.getTextContent();
                    ExtSourceViewInfo extSourceViewInfo = new ExtSourceViewInfo().setExtSourceViewUrl(cloneViewUrl);
                    SecondTvParam.setExtSourceViewInfo(extSourceViewInfo, empResponse.getParams());
                }
            }
        }
        return empResponse;
    }

}
