/*
 * Builds a math card for screening a time series against its forward moving average. It holds a
 * count of values to average, a change limit, a check box that turns invalid values to missing,
 * and a check box that enables a quality-flag combo. Both check boxes recompute whether the
 * compute button is enabled, and typing in the two fields goes through the shared compute key
 * listener. The getters turn the controls into the operation's parameters, and isComputable
 * reports the first missing piece on the status line.
 */
package hec.dssgui;

import hec.io.DataContainer;
import hec.io.TimeSeriesContainer;

import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;

import rma.swing.RmaJDecimalField;
import rma.swing.RmaJIntegerField;

/**
 * Card for screening time series against the forward moving average: the number of values
 * averaged, the change limit, whether invalid values become missing, and the quality flag set.
 */
class GeneralTab$ScreenForwardMovingPanel extends MathPanel$MathCardListPanel {
	private JLabel _numberLabel;
	private RmaJIntegerField _numberField;
	private JLabel _changeLabel;
	private RmaJDecimalField _changeField;
	private JCheckBox _toMissingCheck;
	private JCheckBox _qualityCheck;
	private JComboBox<String> _qualityCombo;

	GeneralTab$ScreenForwardMovingPanel(GeneralTab parent) {
		super(parent);
		buildPanel();
	}

	@Override
	protected void buildPanel() {
		_numberLabel = new JLabel("Number to Average Over:");
		_numberField = new RmaJIntegerField(3, 5);
		_changeLabel = new JLabel("Change Value Limit:");
		_changeField = new RmaJDecimalField();
		_changeField.setColumns(8);
		_toMissingCheck = new JCheckBox("Set invalid values to missing", true);
		_qualityCheck = new JCheckBox("Set Quality Flag to:");
		_qualityCombo = new JComboBox<String>(MathPanel.getQualityFlagList());
		// Disabled until Set Quality Flag is checked; the check box's listener then keeps the
		// combo's enabled state matching the box before rechecking the card.
		_qualityCombo.setEnabled(false);
		_qualityCheck.addActionListener(e -> {
			_qualityCombo.setEnabled(_qualityCheck.isSelected());
			mathPanel.setComputeButtonEnabled(isComputable());
		});
		_toMissingCheck.addActionListener(e -> mathPanel.setComputeButtonEnabled(isComputable()));
		MathPanel$MathCardPanel$ComputeKeyListener listener = new MathPanel$MathCardPanel$ComputeKeyListener(this);
		_numberField.addKeyListener(listener);
		_changeField.addKeyListener(listener);
		add(_numberLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
		add(_numberField, new GridBagConstraints(1, 0, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
		add(_changeLabel, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
		add(_changeField, new GridBagConstraints(1, 1, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
		add(_toMissingCheck, new GridBagConstraints(0, 2, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
		add(_qualityCheck, new GridBagConstraints(0, 3, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
		add(_qualityCombo, new GridBagConstraints(1, 3, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
		super.buildPanel();
	}

	public int getNumberToAverageOver() {
		return _numberField.getText().trim().isEmpty() ? 0 : _numberField.getValue();
	}

	public double getChangeValueLimit() {
		// isComputable refuses a blank limit, so the compute step only runs once a value has been
		// typed here.
		return _changeField.getValueUndefined();
	}

	public boolean getInvalidToMissing() {
		return _toMissingCheck.isSelected();
	}

	/** The flag's letter, empty when no flag is to be set. */
	public String getQualityFlag() {
		// Maps the combo's text to its flag letter through MathPanel. An unchecked box gives an
		// empty string, so no flag is set.
		return _qualityCheck.isSelected() ? MathPanel.getQualityFlagChar((String) _qualityCombo.getSelectedItem()) : "";
	}

	@Override
	public void setSelectedDataContainer(DataContainer dc) {
		setEnabled(dc instanceof TimeSeriesContainer);
		// After the card is enabled, the combo is set back to follow the check box, in case
		// enabling the card enabled the combo as well.
		if (dc instanceof TimeSeriesContainer) {
			_qualityCombo.setEnabled(_qualityCheck.isSelected());
		}
	}

	@Override
	public boolean isComputable() {
		// The checks run in order and only the first failure is reported: a count below 1 (a blank
		// count gives 0), then a blank change limit, then neither output choice selected.
		if (getNumberToAverageOver() < 1) {
			setStatusLineText(null, _numberLabel, " must be at least 1");
			return false;
		}
		if (_changeField.getText().trim().isEmpty()) {
			setStatusLineText("No ", _changeLabel, " entered");
			return false;
		}
		if (!_toMissingCheck.isSelected() && !_qualityCheck.isSelected()) {
			setStatusLineText("Either 'Set invalid values to missing' or 'Set Quality Flag to' needs to be selected.");
			return false;
		}
		clearStatusLineText();
		return true;
	}
}
