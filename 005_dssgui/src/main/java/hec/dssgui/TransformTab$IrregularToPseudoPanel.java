/*
 * Swing card that renames an irregular series as pseudo-regular. One grid row holds the interval
 * chooser, and a change to it fires a ComputeActionListener. isComputable blocks the run until an
 * interval is chosen, and compute builds the renamed result.
 */
package hec.dssgui;

import hec.heclib.dss.DSSPathname;
import hec.hecmath.HecMath;
import hec.hecmath.HecMathException;
import hec.hecmath.TimeSeriesMath;

import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JLabel;

/**
 * Names an irregular series as pseudo-regular: its values stay at their times, its E part becomes
 * "~" and the interval the user gives ("~1DAY").
 */
class TransformTab$IrregularToPseudoPanel extends MathPanel$MathCardListPanel {
	protected JLabel _intervalLabel = new JLabel("Pseudo-regular Interval:");
	protected TimeIntervalPanel _intervalPanel = new TimeIntervalPanel(TimeIntervalPanel.REGULAR);

	TransformTab$IrregularToPseudoPanel(TransformTab tab) {
		super(tab);
		buildPanel();
	}

	@Override
	protected void buildPanel() {
		add(_intervalLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
		add(_intervalPanel, new GridBagConstraints(1, 0, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
		_intervalPanel._intervalCombo.addActionListener(new MathPanel$MathCardPanel$ComputeActionListener(this));
		super.buildPanel();
	}

	@Override
	public boolean isComputable() {
		if (!_intervalPanel.hasValidData()) {
			setStatusLineText("No ", _intervalLabel, " selected");
			return false;
		}
		clearStatusLineText();
		return true;
	}

	/** The series named pseudo-regular. */
	public HecMath compute(TimeSeriesMath math) throws HecMathException {
		// The series is first converted with the IR-YEAR block; only the E part of the result's
		// pathname is replaced afterwards, so with the interval 3HOUR it becomes ~3HOUR while the
		// other parts stay.
		HecMath r = math.convertToIrregular("IR-YEAR");
		DSSPathname path = new DSSPathname(r.getPath());
		path.setEPart("~" + _intervalPanel.getIntervalString());
		// The new pathname is set on the converted series, not on the math passed in.
		r.setPathname(path.getPathname());
		return r;
	}
}
