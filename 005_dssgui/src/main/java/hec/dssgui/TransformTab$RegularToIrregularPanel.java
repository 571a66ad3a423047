/*
 * Swing card with one grid row for choosing the irregular block size. Choosing a block fires a
 * ComputeActionListener, and isComputable reports a missing choice in the status line.
 * getTimeIntervalString passes the choice on, as PseudoToIrregularPanel's compute reads it.
 */
package hec.dssgui;

import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JLabel;

/** The block size (IR-DAY to IR-CENTURY) the irregular series is stored in. */
class TransformTab$RegularToIrregularPanel extends MathPanel$MathCardListPanel {
	protected JLabel _blockLabel = new JLabel("Irregular Block Size:");
	protected TimeIntervalPanel _blockPanel = new TimeIntervalPanel(TimeIntervalPanel.IRREGULAR);

	TransformTab$RegularToIrregularPanel(TransformTab tab) {
		super(tab);
		// Called here, after super(tab), because the block label and panel fields are set only
		// once the superclass constructor has returned.
		buildPanel();
	}

	@Override
	protected void buildPanel() {
		add(_blockLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
		add(_blockPanel, new GridBagConstraints(1, 0, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
		_blockPanel._intervalCombo.addActionListener(new MathPanel$MathCardPanel$ComputeActionListener(this));
		super.buildPanel();
	}

	@Override
	public boolean isComputable() {
		if (!_blockPanel.hasValidData()) {
			setStatusLineText("No ", _blockLabel, " selected");
			return false;
		}
		clearStatusLineText();
		return true;
	}

	public String getTimeIntervalString() {
		return _blockPanel.getIntervalString();
	}
}
