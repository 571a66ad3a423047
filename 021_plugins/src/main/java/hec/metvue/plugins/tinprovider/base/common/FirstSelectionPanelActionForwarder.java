/*
 * Forwards every action event from the control it listens to into firstSelectionActionPerformed on
 * the TinCombinationAndSelectionPanel fixed at construction.
 */
package hec.metvue.plugins.tinprovider.base.common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FirstSelectionPanelActionForwarder implements ActionListener
{
	final TinCombinationAndSelectionPanel onOwner;

	FirstSelectionPanelActionForwarder(TinCombinationAndSelectionPanel owner)
	{
		onOwner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		onOwner.firstSelectionActionPerformed(e);
	}
}
