package com.ixnebex.util;

import org.jdom.Element;

/**
 * Reads typed values of XML attributes.
 */
public final class AttributeUtils
{
	private AttributeUtils()
	{
	}

	/** @return the attribute as a boolean ("true", any case), or the default when it is absent */
	public static boolean getAttributeValueAsBoolean(Element element, String name, boolean defaultValue)
	{
		String s = element.getAttributeValue(name);
		return s == null ? defaultValue : Boolean.parseBoolean(s.trim());
	}
}
