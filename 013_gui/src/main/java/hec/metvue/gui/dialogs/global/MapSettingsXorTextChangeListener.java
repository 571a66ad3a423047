/*
 * Forwards every action event, unchanged, to the owning MapWindowSettingsPanel's onXorTextChanged,
 * so all of the behavior lives in that panel.
 */
package hec.metvue.gui.dialogs.global;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MapSettingsXorTextChangeListener implements ActionListener
{

	final MapWindowSettingsPanel panel;

	MapSettingsXorTextChangeListener(MapWindowSettingsPanel panel)
	{
		this.panel = panel;
	}

	@Override
	public void actionPerformed( ActionEvent evt )
	{
		panel.onXorTextChanged( evt );
	}

}
