/*
 * Forwards every action event to TinDssProjectionPanel.handleProjectionAction together with the
 * panel given at construction, keeping no other state.
 */
package hec.metvue.plugins.tinprovider.base.dss;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ProjectionActionListener implements ActionListener{
	final TinDssProjectionPanel panel;

	ProjectionActionListener(TinDssProjectionPanel panel){
		this.panel= panel;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		TinDssProjectionPanel.handleProjectionAction(panel, e);
	}
}
