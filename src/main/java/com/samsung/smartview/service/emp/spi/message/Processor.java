package com.samsung.smartview.service.emp.spi.message;

import java.io.IOException;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Writes the content of a request and reads a response, for one or more operations. The
 * EmpMessageHandler chain picks the processor of an operation.
 */
public abstract class Processor {

	/**
	 * Puts the request content (EmpMessageParam) into a request for the same operation.
	 */
	public abstract EmpRequest write(EmpRequest empRequest) throws ParserConfigurationException, SAXException,
			IOException, TransformerException;

	/**
	 * Builds the response, with its operation and status, from the reply's text.
	 */
	public abstract EmpResponse read(InputSource is) throws ParserConfigurationException, SAXException, IOException;

	/**
	 * A new builder on each call, since a DocumentBuilder is not thread-safe.
	 */
	protected DocumentBuilder getDocumentBuilder() throws ParserConfigurationException {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder();
	}

	/**
	 * The document as text, without the XML declaration: the root is the first thing written.
	 */
	protected String domToString(Document document) throws TransformerException {
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
		StringWriter writer = new StringWriter();
		transformer.transform(new DOMSource(document), new StreamResult(writer));
		return writer.toString();
	}
}
