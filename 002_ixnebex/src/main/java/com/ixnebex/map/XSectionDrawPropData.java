/*
 * Supplies the area fields that DrawPropMapGlyph draws, their default values, and a field-by-field
 * copy that AbstractDrawPropData uses for the defaults entry and for new scales.
 */
package com.ixnebex.map;

import java.awt.Color;
import java.awt.Font;

/** The drawing properties of areas at one map scale (see AbstractDrawPropData). */
public class XSectionDrawPropData extends AbstractDrawPropData
{
	/** The width in pixels. */
	public int xsectionWidth;
	public Color fillColor;
	public Color outlineColor;
	/** True to draw the names. */
	public boolean drawXSectionName;
	public Font nameFont;

	/** A set holding the default properties. */
	public XSectionDrawPropData()
	{
		super();
	}

	private XSectionDrawPropData(AbstractDrawPropData set)
	{
		super(set);
	}

	@Override
	public void setDefaults()
	{
		// The width here is the pixel width of the outline stroke drawn around each filled area.
		xsectionWidth = 1;
		fillColor = new Color(200, 230, 200);
		outlineColor = Color.darkGray;
		drawXSectionName = false;
		nameFont = new Font(Font.SANS_SERIF, Font.PLAIN, 11);
	}

	@Override
	protected AbstractDrawPropData copy()
	{
		// The copy belongs to the same set through getSet and refers to the same Color and Font
		// objects instead of new ones.
		XSectionDrawPropData data = new XSectionDrawPropData(getSet());
		data.xsectionWidth = xsectionWidth;
		data.fillColor = fillColor;
		data.outlineColor = outlineColor;
		data.drawXSectionName = drawXSectionName;
		data.nameFont = nameFont;
		return data;
	}
}
