/*
 * Shows ColorEntry items in a scrolling JList whose cells ItemDisplayPropLegendPanel$ColorRenderer
 * draws.
 */
package com.ixnebex.animation.ui;

import com.ixnebex.model.ColorEntry;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * A legend of named colours: one line a colour, its swatch and its name.
 */
public class ItemDisplayPropLegendPanel extends JPanel
{
	private final JList<ColorEntry> _list = new JList<ColorEntry>();

	public ItemDisplayPropLegendPanel()
	{
		super(new BorderLayout());
		_list.setCellRenderer(new ItemDisplayPropLegendPanel$ColorRenderer(this));
		add(new JScrollPane(_list), BorderLayout.CENTER);
	}

	/** Shows the entries. */
	public void fillPanel(List<ColorEntry> entries)
	{
		// Replaces the whole list with the entries, in their order. An empty list clears the
		// legend, and a null list throws.
		_list.setListData(entries.toArray(new ColorEntry[0]));
	}
}
