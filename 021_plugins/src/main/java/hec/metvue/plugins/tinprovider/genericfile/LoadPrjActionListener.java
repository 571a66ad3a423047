/*
 * Unlike its sibling listeners, it calls an instance method on the panel. The panel reference is
 * fixed at construction, and no other state is kept.
 */
package hec.metvue.plugins.tinprovider.genericfile;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes each action event unchanged to the panel's handleLoadPrj method.
 */
class LoadPrjActionListener implements ActionListener
{

		final GenericFileProjectionPanel panel;

		LoadPrjActionListener(GenericFileProjectionPanel panel)
		{
				this.panel = panel;
		}

		@Override
		public void actionPerformed(ActionEvent event)
		{
				panel.handleLoadPrj(event);
		}
}
