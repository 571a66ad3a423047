/*
 * Pushes the foreground color chosen in the panel's combo into its symbol renderer. DESELECTED
 * events return early, so only a newly selected item sets the color.
 */
package hec.watershed.client;

import java.awt.Color;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ForegroundColorListener implements ItemListener {
	final CompPtLayerPanel panel;

	ForegroundColorListener(CompPtLayerPanel panel) {
		this.panel = panel;
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		if (e.getStateChange() == ItemEvent.DESELECTED) {
			return;
		}

		Color selectedColor = panel._foregroundColorCombo.getSelectedColor();
		panel._symbolRenderer.setForegroundColor(selectedColor);
	}
}
