/*
 * Forwards every action event, unchanged, to the owning MapWindowSettingsPanel's
 * chooseBackgroundColor, so the color logic lives in that panel.
 */
package hec.metvue.gui.dialogs.global;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MapSettingsBkgColorListener implements ActionListener
{

	final MapWindowSettingsPanel panel;

	MapSettingsBkgColorListener(MapWindowSettingsPanel panel)
	{
		this.panel = panel;
	}

	@Override
	public void actionPerformed( ActionEvent evt )
	{
		panel.chooseBackgroundColor( evt );
	}

}
