/*
 * Swing card for interpolating data sets at a new regular interval. It lays out a two-row grid
 * with the interval chooser on top and the time offset below it. A change to either one fires a
 * ComputeActionListener on this panel. isComputable decides whether the computation may run and
 * puts the reason into the status line, and the two getters pass the chosen interval and offset on
 * as strings.
 */
package hec.dssgui;

import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JLabel;

/** The new regular interval (and its offset) at whose times the data sets are interpolated. */
class TransformTab$InterpolateAtRegularPanel extends MathPanel$MathCardListPanel {
	protected JLabel _intervalLabel = new JLabel("New Time Interval:");
	protected TimeIntervalPanel _intervalPanel = new TimeIntervalPanel(TimeIntervalPanel.REGULAR);
	protected JLabel _offsetLabel = new JLabel("Time Offset:");
	protected TimeOffsetPanel _offsetPanel = new TimeOffsetPanel();

	TransformTab$InterpolateAtRegularPanel(TransformTab tab) {
		super(tab);
		// Runs after super(tab) returns, when the field initializers have run, so the labels and
		// panels it adds are already set.
		buildPanel();
	}

	@Override
	protected void buildPanel() {
		add(_intervalLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
		add(_intervalPanel, new GridBagConstraints(1, 0, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
		add(_offsetLabel, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
		add(_offsetPanel, new GridBagConstraints(1, 1, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
		_intervalPanel._intervalCombo.addActionListener(new MathPanel$MathCardPanel$ComputeActionListener(this));
		_offsetPanel.addActionListener(new MathPanel$MathCardPanel$ComputeActionListener(this));
		super.buildPanel();
	}

	@Override
	public boolean isComputable() {
		// The interval is checked first, so when both are missing only the interval message is
		// shown.
		if (!_intervalPanel.hasValidData()) {
			setStatusLineText("No ", _intervalLabel, " selected");
			return false;
		}
		if (!_offsetPanel.hasValidData()) {
			setStatusLineText(null, _offsetLabel, " is incomplete");
			return false;
		}
		clearStatusLineText();
		return true;
	}

	public String getTimeIntervalString() {
		return _intervalPanel.getIntervalString();
	}

	public String getTimeOffsetString() {
		return _offsetPanel.getIntervalString();
	}
}
