/*
 * Passes each action event to handleProjectionCommand on the TinDssProjectionPanel supplied at
 * construction; it holds no other state.
 */
package hec.metvue.plugins.tinprovider.base.dss;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ProjectionCommandListener implements ActionListener{
	final TinDssProjectionPanel panel;

	ProjectionCommandListener(TinDssProjectionPanel panel){
		this.panel= panel;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		this.panel.handleProjectionCommand(e);
	}
}
