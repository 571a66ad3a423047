/*
 * Forwards every action event, unchanged, to the owning MapWindowSettingsPanel's
 * onUseSameColorAsSurfaceChanged, so all of the behavior lives in that panel.
 */
package hec.metvue.gui.dialogs.global;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MapSettingsUseBackgroundListener implements ActionListener
{

	final MapWindowSettingsPanel panel;

	MapSettingsUseBackgroundListener(MapWindowSettingsPanel panel)
	{
		this.panel = panel;
	}

	@Override
	public void actionPerformed( ActionEvent evt )
	{
		panel.onUseSameColorAsSurfaceChanged( evt );
	}

}
