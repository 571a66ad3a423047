/*
 * Keeps only the panel set at construction. Each action event goes with that panel to the static
 * handler, so all the behaviour lives in GenericFileProjectionPanel.
 */
package hec.metvue.plugins.tinprovider.genericfile;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes each action event and the panel to the static GenericFileProjectionPanel.handleRoundExtents.
 */
class RoundExtentsActionListener implements ActionListener
{

		final GenericFileProjectionPanel panel;

		RoundExtentsActionListener(GenericFileProjectionPanel panel)
		{
				this.panel = panel;
		}

		@Override
		public void actionPerformed(ActionEvent event)
		{
				GenericFileProjectionPanel.handleRoundExtents(panel, event);
		}
}
