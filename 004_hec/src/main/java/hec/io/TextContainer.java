/*
 * Holds one text record; setText keeps text, lines and numberValues consistent with each other.
 */
package hec.io;

import hec.heclib.util.HecTime;

/**
 * One text record: its text, also split into lines, and an optional time window.
 */
public class TextContainer extends DataContainer
{
	public String text = "";
	/** The text as lines. */
	public String[] lines = new String[0];
	public int numberValues;
	public HecTime startHecTime;
	public HecTime endHecTime;
	public String timeZoneID;
	public int timeZoneRawOffset;

	public TextContainer()
	{
	}

	/** Sets the text and its lines. */
	public void setText(String text)
	{
		this.text = text == null ? "" : text;
		// The limit -1 keeps trailing empty lines, so "a\r\nb\n" gives {"a", "b", ""} and
		// numberValues 3. Empty text gives no lines, not one empty line.
		lines = this.text.isEmpty() ? new String[0] : this.text.split("\r?\n", -1);
		numberValues = lines.length;
	}

	public String getText()
	{
		return text;
	}
}
