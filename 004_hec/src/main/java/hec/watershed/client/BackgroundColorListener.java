/*
 * Pushes the background color chosen in the panel's combo into its symbol renderer. DESELECTED
 * events return early, so only a newly selected item sets the color.
 */
package hec.watershed.client;

import java.awt.Color;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class BackgroundColorListener implements ItemListener {
	final CompPtLayerPanel panel;

	BackgroundColorListener(CompPtLayerPanel panel) {
		this.panel = panel;
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		if (e.getStateChange() == ItemEvent.DESELECTED) {
			return;
		}

		Color selectedColor = panel._backgroundColorCombo.getSelectedColor();
		panel._symbolRenderer.setBackgroundColor(selectedColor);
	}
}
