/*
 * An ActionListener that passes every event, with the PatternSpecificationPanel it holds, to the
 * panel class's static patternChanged method, which redraws the ordinal-count label.
 */
package hec.metvue.gui.dialogs.hyetograph;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes another action event through to the pattern specification panel.
 */
class PatternSpecificationPatternListener implements ActionListener {
	final PatternSpecificationPanel panel;

	PatternSpecificationPatternListener(PatternSpecificationPanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		PatternSpecificationPanel.patternChanged(panel, event);
	}
}
