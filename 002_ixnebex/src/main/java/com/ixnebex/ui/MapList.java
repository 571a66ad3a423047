/*
 * A JList over a caller-supplied model of map windows that keeps a reference to its MapTab and
 * swaps the default renderer, so each JInternalFrame entry is labelled by its title.
 */
package com.ixnebex.ui;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.JInternalFrame;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;

/** The map tab's list of the open map windows, each shown by its title. */
class MapList extends JList
{
	private static final long serialVersionUID = 1L;
	final MapTab tab;

	MapList(MapTab tab, ListModel model)
	{
		super(model);
		this.tab = tab;
		// One window at a time, so the selection always names at most one map.
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		setCellRenderer(new MapTitleRenderer());
	}

	/** Shows a map window by its title. */
	private static final class MapTitleRenderer extends DefaultListCellRenderer
	{
		private static final long serialVersionUID = 1L;

		@Override
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
			boolean cellHasFocus)
		{
			// Values that are not internal frames pass through unchanged, and the default renderer
			// labels them as it would any object.
			Object text = value instanceof JInternalFrame ? ((JInternalFrame) value).getTitle() : value;
			return super.getListCellRendererComponent(list, text, index, isSelected, cellHasFocus);
		}
	}
}
