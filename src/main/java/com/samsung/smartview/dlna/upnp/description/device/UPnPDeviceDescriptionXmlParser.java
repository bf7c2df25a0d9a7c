/*
 * Parses one device description XML into the device held by its owner. execute builds a DOM and
 * takes the first device element as the root. It copies that element's model fields and UDN into
 * the device's UPnPInfo and adds the root's own icons. It then creates a service for each service
 * element and passes it to the owner. Vendor info is derived last, once the model fields are in
 * place. Any failure is logged and ends parsing, and whatever was already set is kept.
 */
package com.samsung.smartview.dlna.upnp.description.device;

import com.samsung.smartview.dlna.upnp.description.DescriptionXmlParser;
import com.samsung.smartview.dlna.upnp.description.icon.UPnPDeviceIcon;
import com.samsung.smartview.dlna.upnp.description.service.UPnPDeviceService;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.InputStream;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Reads a device description into the owner's device: the root device's fields, its icons, and
 * one service per service element (handed to the owner, which wraps known ids).
 */
public class UPnPDeviceDescriptionXmlParser extends DescriptionXmlParser {

	private static final Logger logger = Logger.getLogger(UPnPDeviceDescriptionXmlParser.class.getName());

	private final UPnPDeviceDescription owner;
	private final InputStream input;

	public UPnPDeviceDescriptionXmlParser(UPnPDeviceDescription owner, InputStream input) {
		this.owner = owner;
		this.input = input;
	}

	/**
	 * Returns the first descendant with that tag at any depth, trimmed, or null when there is
	 * none.
	 */
	private static String text(Element parent, String tag) {
		NodeList list = parent.getElementsByTagName(tag);
		return list.getLength() == 0 ? null : list.item(0).getTextContent().trim();
	}

	/**
	 * Walks up to the nearest enclosing device element and is true only if that element is the
	 * given device, which leaves out icons of nested devices.
	 */
	private static boolean ownedBy(Element element, Element device) {
		Node parent = element.getParentNode();
		while (parent != null && !(parent instanceof Element
				&& DDS_PARSER_TAG_NAME_DEVICE.equals(((Element) parent).getTagName()))) {
			parent = parent.getParentNode();
		}
		return parent == device;
	}

	/**
	 * Absent or non-numeric values read as 0.
	 */
	private static int number(Element parent, String tag) {
		String value = text(parent, tag);
		try {
			return value == null ? 0 : Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	@Override
	public void execute() {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setExpandEntityReferences(false);
			disableExternalEntities(factory);
			Document doc = factory.newDocumentBuilder().parse(input);
			// The first device element in document order, which is the root device.
			Element device = (Element) doc.getElementsByTagName(DDS_PARSER_TAG_NAME_DEVICE).item(0);
			if (device == null) {
				logger.severe("No device element in description");
				return;
			}
			UPnPDevice.UPnPInfo info = owner.getDevice().getUPnPInfo();
			info.setDeviceType(text(device, DDS_PARSER_TAG_NAME_DEVICE_TYPE));
			info.setModelDescription(text(device, DDS_PARSER_TAG_NAME_MODEL_DESCRIPTION));
			info.setModelName(text(device, DDS_PARSER_TAG_NAME_MODEL_NAME));
			info.setModelNumber(text(device, DDS_PARSER_TAG_NAME_MODEL_NUMBER));
			info.setModelSerial(text(device, DDS_PARSER_TAG_NAME_SERIAL_NUMBER));
			info.setProductCap(text(device, DDS_PARSER_TAG_NAME_SEC_PRODUCT_CAP));
			String udn = text(device, DDS_PARSER_TAG_NAME_UDN);
			if (udn != null) {
				info.setUdn(udn);
				// A uuid already taken from the USN is kept; otherwise a UDN of "uuid:X" gives X.
				if (info.getUuid() == null && udn.startsWith("uuid:")) {
					info.setUuid(udn.substring(5));
				}
			}
			NodeList icons = device.getElementsByTagName(DDS_PARSER_TAG_NAME_ICON);
			for (int i = 0; i < icons.getLength(); i++) {
				Element icon = (Element) icons.item(i);
				if (!ownedBy(icon, device)) {
					continue;
				}
				info.getDeviceIconList().add(new UPnPDeviceIcon(text(icon, DDS_PARSER_TAG_NAME_MIME_TYPE),
						number(icon, DDS_PARSER_TAG_NAME_WIDTH), number(icon, DDS_PARSER_TAG_NAME_HEIGHT),
						number(icon, DDS_PARSER_TAG_NAME_DEPTH), text(icon, DDS_PARSER_TAG_NAME_URL)));
			}
			// Services are not filtered by ownedBy, so the services of nested devices are added
			// too.
			NodeList services = device.getElementsByTagName(DDS_PARSER_TAG_NAME_SERVICE);
			for (int i = 0; i < services.getLength(); i++) {
				Element element = (Element) services.item(i);
				UPnPDeviceService service = new UPnPDeviceService();
				service.setServiceType(text(element, DDS_PARSER_TAG_NAME_SERVICE_TYPE));
				service.setServiceId(text(element, DDS_PARSER_TAG_NAME_SERVICE_ID));
				service.setScpdUrl(text(element, DDS_PARSER_TAG_NAME_SCPD_URL));
				service.setControlUrl(text(element, DDS_PARSER_TAG_NAME_CONTROL_URL));
				service.setEventSubUrl(text(element, DDS_PARSER_TAG_NAME_EVENT_SUB_URL));
				owner.addService(service);
			}
			// Runs last because it reads the model name and product capabilities set above.
			owner.getDevice().parseVendorInfo();
		} catch (Exception e) {
			logger.severe("Device description parse failed: " + e.getMessage());
		}
	}
}
