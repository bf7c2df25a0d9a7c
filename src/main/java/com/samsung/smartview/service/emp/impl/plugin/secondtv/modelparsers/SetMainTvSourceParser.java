/*
 * Writes the request that switches the main TV to a given source and reads the status of the
 * reply. When the params hold a Source, the request root, named after SET_MAIN_TV_SOURCE, gets a
 * Source child with the source type's library name, followed by an ID child. The reply carries
 * nothing besides the status taken from a SetMainTVSourceResponse root.
 */
package com.samsung.smartview.service.emp.impl.plugin.secondtv.modelparsers;

import com.samsung.smartview.service.emp.impl.plugin.secondtv.SecondTvOperation;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.SecondTvParam;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.model.Source;
import com.samsung.smartview.service.emp.spi.message.EmpRequest;
import com.samsung.smartview.service.emp.spi.message.EmpResponse;
import com.samsung.smartview.service.emp.spi.message.Operation;

import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public final class SetMainTvSourceParser extends BaseModelDomParser {

    private static final String SET_MAIN_TV_SOURCE_RESPONSE_TAG = "SetMainTVSourceResponse";
    private static final String SOURCE_TAG = "Source";
    private static final String ID_TAG = "ID";

    @Override
    public void writeRequestToDocument(final Document doc, final EmpRequest empRequest,
            final DocumentBuilder documentBuilder) {
        Operation operation = empRequest.getOperation();
        if (operation.equals(SecondTvOperation.SET_MAIN_TV_SOURCE)) {
            // Create the root element
            Element rootElement = doc.createElement(SecondTvOperation.SET_MAIN_TV_SOURCE.getName());

            // Appending to the document makes this the document element, so doc must be empty when
            // it is passed in.
            doc.appendChild(rootElement);

            Source mainTvSource = SecondTvParam.getMainTvSource(empRequest.getParams());
            if (mainTvSource != null) {
                Element source = doc.createElement(SOURCE_TAG);
                // The type is written with getLibName, not toString; a null type yields an empty
                // Source element, and ID still follows it.
                source.setTextContent(mainTvSource.getSourceType() != null ? mainTvSource.getSourceType().getLibName()
                        : "");
                rootElement.appendChild(source);

                Element id = doc.createElement(ID_TAG);
                id.setTextContent(String.valueOf(mainTvSource.getId()));
                rootElement.appendChild(id);
            }
        }
    }

    @Override
    public EmpResponse readResponseFromDocument(Document doc, final DocumentBuilder documentBuilder) {
        EmpResponse empResponse = new EmpResponse();

        Element rootElement = doc.getDocumentElement();
        // A reply with any other root is returned without operation or status filled in.
        if (rootElement.getTagName().equals(SET_MAIN_TV_SOURCE_RESPONSE_TAG)) {
            empResponse.setOperation(SecondTvOperation.SET_MAIN_TV_SOURCE);
            empResponse.setStatusCode(getResponseStatusCode(rootElement));
        }
        return empResponse;
    }

}
