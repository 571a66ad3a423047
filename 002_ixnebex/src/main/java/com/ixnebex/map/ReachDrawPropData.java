/*
 * Supplies the line fields that DrawPropMapGlyph draws, their default values, and a field-by-field
 * copy that AbstractDrawPropData uses for the defaults entry and for new scales.
 */
package com.ixnebex.map;

import java.awt.Color;
import java.awt.Font;

/** The drawing properties of lines (reaches) at one map scale (see AbstractDrawPropData). */
public class ReachDrawPropData extends AbstractDrawPropData
{
	/** The width in pixels. */
	public int reachWidth;
	public Color fillColor;
	public Color outlineColor;
	/** True to draw the names. */
	public boolean drawReachName;
	public Font nameFont;

	/** A set holding the default properties. */
	public ReachDrawPropData()
	{
		super();
	}

	private ReachDrawPropData(AbstractDrawPropData set)
	{
		super(set);
	}

	@Override
	public void setDefaults()
	{
		// Width 2 with outline and fill both blue, so the outline stroke drawn 2 pixels wider and
		// the fill stroke together look like one 4-pixel blue line.
		reachWidth = 2;
		fillColor = Color.blue;
		outlineColor = Color.blue;
		drawReachName = false;
		nameFont = new Font(Font.SANS_SERIF, Font.PLAIN, 11);
	}

	@Override
	protected AbstractDrawPropData copy()
	{
		// The copy belongs to the same set through getSet and refers to the same Color and Font
		// objects instead of new ones.
		ReachDrawPropData data = new ReachDrawPropData(getSet());
		data.reachWidth = reachWidth;
		data.fillColor = fillColor;
		data.outlineColor = outlineColor;
		data.drawReachName = drawReachName;
		data.nameFont = nameFont;
		return data;
	}
}
