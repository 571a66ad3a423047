/*
 * Forwards every action event, unchanged, to the owning MapWindowSettingsPanel's showFontChooser,
 * so the font logic lives in that panel.
 */
package hec.metvue.gui.dialogs.global;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MapSettingsFontListener implements ActionListener
{

	final MapWindowSettingsPanel panel;

	MapSettingsFontListener(MapWindowSettingsPanel panel)
	{
		this.panel = panel;
	}

	@Override
	public void actionPerformed( ActionEvent evt )
	{
		panel.showFontChooser( evt );
	}

}
