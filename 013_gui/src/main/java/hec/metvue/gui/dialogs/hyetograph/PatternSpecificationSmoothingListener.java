/*
 * An ActionListener that forwards every event to smoothingChanged on the PatternSpecificationPanel
 * it holds; that method only redraws the ordinal-count label.
 */
package hec.metvue.gui.dialogs.hyetograph;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes secondary action events through to the pattern specification panel.
 */
class PatternSpecificationSmoothingListener implements ActionListener {
	final PatternSpecificationPanel panel;

	PatternSpecificationSmoothingListener(PatternSpecificationPanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		this.panel.smoothingChanged(event);
	}
}
