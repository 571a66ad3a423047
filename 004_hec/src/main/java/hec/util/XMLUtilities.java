/*
 * Static JDOM helpers: a child lookup that tolerates a null parent, a find-or-add of a child,
 * lenient boolean attributes, and document loading that logs the failure and returns null instead
 * of throwing. The HecFile overload opens a reader and passes it to the Reader overload, which
 * does the parsing through buildDocument.
 */
package hec.util;

import java.io.Reader;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jdom.Document;
import org.jdom.Element;

/**
 * Helpers for JDOM elements: finding or adding children, reading attributes, loading documents.
 */
public class XMLUtilities extends BaseXMLUtilities
{
	private static final Logger LOG = Logger.getLogger(XMLUtilities.class.getName());

	protected XMLUtilities()
	{
	}

	/** The first child of that name, or null. */
	public static Element getChildElement(Element parent, String name)
	{
		return parent == null ? null : parent.getChild(name);
	}

	/** The first child of that name, added when there is none. */
	public static Element getOrCreateChild(Element parent, String name)
	{
		// The parent must not be null here; a new child is appended after the existing content.
		Element child = parent.getChild(name);
		if (child == null) {
			child = new Element(name);
			parent.addContent(child);
		}
		return child;
	}

	/** The attribute read as true or false, or T or F (case ignored); the default when it is absent or neither. */
	public static boolean getAttributeValueAsBoolean(Element element, String name, boolean defaultValue)
	{
		// An absent attribute gives null, which matches none of the strings below, so the default
		// is returned; the same happens for any other text, such as "yes".
		String value = element.getAttributeValue(name);
		if ("true".equalsIgnoreCase(value) || "T".equalsIgnoreCase(value)) return true;
		if ("false".equalsIgnoreCase(value) || "F".equalsIgnoreCase(value)) return false;
		return defaultValue;
	}

	/** The document read from the reader, or null (logged) when it cannot be read. */
	public static Document loadDocument(Reader reader)
	{
		try {
			return buildDocument(reader);
		}
		catch (Exception e) {
			LOG.log(Level.WARNING, "Cannot read XML document", e);
			return null;
		}
	}

	/** The document read from the file, or null (logged) when it cannot be read. */
	public static Document loadDocument(hec.io.HecFile file)
	{
		// Try-with-resources closes the reader whatever loadDocument returns; parse errors are
		// already logged inside that call, so this catch handles failures to open or close the
		// file.
		try (Reader reader = file.getBufferedReader()) {
			return loadDocument(reader);
		}
		catch (java.io.IOException | RuntimeException e) {
			LOG.log(Level.WARNING, "Cannot read XML document " + file.getPath(), e);
			return null;
		}
	}
}
