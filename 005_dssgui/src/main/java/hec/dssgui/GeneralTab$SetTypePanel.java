/*
 * Builds a math card that sets the data type of a time series from an editable combo of types.
 * Selecting a time series enables the card and shows the series' current type. getType gives the
 * choice normalized for the operation, and isComputable refuses an empty choice.
 */
package hec.dssgui;

import hec.io.DataContainer;
import hec.io.TimeSeriesContainer;

import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JComboBox;
import javax.swing.JLabel;

/** Card that sets the data type of time series (period average, period cumulative, instantaneous). */
class GeneralTab$SetTypePanel extends MathPanel$MathCardListPanel {
	private static final String[] TYPES = {"PER-AVER", "PER-CUM", "INST-VAL", "INST-CUM"};
	/**
	 * Created with the field itself, so the combo already exists when the constructor calls
	 * buildPanel.
	 */
	private final JComboBox<String> _typeCombo = new JComboBox<String>(TYPES);

	GeneralTab$SetTypePanel(GeneralTab parent) {
		super(parent);
		buildPanel();
	}

	@Override
	protected void buildPanel() {
		JLabel label = new JLabel("Data Type:");
		label.setDisplayedMnemonic('y');
		label.setLabelFor(_typeCombo);
		// Editable, so a type that is not in the list can be typed in.
		_typeCombo.setEditable(true);
		add(label, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
		add(_typeCombo, new GridBagConstraints(1, 0, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
		super.buildPanel();
	}

	public String getType() {
		Object type = _typeCombo.getSelectedItem();
		// Trimmed and upper-cased, so " inst-val " becomes "INST-VAL"; when nothing is chosen the
		// result is an empty string.
		return type == null ? "" : type.toString().trim().toUpperCase();
	}

	@Override
	public void setSelectedDataContainer(DataContainer dc) {
		setEnabled(dc instanceof TimeSeriesContainer);
		// A null or empty type leaves the previous choice showing in the combo.
		if (dc instanceof TimeSeriesContainer && ((TimeSeriesContainer) dc).type != null && !((TimeSeriesContainer) dc).type.isEmpty()) {
			_typeCombo.setSelectedItem(((TimeSeriesContainer) dc).type);
		}
	}

	@Override
	public boolean isComputable() {
		if (getType().isEmpty()) {
			setStatusLineText("No data type chosen");
			return false;
		}
		clearStatusLineText();
		return true;
	}
}
