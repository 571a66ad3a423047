/*
 * An immutable holder for a title, a MIME type and a text to display. Its values are set once in
 * the constructor and never change.
 */
package com.ixnebex.util;

/**
 * A document to show: its title, its text and the text's MIME type ("text/html", "text/plain").
 */
public class DocumentContent
{
	/**
	 * The fields are final and are read only through the getters. Any null passed to the
	 * constructor is kept as it is.
	 */
	private final String _title;
	private final String _mimeType;
	private final String _text;

	public DocumentContent(String title, String mimeType, String text)
	{
		_title = title;
		_mimeType = mimeType;
		_text = text;
	}

	public String getTitle()
	{
		return _title;
	}

	public String getMimeType()
	{
		return _mimeType;
	}

	public String getText()
	{
		return _text;
	}
}
