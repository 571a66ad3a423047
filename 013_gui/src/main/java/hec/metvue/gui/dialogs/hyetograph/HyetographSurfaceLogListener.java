/*
 * Adapter that passes each change event from the panel's log check box to the static
 * HyetographSurfaceOptionsPanel.logChoiceChanged, keeping only the panel reference.
 */
package hec.metvue.gui.dialogs.hyetograph;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Hands a second control's state changes back to the surface-options panel.
 */
class HyetographSurfaceLogListener implements ChangeListener {
	final HyetographSurfaceOptionsPanel panel;

	HyetographSurfaceLogListener(HyetographSurfaceOptionsPanel panel) {
		this.panel = panel;
	}

	@Override
	public void stateChanged(ChangeEvent event) {
		HyetographSurfaceOptionsPanel.logChoiceChanged(panel, event);
	}
}
