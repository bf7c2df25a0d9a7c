/*
 * Builds the body of a channel-list request and turns the matching response into a ChannelList
 * stored in the response parameters. writeRequestToDocument adds one empty element named after the
 * operation. readResponseFromDocument checks the root tag, records the status code, and only when
 * there is no error walks the root's direct children. From them it takes the list type, the
 * satellite ID and a nested ChannelList element whose own children give the count and the
 * individual channels.
 */
package com.samsung.smartview.service.emp.impl.plugin.secondtv.modelparsers;

import com.samsung.smartview.service.emp.impl.plugin.secondtv.SecondTvOperation;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.SecondTvParam;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.model.Channel;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.model.ChannelList;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.model.ChannelListType;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.modelparsers.helpers.ChannelParsingHelper;
import com.samsung.smartview.service.emp.spi.message.EmpRequest;
import com.samsung.smartview.service.emp.spi.message.EmpResponse;
import com.samsung.smartview.service.emp.spi.message.Operation;

import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class ChannelListParser extends BaseModelDomParser {
	private static final String GET_CHANNEL_LIST_RESPONSE_TAG = "GetChannelListResponse";

	private static final String CHANNEL_LIST_TAG = "ChannelList";
	private static final String CHANNEL_LIST_TYPE_TAG = "ChannelListType";
	private static final String CHANNEL_COUNT_TAG = "ChannelCount";

	/**
	 * Appends the element as the document root, so requestDocument must not already have a root
	 * element, since DOM rejects a second one. Any other operation leaves the document untouched.
	 */
	@Override
	public void writeRequestToDocument(Document requestDocument, EmpRequest empRequest, DocumentBuilder builder) {
		Operation operation = empRequest.getOperation();
		if (operation.equals(SecondTvOperation.GET_CHANNEL_LIST)) {			
			Element getChannelList = requestDocument.createElement(SecondTvOperation.GET_CHANNEL_LIST.getName());
			requestDocument.appendChild(getChannelList);
		}
	}

	@Override
	public EmpResponse readResponseFromDocument(Document responseDocument, DocumentBuilder builder) {
		EmpResponse response = new EmpResponse();

		Element root = responseDocument.getDocumentElement();
		String rootTagName = root.getTagName();

		// A root with any other tag returns a new EmpResponse on which this method has set
		// nothing.
		if (rootTagName.equals(GET_CHANNEL_LIST_RESPONSE_TAG)) {
			response.setOperation(SecondTvOperation.GET_CHANNEL_LIST);

			// Error code
			response.setStatusCode(getResponseStatusCode(root));

			// there is no error in response
			if (!response.hasError()) {
				ChannelList list = new ChannelList();

				CopyOnWriteArrayList<Channel> listOfChannels = new CopyOnWriteArrayList<Channel>();
				NodeList listOfNodes = root.getChildNodes();
				int nodesCount = listOfNodes.getLength();
				// Only direct children are inspected here; whitespace text nodes are named #text
				// and match no branch.
				for (int i = 0; i < nodesCount; i++) {
					Node node = listOfNodes.item(i);
					String nodeName = node.getNodeName();
					String tagValue = node.getTextContent();

					if (nodeName.equals(CHANNEL_LIST_TYPE_TAG)) {
						// Integer.decode also accepts hex and octal forms, so 0x1F gives 31 and
						// 010 gives 8.
						int type = Integer.decode(tagValue);
						list.setChListType(ChannelListType.valueOf(type));
					} else if (nodeName.equals(ChannelParsingHelper.ChannelParsingTag.SATELLITE_ID_TAG.getTag())) {
						int ID = Integer.decode(tagValue);
						list.setSatelliteId(ID);

					} else if (nodeName.equals(CHANNEL_LIST_TAG)) {
						NodeList channels = node.getChildNodes();
						int channelCount = channels.getLength();

						for (int j = 0; j < channelCount; j++) {
							Node channelNode = channels.item(j);

							String channelTag = channelNode.getNodeName();

							// ChannelCount is read from inside the ChannelList element, not from
							// the root, and is expected to hold non-empty numeric text for
							// Integer.decode.
							if (channelTag.equals(CHANNEL_COUNT_TAG)) {
								String countTag = channelNode.getTextContent();

								
								if (countTag != null) {
									int rCount = Integer.decode(countTag);
									list.setChannelCount(rCount);
								}

							} else if (channelTag.equals(ChannelParsingHelper.ChannelParsingTag.CH_TAG.getTag())) {
								Channel channel = new Channel();
								
								// Channels are appended in document order, one per matching child
								// of ChannelList.
								ChannelParsingHelper.parseChannel(channelNode, channel);
								listOfChannels.add(channel);
							}
						}
					}
				}
				// The list is stored even when no ChannelList element was present; then it has no
				// channels, and the count, type and satellite ID keep whatever ChannelList starts
				// with.
				list.setChannels(listOfChannels);

				SecondTvParam.setChannelList(list, response.getParams());
				return response;
			}
		}

		return response;
	}
}
