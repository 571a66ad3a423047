/*
 * Ties the Folder button to its panel: actionPerformed calls handleFolder on the panel stored at
 * construction, and the listener keeps no other state.
 */
package hec.metvue.plugins.tinprovider.genericfile;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes each action event unchanged to the panel's handleFolder method.
 */
class FolderActionListener implements ActionListener
{

		final GenericFileProjectionPanel panel;

		FolderActionListener(GenericFileProjectionPanel panel)
		{
				this.panel = panel;
		}

		@Override
		public void actionPerformed(ActionEvent event)
		{
				panel.handleFolder(event);
		}
}
