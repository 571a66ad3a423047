/*
 * Re-runs the card's isComputable after each action event from one of its controls and enables or
 * disables the window's Compute button by the result.
 */
package hec.dssgui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** After each choice in a math card, enables Compute as the card is filled in. */
class MathPanel$MathCardPanel$ComputeActionListener implements ActionListener {
	final MathCardPanel panel;

	MathPanel$MathCardPanel$ComputeActionListener(MathCardPanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		panel.mathPanel.setComputeButtonEnabled(panel.isComputable());
	}
}
