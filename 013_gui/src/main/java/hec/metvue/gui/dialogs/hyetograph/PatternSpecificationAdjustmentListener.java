/*
 * An ActionListener that forwards every event to adjustmentChanged on the
 * PatternSpecificationPanel given at construction; that method only redraws the ordinal-count
 * label.
 */
package hec.metvue.gui.dialogs.hyetograph;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes primary action events through to the pattern specification panel.
 */
class PatternSpecificationAdjustmentListener implements ActionListener {
	final PatternSpecificationPanel panel;

	PatternSpecificationAdjustmentListener(PatternSpecificationPanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		panel.adjustmentChanged(event);
	}
}
