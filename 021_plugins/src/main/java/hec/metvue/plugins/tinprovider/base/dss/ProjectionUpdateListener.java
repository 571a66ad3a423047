/*
 * Passes each action event to handleProjectionUpdate on the TinDssProjectionPanel supplied at
 * construction; it holds no other state.
 */
package hec.metvue.plugins.tinprovider.base.dss;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ProjectionUpdateListener implements ActionListener{
	final TinDssProjectionPanel panel;

	ProjectionUpdateListener(TinDssProjectionPanel panel){
		this.panel= panel;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		this.panel.handleProjectionUpdate(e);
	}
}
