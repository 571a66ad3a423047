/*
 * Card of the smoothing tab that collects the window of a centred moving average: a count that
 * must be odd and at least 3, plus two options. The field's verifier and isComputable both check
 * the count, and pressing a key in the field goes through the shared compute key listener. The
 * computing code reads the three getters once isComputable has passed.
 */
package hec.dssgui;

import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JLabel;

import rma.swing.RmaJCheckBox;
import rma.swing.RmaJIntegerField;

/**
 * The number of values to average over (odd, at least 3) of a centred moving average or an
 * olympic smoothing, whether only valid values are averaged and whether the ends are averaged
 * over fewer values.
 */
class SmoothingTab$CenteredMovingAveragePanel extends MathPanel$MathCardListPanel {
	protected JLabel _numberLabel;
	protected RmaJIntegerField _numberField;
	protected RmaJCheckBox _onlyValidCB;
	protected RmaJCheckBox _reducedCB;
	/**
	 * Kept so the verifier built in buildPanel can be given the tab; it must be set before
	 * buildPanel runs, which the constructor ensures.
	 */
	final SmoothingTab tab;

	SmoothingTab$CenteredMovingAveragePanel(SmoothingTab tab) {
		super(tab);
		this.tab = tab;
		buildPanel();
	}

	@Override
	protected void buildPanel() {
		_numberLabel = new JLabel("Number to Average Over:");
		// Starts at 3, the smallest count that passes isComputable.
		_numberField = new RmaJIntegerField(3, 5);
		_numberField.setInputVerifier(new SmoothingTab$NumToAveVerifier(tab));
		_numberField.addKeyListener(new MathPanel$MathCardPanel$ComputeKeyListener(this));
		// Only Valid Values starts ticked and reduced ends starts unticked.
		_onlyValidCB = new RmaJCheckBox("Only Valid Values", true);
		_reducedCB = new RmaJCheckBox("Use Reduced Number of Values at Ends", false);
		add(_numberLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
		add(_numberField, new GridBagConstraints(1, 0, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
		add(_onlyValidCB, new GridBagConstraints(0, 1, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
		add(_reducedCB, new GridBagConstraints(0, 2, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
		super.buildPanel();
	}

	@Override
	public boolean isComputable() {
		// An empty field reads as 0 and so fails; 4 fails as even, while 3 and 5 pass.
		int n = getNumberToAverageOver();
		if (n < 3 || n % 2 == 0) {
			setStatusLineText(null, _numberLabel, " must be odd and greater than 2");
			return false;
		}
		clearStatusLineText();
		return true;
	}

	public int getNumberToAverageOver() {
		// A blank or whitespace-only field gives 0 instead of asking the field for a value.
		return _numberField.getText().trim().isEmpty() ? 0 : _numberField.getValue();
	}

	public boolean useOnlyValidValues() {
		return _onlyValidCB.isSelected();
	}

	public boolean useReducedValues() {
		return _reducedCB.isSelected();
	}
}
