/*
 * Forwards every action event, unchanged, to the owning MapWindowSettingsPanel's chooseFontColor,
 * so the color logic lives in that panel.
 */
package hec.metvue.gui.dialogs.global;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MapSettingsFontColorListener implements ActionListener
{

	final MapWindowSettingsPanel panel;

	MapSettingsFontColorListener(MapWindowSettingsPanel panel)
	{
		this.panel = panel;
	}

	@Override
	public void actionPerformed( ActionEvent evt )
	{
		panel.chooseFontColor( evt );
	}

}
