/*
 * Forwards every action event to TinDssProjectionPanel.handleProjectionChange together with the
 * panel given at construction, keeping no other state.
 */
package hec.metvue.plugins.tinprovider.base.dss;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ProjectionChangeListener implements ActionListener{
	final TinDssProjectionPanel panel;

	ProjectionChangeListener(TinDssProjectionPanel panel){
		this.panel= panel;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		TinDssProjectionPanel.handleProjectionChange(panel, e);
	}
}
