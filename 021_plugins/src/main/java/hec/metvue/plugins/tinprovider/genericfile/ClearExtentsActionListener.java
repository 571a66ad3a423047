/*
 * Ties the Clear Extents button to its panel: actionPerformed calls handleClearExtents on the
 * panel stored at construction, and the listener keeps no other state.
 */
package hec.metvue.plugins.tinprovider.genericfile;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes each action event unchanged to the panel's handleClearExtents method.
 */
class ClearExtentsActionListener implements ActionListener
{

		final GenericFileProjectionPanel panel;

		ClearExtentsActionListener(GenericFileProjectionPanel panel)
		{
				this.panel = panel;
		}

		@Override
		public void actionPerformed(ActionEvent event)
		{
				panel.handleClearExtents(event);
		}
}
