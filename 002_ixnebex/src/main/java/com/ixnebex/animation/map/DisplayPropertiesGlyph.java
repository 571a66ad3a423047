package com.ixnebex.animation.map;

import com.ixnebex.model.ColorEntry;

import java.util.List;

/**
 * A map layer (a MapGlyph) that can be drawn by one of several display properties, each coloring
 * its items by a legend of named colours.
 */
public interface DisplayPropertiesGlyph
{
	/** @return the names of the display properties the layer can be drawn by */
	List<String> getDisplayPropertyNames();

	/** @return the name of the display property the layer is drawn by */
	String getDisplayPropertyName();

	/** Draws the layer by the display property of the name. */
	void setDisplayPropertyName(String name);

	/** @return the legend of the display property the layer is drawn by, when it colours by item */
	List<ColorEntry> getLegend();

	/** @return the value colouring of the display property the layer is drawn by, or null when it colours by item */
	ValueDisplayProperties getValueDisplayProperties();
}
