package com.ixnebex.message;

import java.awt.Color;

/**
 * A line of the messages pane with its colours.
 */
public class Message
{
	private final String _text;
	private final Color _foreground;
	private final Color _background;

	public Message(String text)
	{
		this(text, null, null);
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

	@Override
	public String toString()
	{
		return _text;
	}
}
