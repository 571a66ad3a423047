/*
 * Forwards each action event, with the panel given at construction, to the static
 * TinDssSavePanel.handleSaveChange; it holds no other state.
 */
package hec.metvue.plugins.tinprovider.base.dss;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveChangeListener implements ActionListener{
	final TinDssSavePanel panel;

	SaveChangeListener(TinDssSavePanel panel){
		this.panel= panel;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		TinDssSavePanel.handleSaveChange(panel, e);
	}
}
