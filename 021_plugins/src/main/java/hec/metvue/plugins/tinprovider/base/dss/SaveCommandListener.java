/*
 * Passes each action event to handleSaveCommand on the TinDssSavePanel supplied at construction,
 * holding no other state.
 */
package hec.metvue.plugins.tinprovider.base.dss;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveCommandListener implements ActionListener{
	final TinDssSavePanel panel;

	SaveCommandListener(TinDssSavePanel panel){
		this.panel= panel;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		panel.handleSaveCommand(e);
	}
}
