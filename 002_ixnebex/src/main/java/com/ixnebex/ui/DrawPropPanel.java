/*
 * Subclasses move one kind of AbstractDrawPropData between their controls and that data. fillPanel
 * must come first, because saveDrawPropData writes into the data the panel was given.
 */
package com.ixnebex.ui;

import com.ixnebex.map.AbstractDrawPropData;

import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * A tab of the drawing-property dialog: edits one kind of drawing properties (see DrawPropPanelFactory).
 */
public abstract class DrawPropPanel extends JPanel
{
	private static final long serialVersionUID = 1L;

	/**
	 * Protected, so only subclasses choose the panel's layout.
	 */
	protected DrawPropPanel(LayoutManager layout)
	{
		super(layout);
	}

	/** Shows the data in the controls; the panel keeps it to save into. */
	public abstract void fillPanel(AbstractDrawPropData data);

	/** Sets the data and the controls to the defaults. */
	public abstract void resetPanel();

	/** @return the data, with the controls' values */
	public abstract AbstractDrawPropData saveDrawPropData();

	/** @return the title of the panel's tab */
	public abstract String getTabName();
}
