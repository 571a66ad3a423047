/*
 * Card of the transform tab that picks one time within each day, month or year. The level comes
 * from a combo and the time within it is free text, which must not be empty. Pressing a key in the
 * text field goes through the shared compute key listener. The getters give the computing code the
 * level, the trimmed text and the irregular flag. Whether the range is inclusive and the window
 * width are fixed rather than set by the user.
 */
package hec.dssgui;

import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JTextField;

import rma.swing.RmaJCheckBox;
import rma.swing.RmaJComboBox;

/**
 * The values at one time of each day, month or year: the time level, the time within it ("0800",
 * a day of the month, "15JAN"), and whether the result is irregular.
 */
class TransformTab$ExtractTimeSeriesPanel extends MathPanel$MathCardListPanel {
	protected JLabel _levelLabel = new JLabel("Time Level:");
	/**
	 * Offers only DAY, MONTH and YEAR; getTimeLevelString returns the chosen name as shown.
	 */
	protected RmaJComboBox _levelCombo = new RmaJComboBox(new String[] {"DAY", "MONTH", "YEAR"});
	protected JLabel _rangeLabel = new JLabel("Time within it:");
	protected JTextField _rangeField = new JTextField(10);
	/**
	 * Starts ticked, so the result is irregular unless the user clears it.
	 */
	protected RmaJCheckBox _irregularCB = new RmaJCheckBox("Irregular result", true);

	TransformTab$ExtractTimeSeriesPanel(TransformTab tab) {
		super(tab);
		buildPanel();
	}

	@Override
	protected void buildPanel() {
		add(_levelLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
		add(_levelCombo, new GridBagConstraints(1, 0, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
		add(_rangeLabel, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
		add(_rangeField, new GridBagConstraints(1, 1, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
		add(_irregularCB, new GridBagConstraints(0, 2, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
		_rangeField.addKeyListener(new MathPanel$MathCardPanel$ComputeKeyListener(this));
		super.buildPanel();
	}

	@Override
	public boolean isComputable() {
		// Only emptiness is checked here; the format of the text within the level is not.
		if (_rangeField.getText().trim().isEmpty()) {
			setStatusLineText("No ", _rangeLabel, " given");
			return false;
		}
		clearStatusLineText();
		return true;
	}

	public String getTimeLevelString() {
		return (String) _levelCombo.getSelectedItem();
	}

	public String getRange() {
		return _rangeField.getText().trim();
	}

	public boolean isInclusive() {
		// Always true; there is no control for it on this card.
		return true;
	}

	/** Minutes around the time within which a value is taken (0: the exact time). */
	public int getIntervalWindow() {
		return 0;
	}

	public boolean getIsIrregular() {
		return _irregularCB.isSelected();
	}
}
