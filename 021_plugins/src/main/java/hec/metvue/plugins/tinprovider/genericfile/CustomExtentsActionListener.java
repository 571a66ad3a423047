/*
 * Ties the Custom extents radio button to its panel: actionPerformed passes the stored panel and
 * the event to the static handler, which rereads which extents source is chosen.
 */
package hec.metvue.plugins.tinprovider.genericfile;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes each action event and the panel to the static GenericFileProjectionPanel.handleCustomExtents.
 */
class CustomExtentsActionListener implements ActionListener
{

		final GenericFileProjectionPanel panel;

		CustomExtentsActionListener(GenericFileProjectionPanel panel)
		{
				this.panel = panel;
		}

		@Override
		public void actionPerformed(ActionEvent event)
		{
				GenericFileProjectionPanel.handleCustomExtents(panel, event);
		}
}
