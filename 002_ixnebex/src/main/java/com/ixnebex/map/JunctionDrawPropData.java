/*
 * Supplies the point fields that DrawPropMapGlyph draws, their default values, and a
 * field-by-field copy that AbstractDrawPropData uses for the defaults entry and for new scales.
 */
package com.ixnebex.map;

import java.awt.Color;
import java.awt.Font;

/** The drawing properties of points (junctions) at one map scale (see AbstractDrawPropData). */
public class JunctionDrawPropData extends AbstractDrawPropData
{
	/** The width in pixels. */
	public int junctionWidth;
	public Color fillColor;
	public Color outlineColor;
	/** True to draw the names. */
	public boolean drawName;
	public Font nameFont;

	/** A set holding the default properties. */
	public JunctionDrawPropData()
	{
		super();
	}

	private JunctionDrawPropData(AbstractDrawPropData set)
	{
		super(set);
	}

	@Override
	public void setDefaults()
	{
		// A 7-pixel square, drawn centred on each point, with names off.
		junctionWidth = 7;
		fillColor = Color.red;
		outlineColor = Color.black;
		drawName = false;
		nameFont = new Font(Font.SANS_SERIF, Font.PLAIN, 11);
	}

	@Override
	protected AbstractDrawPropData copy()
	{
		// The copy belongs to the same set, taken from getSet, so it can be saved into that set.
		// It refers to the same Color and Font objects instead of new ones.
		JunctionDrawPropData data = new JunctionDrawPropData(getSet());
		data.junctionWidth = junctionWidth;
		data.fillColor = fillColor;
		data.outlineColor = outlineColor;
		data.drawName = drawName;
		data.nameFont = nameFont;
		return data;
	}
}
