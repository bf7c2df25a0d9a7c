/*
 * Handles incoming GENA notifications. process accepts only request packets, and parseRequest logs
 * the headers, trims and unescapes the body, and builds a GenaEvent from SID and SEQ for
 * upnp:event/upnp:propchange notifications. parseAllProperties then fills that event with one
 * name/value pair per child element of the single InstanceID element, and the event goes to the
 * GenaEventController. Parse failures are logged, and the event is still delivered with whatever
 * properties were added before the failure.
 */
package com.samsung.smartview.dlna.upnp.gena;

import com.samsung.smartview.dlna.upnp.gena.event.GenaEvent;
import com.samsung.smartview.dlna.upnp.gena.event.GenaEventController;
import com.samsung.smartview.dlna.upnp.http.data.HttpData;
import com.samsung.smartview.dlna.upnp.http.data.HttpDataHandler;
import com.samsung.smartview.dlna.upnp.http.data.request.UPnPHttpRequest;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.lang.StringEscapeUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class SubscriptionRequestReceiver implements HttpDataHandler, SubscriptionRequestConstants {

	private final static Logger logger = Logger.getLogger(SubscriptionRequestReceiver.class.getName());
	/**
	 * Chunk size for copying the body; any body length works because the copy loop runs until end
	 * of stream.
	 */
	private final static int BUFF_SIZE = 1024;
	
	/**
	 * Receives every event built from a notification whose NT and NTS match.
	 */
	private final GenaEventController eventServer;
	
	public SubscriptionRequestReceiver(GenaEventController eServer) {
		eventServer = eServer;
	}
	
	@Override
	public void process(HttpData data) {
		if(data.getRequest() != null) {
			logger.info("Received TCP request packet...");
			UPnPHttpRequest request = data.getRequest();
			parseRequest(request);
		} else {
			logger.warning("Received strange response TCP packet...");
		}
	}
	
	private void parseRequest(UPnPHttpRequest request) {
		for(int i = 0; i < request.getHeaderCount(); i++) {
			logger.info("Request header: " + (request.getHeaderName(i) != null? request.getHeaderName(i)+"=" : "") + request.getHeaderValue(i));
		}
		// Trimming removes leading whitespace, which an XML parser rejects before an XML
		// declaration.
		String trimmedContents = new String(request.getBodyArray()).trim();
		ByteArrayInputStream is = new ByteArrayInputStream(trimmedContents.getBytes());
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			byte[] buffer = new byte[BUFF_SIZE];
			while(true) {
				// A 2500-byte body is copied in reads of 1024, 1024 and 452 bytes, and the next
				// read returns -1, which ends the loop.
				int len = is.read(buffer, 0, BUFF_SIZE);
				if(len < 0)
					break;
				baos.write(buffer, 0, len);				
			}
			baos.flush();
		} catch (IOException ioe) {
			logger.severe(ioe.getMessage());
		}
		// Unescaping turns entity-encoded inner XML such as &lt;InstanceID&gt; into real elements
		// the DOM parser can walk.
		String xml = StringEscapeUtils.unescapeXml(new String(baos.toByteArray()));
		logger.info(xml);

		if(request.getHeaderValue("NT").equals("upnp:event") && request.getHeaderValue("NTS").equals("upnp:propchange")) {
			// SEQ must be a decimal number, because Long.parseLong throws NumberFormatException
			// otherwise and nothing in this method catches it.
			GenaEvent event = new GenaEvent(request.getHeaderValue(ID_UPNP_SUBSCRIBE_SID), Long.parseLong(request.getHeaderValue(ID_UPNP_SUBSCRIBE_SEQ)));
			// Parse the body to know what exactly was changed
			parseAllProperties(xml, event);
			
			eventServer.onEvent(event);
		}
	}
	
	private void parseAllProperties(String xml, GenaEvent event) {
		DocumentBuilderFactory factory = null;
		try {
			// A new factory and builder are made per notification, so no parser state is shared
			// between calls.
			factory = DocumentBuilderFactory.newInstance();
			// Event bodies come from the network: refuse DTDs so no external entities get resolved
			try {
				factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException pce) {
				factory.setExpandEntityReferences(false);
			}
		    DocumentBuilder builder  = factory.newDocumentBuilder();
		    Document doc = builder.parse(new InputSource(new StringReader(xml)));
		    // Only a document with exactly one InstanceID element is read; zero or several leave
		    // the event without properties.
		    NodeList lastChangeNodes = doc.getDocumentElement().getElementsByTagName("InstanceID");
		    if (lastChangeNodes != null && lastChangeNodes.getLength() == 1) {
		    	Node nd = lastChangeNodes.item(0);
		    	NodeList children = nd.getChildNodes();
		    	for (int idx = 0; idx < children.getLength(); idx++) {
		    		Node node = children.item(idx);
		    		// Skips whitespace text and comment nodes between the variable elements.
		    		if (node.getNodeType() != Node.ELEMENT_NODE) {
		    			continue;
		    		}
		    		String varName = node.getNodeName();
		    		// Each element contributes its tag name and its val attribute, so an element
		    		// named A with val="1" adds A -> "1".
		    		String varValue = node.getAttributes().getNamedItem("val").getNodeValue();
		    		event.addProperty(varName, varValue);
		    		logger.info("Variable changed: varName = " + varName + " varValue = " + varValue);
		    	}
		    }
		} catch (SAXException e) {
			logger.severe("Parsing error: " + e.getMessage());
		} catch (IOException e) {
			logger.severe("Parsing error: " + e.getMessage());
		} catch (ParserConfigurationException e) {
			logger.severe("Not possible to create Parser with default configuration: " + e.getMessage());
		}
	}
}
