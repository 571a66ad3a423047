/*
 * Adapter that passes each change event from the panel's duration count spinner to the static
 * HyetographSurfaceOptionsPanel.durationChanged, keeping only the panel reference.
 */
package hec.metvue.gui.dialogs.hyetograph;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Hands state changes from a surface-options control back to its panel.
 */
class HyetographSurfaceDurationListener implements ChangeListener {
	final HyetographSurfaceOptionsPanel panel;

	HyetographSurfaceDurationListener(HyetographSurfaceOptionsPanel panel) {
		this.panel = panel;
	}

	@Override
	public void stateChanged(ChangeEvent event) {
		HyetographSurfaceOptionsPanel.durationChanged(panel, event);
	}
}
