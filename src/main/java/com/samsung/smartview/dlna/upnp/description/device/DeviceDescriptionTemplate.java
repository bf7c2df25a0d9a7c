/*
 * Builds the UPnP device description XML for a local device. A fixed template string holds
 * constant values for the friendly name, manufacturer, URLs, spec version and device type. It also
 * holds unique marker tokens, and getDeviceDescription replaces these markers with the device's
 * model data, identifiers, icon fragments and service fragments. The class has only static members
 * and cannot be instantiated.
 */
package com.samsung.smartview.dlna.upnp.description.device;

import com.samsung.smartview.dlna.upnp.description.icon.UPnPDeviceIcon;
import com.samsung.smartview.dlna.upnp.description.service.UPnPDeviceService;

/**
 * Class that provides device description in string format on base of device
 * data.
 * 
 */
public final class DeviceDescriptionTemplate
{
	/**
	 * Appended to every marker so that each marker is a long, distinctive token that is unlikely
	 * to clash with real text in the template.
	 */
	private static final String CLASS_NAME = DeviceDescriptionTemplate.class
			.getName();
	private static final String DEV_DESCRIPTION_FRIENDLY_NAME = "Android Device";
	private static final String DEV_DESCRIPTION_MANUFACTURER = "ExampleVendor";
	private static final String DEV_DESCRIPTION_MODEL_URL = "http://www.vendor.example";
	private static final String DEV_DESCRIPTION_MANUFACTURER_URL = "http://www.vendor.example";
	private static final String DEV_DESCRIPTION_PRESENTATION_URL = "http://www.vendor.example";
	/**
	 * Written into the configId attribute of root, together with spec version 1.1 and the fixed
	 * device type below.
	 */
	private static final String DEV_DESCRIPTION_CONFIG_ID = "0";
	private static final String DEV_DESCRIPTION_SPEC_VER_MAJOR = "1";
	private static final String DEV_DESCRIPTION_SPEC_VER_MINOR = "1";
	private static final String DEV_DESCRIPTION_DEVICE_TYPE = "urn:samsung.com:device:MobileQueueManager:1";
	/**
	 * Marker tokens: each one appears once in the template, and getDeviceDescription swaps it for
	 * the device's value.
	 */
	private static final String DEV_REPLACEABLE_PART_MODEL_DESCRIPTION = "DEV_REPLACEABLE_PART_MODEL_DESCRIPTION."
			+ CLASS_NAME;
	private static final String DEV_REPLACEABLE_PART_MODEL_NAME = "DEV_REPLACEABLE_PART_MODEL_NAME."
			+ CLASS_NAME;
	private static final String DEV_REPLACEABLE_PART_MODEL_NUMBER = "DEV_REPLACEABLE_PART_MODEL_NUMBER."
			+ CLASS_NAME;
	private static final String DEV_REPLACEABLE_PART_MODEL_SERIAL = "DEV_REPLACEABLE_PART_MODEL_SERIAL."
			+ CLASS_NAME;
	private static final String DEV_REPLACEABLE_PART_UDN = "DEV_REPLACEABLE_PART_UDN."
			+ CLASS_NAME;
	private static final String DEV_REPLACEABLE_PART_UPC = "DEV_REPLACEABLE_PART_UPC."
			+ CLASS_NAME;
	private static final String DEV_REPLACEABLE_PART_ERVICE_LIST = "DEV_REPLACEABLE_PART_ERVICE_LIST."
			+ CLASS_NAME;
	private static final String DEV_REPLACEABLE_PART_IMAGE_LIST = "DEV_REPLACEABLE_PART_IMAGE_LIST."
			+ CLASS_NAME;
	/**
	 * Lines are joined with "\n\r", meaning LF followed by CR. The UDN element already begins with
	 * "uuid:", so getUdn() must return the bare identifier, or the output reads "uuid:uuid:...".
	 * The deviceList element is always emitted empty.
	 */
	private static final String DEVICE_DESCRIPTION_TEMPLATE = "<?xml version=\"1.0\"?>"
			+ "\n\r<root xmlns=\"urn:schemas-upnp-org:device-1-0\" configId=\""
			+ DEV_DESCRIPTION_CONFIG_ID
			+ "\">"
			+ "\n\r<specVersion>"
			+ "\n\r<major>"
			+ DEV_DESCRIPTION_SPEC_VER_MAJOR
			+ "</major>"
			+ "\n\r<minor>"
			+ DEV_DESCRIPTION_SPEC_VER_MINOR
			+ "</minor>"
			+ "\n\r</specVersion>"
			+ "\n\r<device>"
			+ "\n\r<deviceType>"
			+ DEV_DESCRIPTION_DEVICE_TYPE
			+ "</deviceType>"
			+ "\n\r<friendlyName>"
			+ DEV_DESCRIPTION_FRIENDLY_NAME
			+ "</friendlyName>"
			+ "\n\r<manufacturer>"
			+ DEV_DESCRIPTION_MANUFACTURER
			+ "</manufacturer>"
			+ "\n\r<manufacturerURL>"
			+ DEV_DESCRIPTION_MANUFACTURER_URL
			+ "</manufacturerURL>"
			+ "\n\r<modelDescription>"
			+ DEV_REPLACEABLE_PART_MODEL_DESCRIPTION
			+ "</modelDescription>"
			+ "\n\r<modelName>"
			+ DEV_REPLACEABLE_PART_MODEL_NAME
			+ "</modelName>"
			+ "\n\r<modelNumber>"
			+ DEV_REPLACEABLE_PART_MODEL_NUMBER
			+ "</modelNumber>"
			+ "\n\r<modelURL>"
			+ DEV_DESCRIPTION_MODEL_URL
			+ "</modelURL>"
			+ "\n\r<serialNumber>"
			+ DEV_REPLACEABLE_PART_MODEL_SERIAL
			+ "</serialNumber>"
			+ "\n\r<UDN>uuid:"
			+ DEV_REPLACEABLE_PART_UDN
			+ "</UDN>"
			+ "\n\r<UPC>"
			+ DEV_REPLACEABLE_PART_UPC
			+ "</UPC>"
			+ "\n\r<iconList>\n\r"
			+ DEV_REPLACEABLE_PART_IMAGE_LIST
			+ "</iconList>"
			+ "\n\r<serviceList>\n\r"
			+ DEV_REPLACEABLE_PART_ERVICE_LIST
			+ "</serviceList>"
			+ "\n\r<deviceList>\n\r</deviceList>"
			+ "\n\r<presentationURL>"
			+ DEV_DESCRIPTION_PRESENTATION_URL
			+ "</presentationURL>"
			+ "\n\r</device>" + "\n\r</root>" + "\n\r";

	/** Only private constructor */
	private DeviceDescriptionTemplate()
	{
	}

	/**
	 * Requires a non-null device with non-null UPnP info. String.replace throws
	 * NullPointerException when a replacement is null, so every model, serial, USN and UDN getter
	 * must return text.
	 */
	public static String getDeviceDescription(UPnPDevice upPnPDevice)
	{
		// Icon fragments are joined with no separator. A null or empty icon list leaves an empty
		// iconList element.
		StringBuilder iconsDescription = new StringBuilder();
		if((upPnPDevice.getUPnPInfo().getDeviceIconList() != null)
				&& (!upPnPDevice.getUPnPInfo().getDeviceIconList().isEmpty()))
		{
			for(UPnPDeviceIcon deviceIcon : upPnPDevice.getUPnPInfo()
					.getDeviceIconList())
			{
				iconsDescription.append(deviceIcon.getIconDescription());
			}
		}
		// With two services, their short descriptions are concatenated back to back. A null or
		// empty list gives an empty serviceList element.
		StringBuilder servicesDescription = new StringBuilder();
		if((upPnPDevice.getServices() != null)
				&& (!upPnPDevice.getServices().isEmpty()))
		{
			for(UPnPDeviceService deviceService : upPnPDevice.getServices())
			{
				servicesDescription.append(deviceService
						.getServiceShortDescription());
			}
		}

		// Each replace works on the result of the one before and swaps every occurrence. Text
		// inserted early is therefore scanned again by the later replaces, and the UPC element
		// receives the USN value.
		return DEVICE_DESCRIPTION_TEMPLATE
				.replace(DEV_REPLACEABLE_PART_MODEL_SERIAL,
						upPnPDevice.getUPnPInfo().getModelSerial())
				.replace(DEV_REPLACEABLE_PART_UPC,
						upPnPDevice.getUPnPInfo().getUsn())
				.replace(DEV_REPLACEABLE_PART_UDN,
						upPnPDevice.getUPnPInfo().getUdn())
				.replace(DEV_REPLACEABLE_PART_MODEL_DESCRIPTION,
						upPnPDevice.getUPnPInfo().getModelDescription())
				.replace(DEV_REPLACEABLE_PART_MODEL_NAME,
						upPnPDevice.getUPnPInfo().getModelName())
				.replace(DEV_REPLACEABLE_PART_MODEL_NUMBER,
						upPnPDevice.getUPnPInfo().getModelNumber())
				.replace(DEV_REPLACEABLE_PART_MODEL_SERIAL,
						upPnPDevice.getUPnPInfo().getModelSerial())
				.replace(DEV_REPLACEABLE_PART_ERVICE_LIST,
						servicesDescription.toString())
				.replace(DEV_REPLACEABLE_PART_IMAGE_LIST,
						iconsDescription.toString());

	}
}
