/*
 * Shows map windows in a multi-selection list that the remove-map dialog fills, checks and reads.
 * fillForm replaces the contents and selects every row, isValidForm requires at least one selected
 * row, and getSelectedMaps hands back the chosen rows as an array.
 */
package com.ixnebex.ui;

import com.ixnebex.client.BrowserI18n;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import rma.swing.list.RmaListModel;

/** The map windows to remove an item from: all listed, all selected at first. */
class RemoveMapItemPanel extends JPanel
{
	private static final long serialVersionUID = 1L;
	private final RmaListModel _model = new RmaListModel(false);
	private final MapList _list = new MapList(null, _model);

	RemoveMapItemPanel()
	{
		super(new BorderLayout(5, 5));
		_list.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		_list.setVisibleRowCount(8);
		add(new JLabel(BrowserI18n.getI18n("RemoveMapItemPanel.Label").getText()), BorderLayout.NORTH);
		add(new JScrollPane(_list), BorderLayout.CENTER);
	}

	/** Lists the map windows, all selected. */
	void fillForm(List maps)
	{
		// Clearing first means that filling the form a second time replaces the contents instead
		// of adding to them.
		_model.clear();
		for (Object map : maps)
		{
			_model.addElement(map);
		}
		// Selects every row; for example, three maps give the interval 0 to 2.
		_list.setSelectionInterval(0, maps.size() - 1);
	}

	int getMapCount()
	{
		return _model.getSize();
	}

	Object[] getSelectedMaps()
	{
		// The array follows the list's row order, not the order in which the rows were clicked.
		return _list.getSelectedValuesList().toArray();
	}

	/** @return true when a map window is selected */
	boolean isValidForm()
	{
		return !_list.isSelectionEmpty();
	}
}
