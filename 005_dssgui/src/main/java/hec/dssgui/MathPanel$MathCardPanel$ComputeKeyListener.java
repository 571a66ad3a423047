/*
 * Re-runs the card's isComputable on each key release, when the typed character is already in the
 * field, and sets Compute by the result.
 */
package hec.dssgui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** After each key typed in a field of a math card, enables Compute as the card is filled in. */
class MathPanel$MathCardPanel$ComputeKeyListener extends KeyAdapter {
	final MathCardPanel panel;

	MathPanel$MathCardPanel$ComputeKeyListener(MathCardPanel panel) {
		this.panel = panel;
	}

	@Override
	public void keyReleased(KeyEvent e) {
		panel.mathPanel.setComputeButtonEnabled(panel.isComputable());
	}
}
