/*
 * Forwards every mouse click on the component it is registered with, unchanged, to the owning
 * MapWindowSettingsPanel's onFontSizeChanged.
 */
package hec.metvue.gui.dialogs.global;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class MapSettingsMouseListener extends MouseAdapter
{

	final MapWindowSettingsPanel panel;

	MapSettingsMouseListener(MapWindowSettingsPanel panel)
	{
		this.panel = panel;
	}

	@Override
	public void mouseClicked( MouseEvent evt )
	{
		panel.onFontSizeChanged( evt );
	}

}
