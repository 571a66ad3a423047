/*
 * Builds a math card for filling gaps in a time series. It holds an integer field for the longest
 * run of missing values to fill and a check box for cumulative precipitation, read back by
 * getMaxMissing and isForPrecip. The card is enabled only when the selected container is a time
 * series. isComputable accepts a limit of 1 or more and otherwise puts a message naming the
 * field's label on the status line.
 */
package hec.dssgui;

import hec.io.DataContainer;
import hec.io.TimeSeriesContainer;

import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

import rma.swing.RmaJIntegerField;

/** Card for estimating missing values: the longest gap to fill, and whether the data is cumulative precipitation. */
class GeneralTab$EstimateForMissingPanel extends MathPanel$MathCardListPanel {
	private JLabel _maxMissingLabel;
	private RmaJIntegerField _maxMissingField;
	private JCheckBox _precipCheck;

	GeneralTab$EstimateForMissingPanel(GeneralTab parent) {
		super(parent);
		buildPanel();
	}

	@Override
	protected void buildPanel() {
		_maxMissingLabel = new JLabel("Maximum Number Missing Values to Estimate:");
		_maxMissingLabel.setDisplayedMnemonic('x');
		_maxMissingField = new RmaJIntegerField(1, 5);
		_maxMissingLabel.setLabelFor(_maxMissingField);
		_maxMissingField.addKeyListener(new MathPanel$MathCardPanel$ComputeKeyListener(this));
		_precipCheck = new JCheckBox("Cumulative Precipitation (only estimate if values increase)");
		_precipCheck.setMnemonic('u');
		add(_maxMissingLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
		add(_maxMissingField, new GridBagConstraints(1, 0, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
		add(_precipCheck, new GridBagConstraints(0, 1, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
		super.buildPanel();
	}

	public int getMaxMissing() {
		// A blank field gives 0, which isComputable then rejects with the "must be at least 1"
		// message.
		return _maxMissingField.getText().trim().isEmpty() ? 0 : _maxMissingField.getValue();
	}

	public boolean isForPrecip() {
		return _precipCheck.isSelected();
	}

	@Override
	public void setSelectedDataContainer(DataContainer dc) {
		// Any other container, or none at all, disables the whole card.
		setEnabled(dc instanceof TimeSeriesContainer);
	}

	@Override
	public boolean isComputable() {
		if (getMaxMissing() < 1) {
			setStatusLineText(null, _maxMissingLabel, " must be at least 1");
			return false;
		}
		clearStatusLineText();
		return true;
	}
}
