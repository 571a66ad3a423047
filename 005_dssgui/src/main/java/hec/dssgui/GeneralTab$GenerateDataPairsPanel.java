/*
 * Extends the data-set card for making paired data from two time series. The list offers only time
 * series, the selected container must also be one and is kept out of the list, and a check box (on
 * at first) asks for the pairs to be sorted by x.
 */
package hec.dssgui;

import hec.io.TimeSeriesContainer;

import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JCheckBox;

/**
 * Card for generating data pairs: the time series whose values become the y values against the
 * selected series' values (x) at the same times, sorted by x when asked.
 */
class GeneralTab$GenerateDataPairsPanel extends DataSetPanel {
	private JCheckBox _sortCheck;

	GeneralTab$GenerateDataPairsPanel(GeneralTab parent) {
		super(parent);
		setListClassType(TimeSeriesContainer.class);
		setSelectedClassType(TimeSeriesContainer.class);
		setShowSelectedContainer(false);
		setDataSetLabel("Time Series for Y Values", 'T');
	}

	@Override
	protected void buildPanel() {
		// The parent's rows are laid out first, so the sort check box is placed below them at row
		// 3, spanning both columns.
		super.buildPanel();
		_sortCheck = new JCheckBox("Sort the pairs by X", true);
		_sortCheck.setMnemonic('S');
		add(_sortCheck, new GridBagConstraints(0, 3, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
	}

	public boolean isSorted() {
		return _sortCheck.isSelected();
	}
}
