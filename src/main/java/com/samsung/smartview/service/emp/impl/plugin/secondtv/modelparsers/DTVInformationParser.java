/*
 * Requests the TV's DTV capability information and turns the reply into a DTVInformation object.
 * The response handler checks the root tag and status, then takes the text of the first
 * DTVInformation element and parses it as a separate XML document with the same DocumentBuilder.
 * parseDtvInformation walks that inner root's direct children and sets one capability per
 * recognised tag. SupportStream is handed to parseSupportStream, and SupportEditNumMode to
 * parseEditNumModes, which calls parseEditNumMode once per EditNumMode child. Numeric, boolean and
 * list tags with empty text are skipped, leaving the model's defaults.
 */
package com.samsung.smartview.service.emp.impl.plugin.secondtv.modelparsers;

import com.samsung.smartview.service.emp.impl.plugin.secondtv.SecondTvOperation;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.SecondTvParam;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.model.AntennaMode;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.model.DTVInformation;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.model.DrmType;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.model.EditNumMode;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.model.SupportStream;
import com.samsung.smartview.service.emp.spi.message.EmpRequest;
import com.samsung.smartview.service.emp.spi.message.EmpResponse;
import com.samsung.smartview.service.emp.spi.message.Operation;
import com.samsung.smartview.util.EscapeStringUtils;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashSet;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public final class DTVInformationParser extends BaseModelDomParser {	
	private static final String GET_DTV_INFORMATION_RESPONSE_TAG = "GetDTVInformationResponse";
	
	/**
	 * Capability tag names expected as direct children of the embedded document's root.
	 */
	private static final String SUPPORT_TV_VERSION = "SupportTVVersion";
	private static final String SUPPORT_CHANNEL_LOCK = "SupportChannelLock";
	private static final String SUPPORT_GUI_CLONE_VIEW = "SupportGUICloneView";
	private static final String SUPPORT_PVR = "SupportPVR";
	private static final String SUPPORT_STREAM = "SupportStream";
	private static final String SUPPORT_DRM_TYPE = "SupportDRMType";

	private static final String SUPPORT_CH_SORT = "SupportChSort";
	private static final String SUPPORT_DTV = "SupportDTV";
	private static final String SUPPORT_CHANNEL_INFO = "SupportChannelInfo";
	private static final String SUPPORT_CHANNEL_DELETE = "SupportChannelDelete";
	private static final String SUPPORT_REGIONAL_VARIANT = "SupportRegionalVariant";
	private static final String SUPPORT_GET_AVAILABLE_ACTIONS = "SupportGetAvailableActions";
	private static final String SUPPORT_BLUETOOTH = "SupportBluetooth";
	private static final String SUPPORT_EDIT_NUM_MODE = "SupportEditNumMode";
	private static final String SUPPORT_ANT_MODE = "SupportAntMode";
	private static final String TARGET_LOCATION = "TargetLocation";
	private static final String NUMBER_OF_RECORD = "NumberOfRecord";
	
	/**
	 * Outer response element whose text is itself an XML document.
	 */
	private static final String DTV_INFORMATION_TAG = "DTVInformation";
	
	/**
	 * Child tag names of SupportStream; they are matched exactly as these strings read, including
	 * the two resolution tags.
	 */
	private static final String CONTAINER = "Container";
	private static final String VIDEO_FORMAT = "VideoFormat";
	private static final String AUDIO_FORMAT = "AudioFormat";
	private static final String X_RESOLUTION = "XResoultion";
	private static final String Y_RESOLUTION = "YResoultion";
	private static final String AUDIO_SAMPLING_RATE = "AudioSamplingRate";
	private static final String AUDIO_CHANNEL = "AudioChannel";
	/**
	 * Tag names used inside SupportEditNumMode and each of its EditNumMode entries.
	 */
	private static final String EDIT_NUM_MODE = "EditNumMode";
	private static final String MIN_VALUE = "MinValue";
	private static final String MAX_VALUE = "MaxValue";
	private static final String NUM_MODE = "NumMode";

	/**
	 * Appends the operation element as the document root, so the document must be empty; other
	 * operations leave it unchanged.
	 */
	@Override
	public void writeRequestToDocument(Document requestDocument, EmpRequest empRequest, DocumentBuilder builder) {
		Operation operation = empRequest.getOperation();
		if (operation.equals(SecondTvOperation.GET_DTV_INFORMATION)) {
			Element dtvInfoElement = requestDocument.createElement(SecondTvOperation.GET_DTV_INFORMATION.getName());
			requestDocument.appendChild(dtvInfoElement);
		}
	}

	/**
	 * IOException and SAXException come from parsing the embedded document and pass straight to
	 * the caller, in which case no response is returned.
	 */
	@Override
	public EmpResponse readResponseFromDocument(Document responseDocument, DocumentBuilder builder) throws IOException, SAXException {
		EmpResponse response = new EmpResponse();

		Element root = responseDocument.getDocumentElement();
		String rootTagName = root.getTagName();

		if (rootTagName.equals(GET_DTV_INFORMATION_RESPONSE_TAG)) {
			// operation identifier
			response.setOperation(SecondTvOperation.GET_DTV_INFORMATION);

			// Error code
			response.setStatusCode(getResponseStatusCode(root));

			// there is no error in response
			if (!response.hasError()) {
				// getElementsByTagName searches all descendants and item(0) takes the first match,
				// which must exist for its text to be read below.
				Node dtvInforamtionNode = root.getElementsByTagName(DTV_INFORMATION_TAG).item(0);
					
				// the node's text holds an embedded XML document
				InputSource is = new InputSource(new StringReader(dtvInforamtionNode.getTextContent()));
				// The text becomes a new Document, independent of responseDocument, whose root is
				// read by parseDtvInformation.
				Document parsedDocument = builder.parse(is);

				DTVInformation dtvInformation = parseDtvInformation(parsedDocument);

				SecondTvParam.setDtvInformation(dtvInformation, response.getParams());
				return response;
			}
		}

		return response;
	}

	/**
	 * Reads capabilities only from the root's direct children; deeper elements are visited only
	 * through the SupportStream and SupportEditNumMode helpers. Unknown tags and whitespace text
	 * nodes fall through every branch.
	 */
	private DTVInformation parseDtvInformation(Document untypedDocument) {
		DTVInformation dtvInformation = new DTVInformation();

		Element root = untypedDocument.getDocumentElement();
		NodeList listOfChilds = root.getChildNodes();

		int size = listOfChilds.getLength();
		for (int i = 0; i < size; i++) {
			Node node = listOfChilds.item(i);

			String tagName = node.getNodeName();
			String nodeTextContent = node.getTextContent();

			if (tagName.equals(SUPPORT_TV_VERSION)) {
				if (nodeTextContent != null && !nodeTextContent.isEmpty()) {
					// Integer.decode reads 0x-prefixed hex and leading-zero octal, so 012 becomes
					// 10, not 12.
					dtvInformation.setSupportTVVersion(Integer.decode(nodeTextContent));
				}
			} else if (tagName.equals(SUPPORT_GET_AVAILABLE_ACTIONS)) {
				if (nodeTextContent != null && !nodeTextContent.isEmpty()) {
					dtvInformation.setSupportGetAvailableActions(EscapeStringUtils.parseBoolean(nodeTextContent));
				}
			} else if (tagName.equals(SUPPORT_BLUETOOTH)) {
				if (nodeTextContent != null && !nodeTextContent.isEmpty()) {
					dtvInformation.setSupportBluetooth(EscapeStringUtils.parseBoolean(nodeTextContent));
				}
			} else if (tagName.equals(TARGET_LOCATION)) {
				if (nodeTextContent != null && !nodeTextContent.isEmpty()) {
					dtvInformation.setTargetLocation(nodeTextContent);
				}
			} else if (tagName.equals(SUPPORT_ANT_MODE)) {
				if (nodeTextContent != null && !nodeTextContent.isEmpty()) {
					// Splitting on commas keeps surrounding spaces, so a list written with a space
					// after each comma yields tokens that start with a space.
					String[] antModes = nodeTextContent.split(","); 
					dtvInformation.setSupportAntMode(AntennaMode.getFromArray(antModes));
				}
			} else if (tagName.equals(SUPPORT_CH_SORT)) {
				if (nodeTextContent != null && !nodeTextContent.isEmpty()) {
					dtvInformation.setSupportChSort(EscapeStringUtils.parseBoolean(nodeTextContent));
				}
			} else if (tagName.equals(SUPPORT_CHANNEL_LOCK)) {
				if (nodeTextContent != null && !nodeTextContent.isEmpty()) {
					// The raw text goes to SupportChannelLock.fromValue exactly as read, without
					// trimming.
					DTVInformation.SupportChannelLock value = DTVInformation.SupportChannelLock.fromValue(nodeTextContent);  
					dtvInformation.setSupportChannelLock(value);
				}
			} else if (tagName.equals(SUPPORT_CHANNEL_INFO)) {
				if (nodeTextContent != null && !nodeTextContent.isEmpty()) {
					DTVInformation.SupportChannelInfo info = DTVInformation.SupportChannelInfo.fromValue(nodeTextContent);  
					dtvInformation.setSupportChannelInfo(info);
				}
			} else if (tagName.equals(SUPPORT_CHANNEL_DELETE)) {
				if (nodeTextContent != null && !nodeTextContent.isEmpty()) {
					dtvInformation.setSupportChannelDelete(EscapeStringUtils.parseBoolean(nodeTextContent));
				}
			} else if (tagName.equals(SUPPORT_REGIONAL_VARIANT)) {
				if (nodeTextContent != null && !nodeTextContent.isEmpty()) {
					dtvInformation.setSupportRegionalVariant(EscapeStringUtils.parseBoolean(nodeTextContent));
				}
			} else if (tagName.equals(SUPPORT_PVR)) {
				if (nodeTextContent != null && !nodeTextContent.isEmpty()) {
					dtvInformation.setSupportPVR(EscapeStringUtils.parseBoolean(nodeTextContent));
				}
			}
			
			// This chain starts a new if rather than continuing the else-if above, so each tag is
			// tested against both chains; all tag names differ, so at most one branch runs.
			if (tagName.equals(NUMBER_OF_RECORD)) {
				if (nodeTextContent != null && !nodeTextContent.isEmpty()) {
					dtvInformation.setNumberOfRecord(Integer.decode(nodeTextContent));
				}
			} else if (tagName.equals(SUPPORT_DTV)) {
				if (nodeTextContent != null && !nodeTextContent.isEmpty()) {
					dtvInformation.setSupportDTV(EscapeStringUtils.parseBoolean(nodeTextContent));
				}
			} else if (tagName.equals(SUPPORT_STREAM)) {
				// The emptiness test uses the concatenated text of all descendants, so it passes
				// when any child holds text, and then the node itself, not its text, is parsed.
				if (nodeTextContent != null && !nodeTextContent.isEmpty()) {
					dtvInformation.setSupportStream(parseSupportStream(node));
				}
			} else if (tagName.equals(SUPPORT_DRM_TYPE)) {
				if (nodeTextContent != null && !nodeTextContent.isEmpty()) {
					// The comma-separated text is split into tokens for DrmType.getFromArray; for
					// example, two comma-separated entries give a two-element array.
					dtvInformation.setSupportDRMType(DrmType.getFromArray(nodeTextContent.split(",")));
				}
			} else if (tagName.equals(SUPPORT_GUI_CLONE_VIEW)) {
				if (nodeTextContent != null && !nodeTextContent.isEmpty()) {
					dtvInformation.setSupportGUICloneView(EscapeStringUtils.parseBoolean(nodeTextContent));
				}
			} else if (tagName.equals(SUPPORT_EDIT_NUM_MODE)) {
				// As with SupportStream, the check is on the combined descendant text, so the list
				// is parsed when any child has text.
				if (nodeTextContent != null && !nodeTextContent.isEmpty()) {
					Set<EditNumMode> editNumModes = parseEditNumModes(node);
					dtvInformation.setSupportEditNumMode(editNumModes);
				}
			}
		}

		return dtvInformation;
	}

	/**
	 * Collects stream properties from the direct children of SupportStream. The three string
	 * fields are stored as read, even when empty, while the four numeric fields are set only for
	 * non-empty text and decoded with Integer.decode, so 0x780 becomes 1920.
	 */
	private SupportStream parseSupportStream(Node supportStream) {
		SupportStream stream = new SupportStream();

		NodeList listOfChilds = supportStream.getChildNodes();

		int size = listOfChilds.getLength();
		for (int i = 0; i < size; i++) {
			Node node = listOfChilds.item(i);

			String tagName = node.getNodeName();
			String nodeTextContent = node.getTextContent();

			if (tagName.equals(CONTAINER)) {
				stream.setContainer(nodeTextContent);
			} else if (tagName.equals(VIDEO_FORMAT)) {
				stream.setVideoFormat(nodeTextContent);
			} else if (tagName.equals(AUDIO_FORMAT)) {
				stream.setAudioFormat(nodeTextContent);
			} else if (tagName.equals(X_RESOLUTION)) {
				if (nodeTextContent != null && !nodeTextContent.isEmpty()) {
					stream.setXResolution(Integer.decode(nodeTextContent));
				}
			} else if (tagName.equals(Y_RESOLUTION)) {
				if (nodeTextContent != null && !nodeTextContent.isEmpty()) {
					stream.setYResolution(Integer.decode(nodeTextContent));
				}
			} else if (tagName.equals(AUDIO_SAMPLING_RATE)) {
				if (nodeTextContent != null && !nodeTextContent.isEmpty()) {
					stream.setAudioSamplingRate(Integer.decode(nodeTextContent));
				}
			} else if (tagName.equals(AUDIO_CHANNEL)) {
				if (nodeTextContent != null && !nodeTextContent.isEmpty()) {
					stream.setAudioChannel(Integer.decode(nodeTextContent));
				}
			}
		}

		return stream;
	}

	/**
	 * Builds a set from every EditNumMode child, ignoring all other children, and returns an empty
	 * set when none match.
	 */
	private Set<EditNumMode> parseEditNumModes(Node editNumModesNode) {
		Set<EditNumMode> result = new HashSet<EditNumMode>();
		
		NodeList listOfChilds = editNumModesNode.getChildNodes();
		
		int size = listOfChilds.getLength();		
		for (int i = 0; i < size; i++) {
			Node node = listOfChilds.item(i);
			
			String tagName = node.getNodeName();
			
			if (tagName.equals(EDIT_NUM_MODE)) {
				EditNumMode editNumMode = parseEditNumMode(node);
				result.add(editNumMode);
			}
		}
		
		return result;
	}

	/**
	 * Fills one EditNumMode from its NumMode, MinValue and MaxValue children, skipping any whose
	 * text is empty; NumMode text goes to NumMode.valueOf exactly as read.
	 */
	private EditNumMode parseEditNumMode(Node editNumMode) {
		EditNumMode result = new EditNumMode();
		
		NodeList listOfChilds = editNumMode.getChildNodes();
		
		int size = listOfChilds.getLength();		
		for (int i = 0; i < size; i++) {
			Node node = listOfChilds.item(i);
			
			String tagName = node.getNodeName();
			String tagValue = node.getTextContent();
			
			if (tagName.equals(NUM_MODE)) {
				if (tagValue != null && !tagValue.isEmpty()) {
					result.setNumMode(EditNumMode.NumMode.valueOf(tagValue));
				}
			} else if (tagName.equals(MIN_VALUE)) {
				if (tagValue != null && !tagValue.isEmpty()) {
					// Bounds go through Integer.decode, which accepts a sign, so a bound such as
					// -5 is read as a negative number.
					result.setMinValue(Integer.decode(tagValue));
				}
			} else if (tagName.equals(MAX_VALUE)) {
				if (tagValue != null && !tagValue.isEmpty()) {
					result.setMaxValue(Integer.decode(tagValue));
				}
			}
		}
		
		return result;
	}
}
