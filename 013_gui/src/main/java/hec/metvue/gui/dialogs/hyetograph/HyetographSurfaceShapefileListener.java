/*
 * An ActionListener that hands each event, with the HyetographSurfaceOptionsPanel it was built
 * with, to that panel class's static shapefileChoiceChanged method. It keeps no other state.
 */
package hec.metvue.gui.dialogs.hyetograph;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Hands action events from the surface-options panel back to the panel.
 */
class HyetographSurfaceShapefileListener implements ActionListener {
	final HyetographSurfaceOptionsPanel panel;

	HyetographSurfaceShapefileListener(HyetographSurfaceOptionsPanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		HyetographSurfaceOptionsPanel.shapefileChoiceChanged(panel, event);
	}
}
