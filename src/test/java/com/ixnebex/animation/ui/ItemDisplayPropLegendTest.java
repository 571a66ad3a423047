/*
 * Checks two legends from the display-property chooser. The colour renderer returns a label
 * carrying the entry's name and a ColorIcon swatch, and it reuses that one label from cell to
 * cell. ValueDisplayPropLegendPanel splits a minimum-to-maximum range into one equal band per
 * colour.
 */
package com.ixnebex.animation.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ixnebex.animation.map.ValueDisplayProperties;
import com.ixnebex.model.ColorEntry;

import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.JList;

import rma.swing.ColorIcon;

import org.junit.jupiter.api.Test;

/** The display-property chooser's legends: colour entries (swatch and name, a selected one highlighted) and value bands. */
class ItemDisplayPropLegendTest
{
	@Test
	void eachEntryShowsItsColourAndNameAndOnlyTheSelectedOneIsHighlighted()
	{
		// The renderer is built for its owning legend panel.
		ItemDisplayPropLegendPanel$ColorRenderer renderer = new ItemDisplayPropLegendPanel$ColorRenderer(new ItemDisplayPropLegendPanel());
		JList<ColorEntry> list = new JList<ColorEntry>();
		// The arguments are index 0, selected and without focus, so the label should carry the
		// list's selection background.
		JLabel selected = (JLabel) renderer.getListCellRendererComponent(list, new ColorEntry("Wet", Color.blue), 0, true, false);
		assertEquals("Wet", selected.getText());
		assertEquals(Color.blue, ((ColorIcon) selected.getIcon()).getColor());
		assertEquals(list.getSelectionBackground(), selected.getBackground());
		// the one label is reused: the next cell takes its own colour and loses the highlight
		JLabel plain = (JLabel) renderer.getListCellRendererComponent(list, new ColorEntry("Dry", Color.yellow), 1, false, false);
		assertEquals(Color.yellow, ((ColorIcon) plain.getIcon()).getColor());
		assertEquals(list.getBackground(), plain.getBackground());
	}

	@Test
	void aValueLegendShowsEqualBandsFromMinimumToMaximumHighestFirst()
	{
		ValueDisplayPropLegendPanel legend = new ValueDisplayPropLegendPanel();
		// The range 0 to 30 with three colours gives bands ten wide: 0 - 10 blue, 10 - 20 green
		// and 20 - 30 red. The panel lists them highest first, so bands[0] is 20 - 30 in red and
		// bands[2] is 0 - 10.
		legend.fillPanel(new ValueDisplayProperties(0, 30, Color.blue, Color.green, Color.red));
		java.awt.Component[] bands = legend.getColorContourPanel().getPanelValues().getComponents();
		assertEquals(3, bands.length);
		assertEquals("20 - 30", ((JLabel) bands[0]).getText());
		assertEquals(Color.red, ((ColorIcon) ((JLabel) bands[0]).getIcon()).getColor());
		assertEquals("0 - 10", ((JLabel) bands[2]).getText());
	}
}
