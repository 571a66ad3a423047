/*
 * Forwards every action event, unchanged, to the owning MapWindowSettingsPanel's
 * onUseBackgroundChanged, so all of the behavior lives in that panel.
 */
package hec.metvue.gui.dialogs.global;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MapSettingsBackgroundChangeListener implements ActionListener
{

	final MapWindowSettingsPanel panel;

	MapSettingsBackgroundChangeListener(MapWindowSettingsPanel panel)
	{
		this.panel = panel;
	}

	@Override
	public void actionPerformed( ActionEvent evt )
	{
		panel.onUseBackgroundChanged( evt );
	}

}
