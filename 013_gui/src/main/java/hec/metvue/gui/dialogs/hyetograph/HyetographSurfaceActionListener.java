package hec.metvue.gui.dialogs.hyetograph;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Hands action events from the surface-options panel back to the panel.
 */
class HyetographSurfaceActionListener implements ActionListener {
	final HyetographSurfaceOptionsPanel panel;

	HyetographSurfaceActionListener(HyetographSurfaceOptionsPanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		HyetographSurfaceOptionsPanel.shapefileChoiceChanged(panel, event);
	}
}
