/*
 * Sends one UPnP SOAP action to a device as an HTTP POST and copies the values in the reply into
 * the action's out arguments. execute resolves the control URL through findTargetUrl, sets the
 * headers, and writes the envelope built by prepareRequestSoapBody. It then picks a parser by
 * status code: 200 goes to parseSucceedResponse and any other code goes to parseFailedResponse.
 * The connection is kept in an instance field, so both parsers only work after execute has opened
 * and sent on it. Network, URL and XML failures come out as ProcessableException, and a SOAP fault
 * from the device comes out as UPnPActionException.
 */
package com.samsung.smartview.dlna.upnp.description.service.action;

import com.samsung.smartview.dlna.upnp.description.service.UPnPServiceStateVariable;
import com.samsung.smartview.dlna.upnp.exception.ProcessableException;
import com.samsung.smartview.dlna.upnp.exception.UPnPActionException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class UPnPActionExecutor {
	public static final int SHORT_CONNECTION_TIMEOUT = 5000;
	private static final Logger logger = Logger.getLogger(UPnPActionExecutor.class.getName());
	private final UPnPAction action;
	/**
	 * Opened in execute and read again by both response parsers, which expect the request to be
	 * sent already.
	 */
	private HttpURLConnection conn;
	private OutputStreamWriter requestWriter;
	private URL url;

	public UPnPActionExecutor(final UPnPAction targetAction) {
		this.action = targetAction;
	}

	public void execute() throws ProcessableException, UPnPActionException {
		logger.info("Start sending action - " + action.getActionName());
		try {
			findTargetUrl();
			conn = (HttpURLConnection) url.openConnection();

			// A timeout of 0 leaves the connection's default in place, and the value only bounds
			// the connect step, not reading the reply.
			if (action.getActionTimeout() != 0) {
				conn.setConnectTimeout(action.getActionTimeout());
			}
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setRequestProperty("HOST", action.getService().getDevice().getUPnPInfo().getBaseHost());
			conn.setRequestProperty("CONTENT-TYPE", "text/xml; charset=\"utf-8\"");
			// The header is added only when a credential string exists, and that string goes after
			// "Basic " exactly as stored, with no encoding done here.
			if (action.getService().getDevice().getUPnPInfo().getAuthorizationStr() != null) {
				conn.setRequestProperty("AUTHORIZATION", "Basic "
						+ action.getService().getDevice().getUPnPInfo().getAuthorizationStr());
			}
			String request = prepareRequestSoapBody();
			// The header carries the utf-8 byte count of the body that is written below.
			int len = request.getBytes("UTF-8").length;
			conn.setRequestProperty("CONTENT-LENGTH", Integer.toString(len));
			// The value is the quoted service type joined to the action name by "#", so service
			// type T and action "GetVolume" give "T#GetVolume" inside quotes.
			conn.setRequestProperty("SOAPACTION", "\"" + action.getService().getServiceType() + "#" + action.getActionName()
					+ "\"");

			logger.info("Action request:\n" + request);

			conn.connect();
			requestWriter = new OutputStreamWriter(conn.getOutputStream(), "UTF-8");
			requestWriter.write(request);
			requestWriter.flush();

			// Only exactly 200 counts as success, so a 204 or any other 2xx reply goes to fault
			// parsing.
			if (conn.getResponseCode() == 200) {
				parseSucceedResponse();
			} else {
				parseFailedResponse();
			}
		} catch (SocketTimeoutException e) {
			logger.severe("Target not response: " + e.getMessage());
			throw new ProcessableException(e.getMessage());
		} catch (MalformedURLException e) {
			logger.severe(e.getMessage());
			throw new ProcessableException(e.getMessage());
		} catch (IOException e) {
			logger.severe(e.getMessage());
			throw new ProcessableException(e.getMessage());
		} finally {
			// Runs after the parsers return or throw, so the writer is closed and the connection
			// released on every path.
			if (requestWriter != null) {
				try {
					requestWriter.close();
				} catch (Exception e) {
					logger.severe(e.getMessage());
				}
			}
			if (conn != null) {
				try {
					conn.disconnect();
				} catch (Exception e) {
					logger.severe(e.getMessage());
				}
			}
		}
	}

	private void findTargetUrl() throws MalformedURLException {
		// The service's control URL is turned into an absolute address by the device's UPnP info
		// before it is parsed into a URL.
		String targetURL = action.getService().getDevice().getUPnPInfo().getAbsoluteUrl(action.getService().getControlUrl());
		url = new URL(targetURL);
	}

	private String prepareRequestSoapBody() {
		StringBuilder sb = new StringBuilder();
		// @formatter:off
		sb.append("<?xml version=\"1.0\"?>\n")
				.append("<s:Envelope\n")
				.append("xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"\n")
				.append("s:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\">\n").append("<s:Body>\n")
				.append("<u:").append(action.getActionName()).append(" xmlns:u=\"")
				.append(action.getService().getServiceType()).append("\">\n");
		// In arguments are written in list order, one element each, named after the argument. A
		// null value gives an empty pair such as <InstanceID></InstanceID>, and other values are
		// appended as stored.
		for (UPnPServiceStateVariable arg : action.getInArguments()) {
			sb.append("<").append(arg.getArgumentName()).append(">")
					.append(arg.getValue() != null ? arg.getValue() : "").append("</")
					.append(arg.getArgumentName()).append(">\n");
		}
		sb.append("</u:").append(action.getActionName()).append(">\n").append("</s:Body>\n")
				.append("</s:Envelope>");
		// @formatter:on
		return sb.toString();
	}

	private void parseSucceedResponse() throws UPnPActionException, ProcessableException {
		Map<String, List<String>> headerFields = conn.getHeaderFields();
		for (String key : headerFields.keySet()) {
			logger.info("Action response: " + (key != null ? key + "=" : "") + headerFields.get(key));
		}

		InputStream is = null;
		try {
			is = conn.getInputStream();
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// Namespace awareness is needed for getElementsByTagNameNS("*", ...) to match by local
			// name whatever prefix the device uses, for example u:GetVolumeResponse.
			factory.setNamespaceAware(true);
			// Keep the parser from loading external entities named in the response
			try {
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (ParserConfigurationException e) {
				/* feature not supported by this parser */
			}
			DocumentBuilder xmlParser = factory.newDocumentBuilder();
			Document xmlDoc = xmlParser.parse(is);
			// The reply element is the action name plus "Response", so "GetVolume" looks for
			// "GetVolumeResponse". If it is absent, the action is reported as not answered.
			NodeList actionResponseNode = xmlDoc.getElementsByTagNameNS("*", action.getActionName() + "Response");
			if (actionResponseNode == null || actionResponseNode.getLength() == 0) {
				logger.severe("TV not respond at action: " + action.getActionName());
				throw new UPnPActionException(UPnPActionException.ACTION_ERROR_TV_NOT_RESPOND);
			}
			Node actionResponseElement = actionResponseNode.item(0);
			NodeList outArgs = actionResponseElement.getChildNodes();
			if (outArgs != null) {
				for (int i = 0; i < outArgs.getLength(); i++) {
					Node node = outArgs.item(i);
					// Whitespace text between elements is skipped. Each element's first child
					// supplies its value, and an empty element stores "".
					if (node.getNodeType() == Node.ELEMENT_NODE) {
						String argName = node.getNodeName();
						String value = (node.getFirstChild() != null) ? node.getFirstChild().getNodeValue() : "";
						action.getOutArgument(argName).setValue(value);
					}
				}
			} else {
				logger.warning("There is no response element");
			}
		} catch (IOException e) {
			logger.severe(e.getMessage());
			throw new ProcessableException(e.getMessage());
		} catch (ParserConfigurationException e) {
			logger.severe(e.getMessage());
			throw new ProcessableException(e.getMessage());
		} catch (SAXException e) {
			logger.severe(e.getMessage());
			throw new ProcessableException(e.getMessage());
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
					/* do nothing */
				}
			}
		}
	}

	/**
	 * Reads a SOAP fault body and always finishes by throwing UPnPActionException, carrying the
	 * device's errorCode when one is found.
	 */
	private void parseFailedResponse() throws ProcessableException, UPnPActionException {
		Map<String, List<String>> headerFields = conn.getHeaderFields();
		for (String key : headerFields.keySet()) {

			logger.severe("Action response: " + (key != null ? key + "=" : "") + headerFields.get(key));
		}
		// Stays 0 when there is no error body or no errorCode element in it.
		int errorCode = 0;
		InputStream es = null;

		try{
			es = conn.getErrorStream();
			// With no error body there is nothing to parse, so the exception carries 0. It passes
			// through the catches below because none of them match its type.
			if (es == null) {
				logger.severe("UPnPActionException: " + errorCode);
				throw new UPnPActionException(errorCode);
			}
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			// Keep the parser from loading external entities named in the response
			try {
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (ParserConfigurationException e) {
				/* feature not supported by this parser */
			}
			DocumentBuilder xmlParser = factory.newDocumentBuilder();
			Document xmlDoc = xmlParser.parse(es);
			NodeList errorCodeNodes = xmlDoc.getElementsByTagNameNS("*", "errorCode");
			if (errorCodeNodes != null && errorCodeNodes.item(0) != null
					&& errorCodeNodes.item(0).getFirstChild() != null) {
				Node errorCodeNode = errorCodeNodes.item(0).getFirstChild();
				// The text of the first errorCode element is parsed, so <errorCode>402</errorCode>
				// gives 402.
				errorCode = Integer.parseInt(errorCodeNode.getNodeValue());
			}

			logger.severe("UPnPActionException: " + errorCode);
		} catch (IOException e) {
			logger.severe(e.getMessage());
			throw new ProcessableException(e.getMessage());
		} catch (ParserConfigurationException e) {
			logger.severe(e.getMessage());
			throw new ProcessableException(e.getMessage());
		} catch (SAXException e) {
			logger.severe(e.getMessage());
			throw new ProcessableException(e.getMessage());
		} finally {
			if (es != null) {
				try {
					es.close();
				} catch (Exception e) {
					/* do nothing */
				}
			}
		}

		// Reached only after the finally block has closed the error stream, using the code parsed
		// above or 0.
		throw new UPnPActionException(errorCode);
	}
}
