/*
 * Card of the smoothing tab for a forward moving average: one count, at least 2, with pressing a
 * key in the field going through the shared compute key listener. Unlike the centred card, it has
 * no input verifier, so isComputable is the only check on the count.
 */
package hec.dssgui;

import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JLabel;

import rma.swing.RmaJIntegerField;

/** The number of values (the value and those before it) a forward moving average is taken over. */
class SmoothingTab$ForwardMovingAveragePanel extends MathPanel$MathCardListPanel {
	protected JLabel _numberLabel;
	protected RmaJIntegerField _numberField;

	SmoothingTab$ForwardMovingAveragePanel(SmoothingTab tab) {
		super(tab);
		buildPanel();
	}

	@Override
	protected void buildPanel() {
		_numberLabel = new JLabel("Number to Average Over:");
		// Starts at 3, which already passes the check of at least 2.
		_numberField = new RmaJIntegerField(3, 5);
		_numberField.addKeyListener(new MathPanel$MathCardPanel$ComputeKeyListener(this));
		add(_numberLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
		add(_numberField, new GridBagConstraints(1, 0, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
		super.buildPanel();
	}

	@Override
	public boolean isComputable() {
		// An empty field reads as 0 and fails, and so does 1; any count of 2 or more passes, odd
		// or even.
		if (getNumberToAverageOver() < 2) {
			setStatusLineText(null, _numberLabel, " must be at least 2");
			return false;
		}
		clearStatusLineText();
		return true;
	}

	public int getNumberToAverageOver() {
		return _numberField.getText().trim().isEmpty() ? 0 : _numberField.getValue();
	}
}
