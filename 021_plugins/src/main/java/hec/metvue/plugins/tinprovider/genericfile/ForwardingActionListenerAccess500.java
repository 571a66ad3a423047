package hec.metvue.plugins.tinprovider.genericfile;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes each action event and the panel to the static GenericFileProjectionPanel.handleRoundExtents.
 */
class ForwardingActionListenerAccess500 implements ActionListener
{

		final GenericFileProjectionPanel panel;

		ForwardingActionListenerAccess500(GenericFileProjectionPanel panel)
		{
				this.panel = panel;
		}

		@Override
		public void actionPerformed(ActionEvent event)
		{
				GenericFileProjectionPanel.handleRoundExtents(panel, event);
		}
}
