/*
 * Builds a math card with two labelled number fields and a message line beneath them. The
 * constructor's flag makes both fields integer-only or both decimal, and the caller reads the
 * fields back as numbers. Both fields share one compute key listener, so typing in either lets the
 * card be checked again. value() turns blank or unreadable text into MISSING, and isComputable
 * uses that to decide whether the compute step may run: integer mode needs both fields, decimal
 * mode needs either. The labels' text and mnemonics are set afterwards through setLabelText and
 * setLabel2Text.
 */
package hec.dssgui;

import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JTextField;

import rma.swing.RmaJDecimalField;
import rma.swing.RmaJIntegerField;

/**
 * Card with two number fields (whole numbers when asked, as for rounding off) and a message line;
 * a blank field comes back as the missing value.
 */
class GeneralTab$DoubleFieldPanel extends MathPanel$MathCardListPanel {
	/**
	 * Returned for a blank or unparseable field and compared against by isComputable; a typed
	 * number exactly equal to it is treated the same as a blank field.
	 */
	private static final double MISSING = -3.4028234663852886E38;
	/**
	 * Chooses integer or decimal fields and, in isComputable, whether both fields or just one must
	 * hold a number.
	 */
	private final boolean _integers;
	private JLabel _label;
	private JLabel _label2;
	private JTextField _field;
	private JTextField _field2;
	protected JLabel _messageLabel;

	GeneralTab$DoubleFieldPanel(GeneralTab parent, boolean integers) {
		super(parent);
		_integers = integers;
		// buildPanel reads _integers, so it is called only after that field has been assigned.
		buildPanel();
	}

	@Override
	protected void buildPanel() {
		_label = new JLabel();
		_label2 = new JLabel();
		_field = _integers ? new RmaJIntegerField() : new RmaJDecimalField();
		_field2 = _integers ? new RmaJIntegerField() : new RmaJDecimalField();
		_field.setColumns(8);
		_field2.setColumns(8);
		_label.setLabelFor(_field);
		_label2.setLabelFor(_field2);
		MathPanel$MathCardPanel$ComputeKeyListener listener = new MathPanel$MathCardPanel$ComputeKeyListener(this);
		_field.addKeyListener(listener);
		_field2.addKeyListener(listener);
		// A single space, so the message row has height before any message is set.
		_messageLabel = new JLabel(" ");
		add(_label, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
		add(_field, new GridBagConstraints(1, 0, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
		add(_label2, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
		add(_field2, new GridBagConstraints(1, 1, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
		add(_messageLabel, new GridBagConstraints(0, 2, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
		super.buildPanel();
	}

	public void setLabelText(String text, char mnemonic) {
		_label.setText(text);
		_label.setDisplayedMnemonic(mnemonic);
	}

	public void setLabel2Text(String text, char mnemonic) {
		_label2.setText(text);
		_label2.setDisplayedMnemonic(mnemonic);
	}

	private static double value(JTextField field) {
		String text = field.getText().trim();
		if (text.isEmpty()) {
			return MISSING;
		}
		try {
			// Thousands separators are dropped before parsing, so "1,250.5" reads as 1250.5; text
			// that still does not parse falls back to MISSING.
			return Double.parseDouble(text.replace(",", ""));
		}
		catch (NumberFormatException e) {
			return MISSING;
		}
	}

	/** The first field's number, the missing value when blank. */
	public double getConstantInt() {
		return value(_field);
	}

	/** The second field's number, the missing value when blank. */
	public double get2ndConstantInt() {
		return value(_field2);
	}

	public String getConstantText() {
		return _field.getText().trim();
	}

	public String getConstant2Text() {
		return _field2.getText().trim();
	}

	@Override
	public boolean isComputable() {
		boolean first = getConstantInt() != MISSING, second = get2ndConstantInt() != MISSING;
		// Integer mode needs both fields and decimal mode at least one. A first field of 2 with a
		// blank second passes in decimal mode; in integer mode the same input fails with "Both
		// numbers are needed".
		if (_integers ? !first || !second : !first && !second) {
			setStatusLineText(_integers ? "Both numbers are needed" : "No value entered");
			return false;
		}
		clearStatusLineText();
		return true;
	}
}
