/*
 * Requests the TV's current external input and reads the reply into an ExternalSource holding a
 * source type, an MBR activity index and an ID. The response root must match the expected tag and
 * carry no error status before any value is read. Values are located with getElementsByTagName,
 * which searches every descendant rather than only direct children, and the first match of each
 * tag is used.
 */
package com.samsung.smartview.service.emp.impl.plugin.secondtv.modelparsers;

import com.samsung.smartview.service.emp.impl.plugin.secondtv.SecondTvOperation;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.SecondTvParam;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.model.ExternalSource;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.model.SourceType;
import com.samsung.smartview.service.emp.spi.message.EmpRequest;
import com.samsung.smartview.service.emp.spi.message.EmpResponse;
import com.samsung.smartview.service.emp.spi.message.Operation;

import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public final class CurrentExternalSourceParser extends BaseModelDomParser {
	private static final String GET_CURRENT_EXTERNAL_SOURCE_RESPONSE_TAG = "GetCurrentExternalSourceResponse";
	private static final String CURRENT_EXTERNAL_SOURCE_TAG = "CurrentExternalSource";
	private static final String CURRENT_MBR_ACTIVITY_INDEX_TAG = "CurrentMBRActivityIndex";
	private static final String ID_TAG = "ID";

	/**
	 * Appends the operation element as the document root, so the document must have no root yet;
	 * other operations leave it unchanged.
	 */
	@Override
	public void writeRequestToDocument(Document requestDocument, EmpRequest empRequest, DocumentBuilder builder) {
		Operation operation = empRequest.getOperation();
		if (operation.equals(SecondTvOperation.GET_CURRENT_EXTERNAL_SOURCE)) {
			Element currentExternalSourceElement = requestDocument
					.createElement(SecondTvOperation.GET_CURRENT_EXTERNAL_SOURCE.getName());
			requestDocument.appendChild(currentExternalSourceElement);
		}
	}

	@Override
	public EmpResponse readResponseFromDocument(Document responseDocument, DocumentBuilder builder) {
		EmpResponse response = new EmpResponse();

		Element root = responseDocument.getDocumentElement();
		String rootTagName = root.getTagName();

		if (rootTagName.equals(GET_CURRENT_EXTERNAL_SOURCE_RESPONSE_TAG)) {
			// operation set
			response.setOperation(SecondTvOperation.GET_CURRENT_EXTERNAL_SOURCE);

			// Error code
			response.setStatusCode(getResponseStatusCode(root));

			// there is no error in response
			if (!response.hasError()) {
				ExternalSource source = new ExternalSource();

				// Each of the three tags must be present, because the lines below read the text of
				// the first match directly.
				Node currentExternalSourceNode = root.getElementsByTagName(CURRENT_EXTERNAL_SOURCE_TAG).item(0);
				Node currentMbrActivityIndexNode = root.getElementsByTagName(CURRENT_MBR_ACTIVITY_INDEX_TAG).item(0);
				Node idNode = root.getElementsByTagName(ID_TAG).item(0);

				SourceType type = SourceType.fromValue(currentExternalSourceNode.getTextContent());
				// Both numbers go through Integer.decode, so hex such as 0x10 yields 16 and empty
				// text throws NumberFormatException.
				int activityIndex = Integer.decode(currentMbrActivityIndexNode.getTextContent());
				int ID = Integer.decode(idNode.getTextContent());

				source.setCurrentExternalSource(type);
				source.setCurrentMbrActivityIndex(activityIndex);
				source.setId(ID);

				// The fields are stored only after all three values are read, so a parse failure
				// above leaves no partly filled ExternalSource in the response.
				SecondTvParam.setCurrentExternalSource(source, response.getParams());
				return response;
			}
		}

		return response;
	}
}
