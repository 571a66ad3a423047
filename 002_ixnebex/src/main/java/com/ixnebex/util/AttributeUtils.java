/*
 * Helpers that read typed values out of JDOM element attributes, copy a NamedType's name and
 * description to and from attributes, and parse XML from a file or a reader. Every method is
 * static and keeps no state. The readers hand back the caller's default value, or null for a
 * document, instead of throwing, so callers must check what they get.
 */
package com.ixnebex.util;

import com.ixnebex.io.RmaFile;

import hec.lang.NamedType;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.logging.Logger;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/**
 * Reads typed values of XML attributes.
 */
public final class AttributeUtils
{
	/**
	 * Used only by the two loadDocument methods, which log a failure at WARNING level before
	 * returning null.
	 */
	private static final Logger LOGGER = Logger.getLogger(AttributeUtils.class.getName());

	/**
	 * Holds only static helpers, so it is never instantiated.
	 */
	private AttributeUtils()
	{
	}

	/** @return the attribute as a boolean ("true", any case), or the default when it is absent */
	public static boolean getAttributeValueAsBoolean(Element element, String name, boolean defaultValue)
	{
		// The value is trimmed before parsing. Any value other than "true", in any case, gives
		// false rather than the default. For example, " TRUE " gives true and "yes" gives false.
		String s = element.getAttributeValue(name);
		return s == null ? defaultValue : Boolean.parseBoolean(s.trim());
	}

	/** @return the attribute as an int, or the default when it is absent or no number */
	public static int getAttributeValueAsInt(Element element, String name, int defaultValue)
	{
		// " 12 " gives 12 after trimming. "abc", "1.5" or a value beyond the int range throws
		// NumberFormatException, which becomes the default.
		String s = element.getAttributeValue(name);
		try
		{
			return s == null ? defaultValue : Integer.parseInt(s.trim());
		}
		catch (NumberFormatException e)
		{
			return defaultValue;
		}
	}

	/** Writes the object's name and description as the element's attributes Name and Description. */
	public static void saveNamedType(Element element, NamedType object)
	{
		// A null name or description is written as an empty string, so both attributes are always
		// set. After a save and a load, a null name therefore comes back as "".
		element.setAttribute("Name", object.getName() == null ? "" : object.getName());
		element.setAttribute("Description", object.getDescription() == null ? "" : object.getDescription());
	}

	/** Reads the object's name and description from the element's attributes Name and Description. */
	public static void loadNamedType(Element element, NamedType object)
	{
		// A missing attribute passes null to the setter. This method has no default values.
		object.setName(element.getAttributeValue("Name"));
		object.setDescription(element.getAttributeValue("Description"));
	}

	/** @return the XML document of the file, or null when it can't be read */
	public static Document loadDocument(RmaFile file)
	{
		try
		{
			// Parse errors and I/O errors both end in the null return below. The caller cannot
			// tell them apart except through the log.
			return new SAXBuilder().build(file);
		}
		catch (JDOMException | IOException e)
		{
			LOGGER.warning("can't read " + file + ": " + e);
			return null;
		}
	}

	/** @return the XML document read, or null when it can't be read */
	public static Document loadDocument(BufferedReader reader)
	{
		try
		{
			// The reader is not wrapped or buffered again here. The caller owns it and decides
			// when to close it.
			return new SAXBuilder().build(reader);
		}
		catch (JDOMException | IOException e)
		{
			LOGGER.warning("can't read a document: " + e);
			return null;
		}
	}
}
