/*
 * Requests the TV's current channel-list type and reads the answer into a ChannelList that carries
 * only that type and a satellite ID. The request is a single empty element named after the
 * operation. The response path checks the root tag, records the status code, and on success scans
 * the root's direct children, skipping either field when its text is empty.
 */
package com.samsung.smartview.service.emp.impl.plugin.secondtv.modelparsers;

import com.samsung.smartview.service.emp.impl.plugin.secondtv.SecondTvOperation;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.SecondTvParam;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.model.ChannelList;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.model.ChannelListType;
import com.samsung.smartview.service.emp.spi.message.EmpRequest;
import com.samsung.smartview.service.emp.spi.message.EmpResponse;
import com.samsung.smartview.service.emp.spi.message.Operation;

import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class CurrentChListTypeParser extends BaseModelDomParser {
	private static final String GET_CURRENT_CH_LIST_TYPE_RESPONSE_TAG = "GetCurrentChListTypeResponse";
	private static final String CH_LIST_TYPE_TAG = "ChListType";
	private static final String SATELLITE_ID_TAG = "SatelliteID";

	/**
	 * Adds the element as the document root, so the document must have no root yet; other
	 * operations add nothing.
	 */
	@Override
	public void writeRequestToDocument(Document requestDocument, EmpRequest empRequest, DocumentBuilder builder) {
		Operation operation = empRequest.getOperation();
		if (operation.equals(SecondTvOperation.GET_CURRENT_CH_LIST_TYPE)) {
			Element currentChListTypeElement = requestDocument
					.createElement(SecondTvOperation.GET_CURRENT_CH_LIST_TYPE.getName());
			requestDocument.appendChild(currentChListTypeElement);
		}
	}

	@Override
	public EmpResponse readResponseFromDocument(Document responseDocument, DocumentBuilder builder) {
		EmpResponse response = new EmpResponse();

		Element root = responseDocument.getDocumentElement();
		String rootTagName = root.getTagName();

		if (rootTagName.equals(GET_CURRENT_CH_LIST_TYPE_RESPONSE_TAG)) {
			response.setOperation(SecondTvOperation.GET_CURRENT_CH_LIST_TYPE);

			// Error code
			response.setStatusCode(getResponseStatusCode(root));

			// there is no error in response
			if (!response.hasError()) {
				NodeList childs = root.getChildNodes();

				int size = childs.getLength();
				ChannelList channelList = new ChannelList();

				for (int i = 0; i < size; i++) {
					Node node = childs.item(i);
					String tagValue = node.getTextContent();

					if (node.getNodeName().equals(CH_LIST_TYPE_TAG)) {
						// The empty check keeps Integer.decode from throwing NumberFormatException
						// on an empty tag; a value such as 0x2 decodes to 2 before
						// ChannelListType.valueOf maps it.
						if ((tagValue != null) && !tagValue.isEmpty()) {
							ChannelListType type = ChannelListType.valueOf(Integer.decode(tagValue).intValue());
							channelList.setChListType(type);
						}
					} else if (node.getNodeName().equals(SATELLITE_ID_TAG)) {
						if ((tagValue != null) && !tagValue.isEmpty()) {
							channelList.setSatelliteId(Integer.decode(tagValue));
						}
					}
				}

				// The ChannelList is stored even if neither tag was found, leaving its fields at
				// their defaults; an error response skips this and carries only operation and
				// status.
				SecondTvParam.setChannelListType(channelList, response.getParams());
				return response;
			}
		}

		return response;
	}
}
