/*
 * Keeps the panel given at construction and no other state. Every click passes that panel to the
 * static handler, so all the behaviour lives in GenericFileProjectionPanel.
 */
package hec.metvue.plugins.tinprovider.genericfile;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes each action event and the panel to the static GenericFileProjectionPanel.handleHalfCellOffset.
 */
class HalfCellOffsetActionListener implements ActionListener
{

		final GenericFileProjectionPanel panel;

		HalfCellOffsetActionListener(GenericFileProjectionPanel panel)
		{
				this.panel = panel;
		}

		@Override
		public void actionPerformed(ActionEvent event)
		{
				GenericFileProjectionPanel.handleHalfCellOffset(panel, event);
		}
}
