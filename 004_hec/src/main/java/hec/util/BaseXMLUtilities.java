/*
 * Provides static helpers that parse XML text into JDOM and write elements back out. Every parse
 * goes through buildDocument, which turns off loading of external entities and DTDs before it
 * builds the document.
 */
package hec.util;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * Reading and writing JDOM elements as XML text. External entities and DTDs are not loaded.
 */
public class BaseXMLUtilities
{
	/**
	 * The constructor is protected, so the class is not instantiated but can be extended with more
	 * helpers.
	 */
	protected BaseXMLUtilities()
	{
	}

	/** Parses a document without loading anything outside the text. */
	public static Document buildDocument(Reader reader) throws JDOMException, IOException
	{
		SAXBuilder builder = new SAXBuilder();
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		// Entity references are kept as they are in the tree instead of being expanded.
		builder.setExpandEntities(false);
		return builder.build(reader);
	}

	/** The root element of the XML text, detached from its document. */
	public static Element buildElement(String xml) throws JDOMException, IOException
	{
		// Detaching frees the root from its document so it can be added elsewhere.
		return (Element) buildDocument(new StringReader(xml)).getRootElement().detach();
	}

	/** The element as indented XML text, without an XML declaration. */
	public static String toXmlString(Element element) throws IOException
	{
		StringWriter writer = new StringWriter();
		// The pretty format indents the output and also trims the whitespace around text content.
		new XMLOutputter(Format.getPrettyFormat()).output(element, writer);
		return writer.toString();
	}
}
