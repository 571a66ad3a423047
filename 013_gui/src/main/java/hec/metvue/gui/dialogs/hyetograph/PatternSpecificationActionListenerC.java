package hec.metvue.gui.dialogs.hyetograph;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes secondary action events through to the pattern specification panel.
 */
class PatternSpecificationActionListenerC implements ActionListener {
	final PatternSpecificationPanel panel;

	PatternSpecificationActionListenerC(PatternSpecificationPanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		this.panel.smoothingChanged(event);
	}
}
