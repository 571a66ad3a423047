/*
 * Holds a message's text and optional colours, all fixed at construction; a null colour means none
 * was given. The two families of getters return the same three fields, and bold, italic and beep
 * are always false in this class.
 */
package com.ixnebex.message;

import java.awt.Color;

/**
 * A line of the messages pane with its colours and style.
 */
public class Message
{
	private final String _text;
	private final Color _foreground;
	private final Color _background;

	public Message(String text)
	{
		// The shorter constructors pass null for every colour not given.
		this(text, null, null);
	}

	public Message(String text, Color foreground)
	{
		this(text, foreground, null);
	}

	public Message(String text, Color foreground, Color background)
	{
		_text = text;
		_foreground = foreground;
		_background = background;
	}

	public String getText()
	{
		return _text;
	}

	public Color getForeground()
	{
		return _foreground;
	}

	public Color getBackground()
	{
		return _background;
	}

	public String getMessageTxt()
	{
		return _text;
	}

	public Color getMessageForegroundColor()
	{
		return _foreground;
	}

	public Color getMessageBackgroundColor()
	{
		return _background;
	}

	/**
	 * A constant false here; a subclass can override these three flags.
	 */
	public boolean isBold()
	{
		return false;
	}

	public boolean isItalic()
	{
		return false;
	}

	public boolean shouldBeep()
	{
		return false;
	}

	@Override
	public String toString()
	{
		return _text;
	}
}
