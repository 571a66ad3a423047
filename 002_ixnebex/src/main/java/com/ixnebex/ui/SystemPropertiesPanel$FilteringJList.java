/*
 * A list backed by a filtering model whose tool tip is the full text of the entry under the
 * pointer.
 */
package com.ixnebex.ui;

import java.awt.event.MouseEvent;

import rma.swing.RmaJList;

/**
 * The system properties list: its tooltip shows the whole "key=value" entry under the mouse,
 * which is often wider than the list.
 */
public class SystemPropertiesPanel$FilteringJList extends RmaJList<String> {

	private static final long serialVersionUID = 1L;

	final SystemPropertiesPanel owner;

	public SystemPropertiesPanel$FilteringJList(SystemPropertiesPanel panel, SystemPropertiesPanel$FilteringModel model) {
		super(model);
		owner = panel;
		// Any non-null tip registers the list with Swing's tool tip manager; without it
		// getToolTipText(MouseEvent) would never be called.
		setToolTipText("");
	}

	@Override
	public String getToolTipText(MouseEvent e) {
		int i = locationToIndex(e.getPoint());
		// locationToIndex returns the nearest row even for points below the last entry, so the
		// bounds check suppresses the tip there.
		if (i < 0 || !getCellBounds(i, i).contains(e.getPoint())) {
			return null;
		}
		return getModel().getElementAt(i);
	}
}
