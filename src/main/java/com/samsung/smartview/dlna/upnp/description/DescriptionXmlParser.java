/*
 * Defines the shared base for the parsers of UPnP description XML: it holds the element names that
 * subclasses match and a helper that configures a DocumentBuilderFactory. Subclasses implement
 * execute() to do the parsing. In this document one such subclass is built with its owner and an
 * input stream, and execute() is then called once. The helper changes only factory features and
 * leaves the parsing itself to subclasses.
 */
package com.samsung.smartview.dlna.upnp.description;

import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

public abstract class DescriptionXmlParser {
	
	/**
	 * A fixed value of 1024 that subclasses can read; this class itself never reads it.
	 */
	protected static final int DESCR_BUFF_SIZE = 1024;
	/**
	 * Element names from device descriptions, such as icons, model data, specVersion and the
	 * service list entries; the two sec: names carry their namespace prefix inside the string
	 * itself.
	 */
	protected static final String DDS_PARSER_TAG_NAME_URL = "url";
	protected static final String DDS_PARSER_TAG_NAME_NAME = "name";
	protected static final String DDS_PARSER_TAG_NAME_HEIGHT = "height";
	protected static final String DDS_PARSER_TAG_NAME_WIDTH = "width";
	protected static final String DDS_PARSER_TAG_NAME_MIME_TYPE = "mimetype";
	protected static final String DDS_PARSER_TAG_NAME_DEPTH = "depth";
	protected static final String DDS_PARSER_TAG_NAME_SERIAL_NUMBER = "serialNumber";
	protected static final String DDS_PARSER_TAG_NAME_MODEL_NUMBER = "modelNumber";
	protected static final String DDS_PARSER_TAG_NAME_MODEL_NAME = "modelName";
	protected static final String DDS_PARSER_TAG_NAME_MODEL_DESCRIPTION = "modelDescription";
	protected static final String DDS_PARSER_TAG_NAME_MODEL_URL = "modelURL";
	protected static final String DDS_PARSER_TAG_NAME_MANUFACTURER_URL = "manufacturerURL";
	protected static final String DDS_PARSER_TAG_NAME_MANUFACTURER = "manufacturer";
	protected static final String DDS_PARSER_TAG_NAME_FRIENDLY_NAME = "friendlyName";
	protected static final String DDS_PARSER_TAG_NAME_DEVICE_TYPE = "deviceType";
	protected static final String DDS_PARSER_TAG_NAME_DEVICE = "device";
	protected static final String DDS_PARSER_TAG_NAME_MINOR = "minor";
	protected static final String DDS_PARSER_TAG_NAME_MAJOR = "major";
	protected static final String DDS_PARSER_TAG_NAME_SPEC_VERSION = "specVersion";
	protected static final String DDS_PARSER_TAG_NAME_CONTROL_URL = "controlURL";
	protected static final String DDS_PARSER_TAG_NAME_EVENT_SUB_URL = "eventSubURL";
	protected static final String DDS_PARSER_TAG_NAME_SCPD_URL = "SCPDURL";
	protected static final String DDS_PARSER_TAG_NAME_SERVICE_ID = "serviceId";
	protected static final String DDS_PARSER_TAG_NAME_SERVICE_TYPE = "serviceType";
	protected static final String DDS_PARSER_TAG_NAME_SERVICE = "service";
	protected static final String DDS_PARSER_TAG_NAME_SERVICE_LIST = "serviceList";
	protected static final String DDS_PARSER_TAG_NAME_SEC_PRODUCT_CAP = "sec:ProductCap";
	protected static final String DDS_PARSER_TAG_NAME_SEC_DEVICE_ID = "sec:deviceID";
	protected static final String DDS_PARSER_TAG_NAME_ICON = "icon";
	protected static final String DDS_PARSER_TAG_NAME_UDN = "UDN";

	/**
	 * Element names from service descriptions: actions with their arguments, and state variables
	 * with their data type, default value and allowed values or ranges.
	 */
	protected static final String DDS_PARSER_TAG_NAME_RELATED_STATE_VARIABLE = "relatedStateVariable";
	protected static final String DDS_PARSER_TAG_NAME_DIRECTION = "direction";
	protected static final String DDS_PARSER_TAG_NAME_ARGUMENT = "argument";
	protected static final String DDS_PARSER_TAG_NAME_ACTION = "action";
	protected static final String DDS_PARSER_TAG_NAME_STEP = "step";
	protected static final String DDS_PARSER_TAG_NAME_MAXIMUM = "maximum";
	protected static final String DDS_PARSER_TAG_NAME_MINIMUM = "minimum";
	protected static final String DDS_PARSER_TAG_NAME_ALLOWED_VALUE_RANGE = "allowedValueRange";
	protected static final String DDS_PARSER_TAG_NAME_ALLOWED_VALUE_LIST = "allowedValueList";
	protected static final String DDS_PARSER_TAG_NAME_ALLOWED_VALUE = "allowedValue";
	protected static final String DDS_PARSER_TAG_NAME_DEFAULT_VALUE = "defaultValue";
	protected static final String DDS_PARSER_TAG_NAME_DATA_TYPE = "dataType";
	protected static final String DDS_PARSER_TAG_NAME_STATE_VARIABLE = "stateVariable";
	
	/**
	 * Takes no arguments and returns nothing, so each subclass must get its input, and its place
	 * to put results, through its own constructor or fields.
	 */
	abstract public void execute();

	/**
	 * Turns off external entities and external DTD loading; a parser without a feature keeps its
	 * default.
	 */
	protected static void disableExternalEntities(DocumentBuilderFactory factory) {
		// Each feature is set in its own try block, so one feature that is not supported does not
		// stop the rest from being switched off.
		for (String feature : new String[] {"http://xml.org/sax/features/external-general-entities",
				"http://xml.org/sax/features/external-parameter-entities",
				"http://apache.org/xml/features/nonvalidating/load-external-dtd"}) {
			try {
				// setFeature throws ParserConfigurationException when the factory's implementation
				// does not know the feature.
				factory.setFeature(feature, false);
			} catch (ParserConfigurationException e) {
				// Logged only at FINE, so at the default INFO level a skipped feature leaves no
				// trace, and the caller is never told which features stayed on.
				Logger.getLogger(DescriptionXmlParser.class.getName()).fine("Parser feature not supported: " + feature);
			}
		}
	}

}
