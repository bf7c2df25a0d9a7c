/*
 * Parses an SCPD stream into a DOM and registers its content with the owner in two passes. First,
 * every stateVariable element becomes a variable that is added to the owner and indexed by name.
 * Then every action element becomes a UPnPAction whose arguments are resolved against that index.
 * Because the index is built first, an action can refer to any declared variable wherever it
 * appears. Any failure, including malformed XML, is logged and swallowed, and the owner keeps
 * whatever was added before it.
 */
package com.samsung.smartview.dlna.upnp.description.service;

import com.samsung.smartview.dlna.upnp.description.DescriptionXmlParser;
import com.samsung.smartview.dlna.upnp.description.service.action.UPnPAction;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Reads a service description (SCPD) into the owner's service: its state variables, then its
 * actions, each argument in document order pointing at its related state variable.
 */
public class UPnpDeviceServiceDescriptionXmlParser extends DescriptionXmlParser {

	private static final Logger logger = Logger.getLogger(UPnpDeviceServiceDescriptionXmlParser.class.getName());

	private final UPnPDeviceServiceDescription owner;
	private final InputStream input;

	public UPnpDeviceServiceDescriptionXmlParser(UPnPDeviceServiceDescription owner, InputStream input) {
		this.owner = owner;
		this.input = input;
	}

	private static String text(Element parent, String tag) {
		NodeList list = parent.getElementsByTagName(tag);
		// getElementsByTagName searches all descendants, so this returns the trimmed text of the
		// first matching element in document order, or null when there is none.
		return list.getLength() == 0 ? null : list.item(0).getTextContent().trim();
	}

	@Override
	public void execute() {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// Both settings go on the factory before newDocumentBuilder is called, since a builder
			// takes the factory's configuration when it is created.
			factory.setExpandEntityReferences(false);
			disableExternalEntities(factory);
			Document doc = factory.newDocumentBuilder().parse(input);
			Map<String, UPnPServiceStateVariable> declared = new HashMap<String, UPnPServiceStateVariable>();
			NodeList vars = doc.getElementsByTagName(DDS_PARSER_TAG_NAME_STATE_VARIABLE);
			for (int i = 0; i < vars.getLength(); i++) {
				Element element = (Element) vars.item(i);
				UPnPServiceStateVariable var = new UPnPServiceStateVariable();
				var.setName(text(element, DDS_PARSER_TAG_NAME_NAME));
				var.setDataType(UPnPDataType.getUPnPDataType(text(element, DDS_PARSER_TAG_NAME_DATA_TYPE)));
				var.setDefaultValue(text(element, DDS_PARSER_TAG_NAME_DEFAULT_VALUE));
				// With duplicate names, the later variable wins the lookup, though the owner
				// receives both.
				declared.put(var.getName(), var);
				owner.addStateVariable(var);
			}
			NodeList actions = doc.getElementsByTagName(DDS_PARSER_TAG_NAME_ACTION);
			for (int i = 0; i < actions.getLength(); i++) {
				Element element = (Element) actions.item(i);
				UPnPAction action = new UPnPAction(owner.getService());
				action.setActionName(text(element, DDS_PARSER_TAG_NAME_NAME));
				NodeList args = element.getElementsByTagName(DDS_PARSER_TAG_NAME_ARGUMENT);
				for (int j = 0; j < args.getLength(); j++) {
					Element argElement = (Element) args.item(j);
					// A missing relatedStateVariable element passes null to get, which HashMap
					// answers with null.
					UPnPServiceStateVariable related = declared.get(text(argElement, DDS_PARSER_TAG_NAME_RELATED_STATE_VARIABLE));
					UPnPServiceStateVariable arg = new UPnPServiceStateVariable();
					arg.setName(text(argElement, DDS_PARSER_TAG_NAME_NAME));
					arg.setArgumentName(arg.getName());
					arg.setRelatedStateVariable(related);
					// An unresolved related variable leaves the link null and the type STRING.
					if (related != null) {
						arg.setDataType(related.getDataType());
					}
					// Only an exact "out" makes an out argument; "in", a missing direction or any
					// other text goes to the in list.
					if ("out".equals(text(argElement, DDS_PARSER_TAG_NAME_DIRECTION))) {
						action.addOutArgument(arg);
					} else {
						action.addInArgument(arg);
					}
				}
				owner.addAction(action);
			}
		} catch (Exception e) {
			logger.severe("Service description parse failed: " + e.getMessage());
		}
	}
}
