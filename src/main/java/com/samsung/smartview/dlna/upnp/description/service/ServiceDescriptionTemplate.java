/*
 * Builds a service's SCPD XML as one string with CRLF line ends: each action with its in arguments
 * before its out arguments, then each state variable.
 */
package com.samsung.smartview.dlna.upnp.description.service;

import com.samsung.smartview.dlna.upnp.description.service.action.UPnPAction;

/**
 * Writes a service's description (SCPD) from its actions and state variables.
 */
public final class ServiceDescriptionTemplate {

	private ServiceDescriptionTemplate() {
	}

	private static String escape(String value) {
		// Ampersands are replaced first, so the entities made by the later replacements are not
		// escaped again; "a<b" becomes "a&lt;b".
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static void appendArgument(StringBuilder sb, UPnPServiceStateVariable arg, String direction) {
		// An argument names its related state variable by that variable's name.
		sb.append("<argument>\r\n<name>").append(arg.getArgumentName()).append("</name>\r\n<direction>")
				.append(direction).append("</direction>\r\n<relatedStateVariable>")
				.append(arg.getRelatedStateVariable().getName()).append("</relatedStateVariable>\r\n</argument>\r\n");
	}

	public static String getServiceDescription(UPnPDeviceService service) {
		StringBuilder sb = new StringBuilder();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>\r\n")
				.append("<scpd xmlns=\"urn:schemas-upnp-org:service-1-0\">\r\n")
				.append("<specVersion>\r\n<major>1</major>\r\n<minor>0</minor>\r\n</specVersion>\r\n")
				.append("<actionList>\r\n");
		for (UPnPAction action : service.getActions()) {
			sb.append("<action>\r\n<name>").append(action.getActionName()).append("</name>\r\n<argumentList>\r\n");
			for (UPnPServiceStateVariable arg : action.getInArguments()) {
				appendArgument(sb, arg, "in");
			}
			for (UPnPServiceStateVariable arg : action.getOutArguments()) {
				appendArgument(sb, arg, "out");
			}
			sb.append("</argumentList>\r\n</action>\r\n");
		}
		sb.append("</actionList>\r\n<serviceStateTable>\r\n");
		// Every variable is declared with sendEvents="no".
		for (UPnPServiceStateVariable var : service.getStateVariableList()) {
			sb.append("<stateVariable sendEvents=\"no\">\r\n<name>").append(var.getName()).append("</name>\r\n<dataType>")
					.append(var.getDataType()).append("</dataType>\r\n");
			// A default value is written only when one is set, and it is escaped; names and data
			// types are written as they are.
			if (var.getDefaultValue() != null) {
				sb.append("<defaultValue>").append(escape(var.getDefaultValue())).append("</defaultValue>\r\n");
			}
			sb.append("</stateVariable>\r\n");
		}
		sb.append("</serviceStateTable>\r\n</scpd>\r\n");
		return sb.toString();
	}
}
