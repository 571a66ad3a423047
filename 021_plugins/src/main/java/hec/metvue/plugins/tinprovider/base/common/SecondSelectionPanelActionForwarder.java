/*
 * Forwards every action event from the control it listens to into secondSelectionActionPerformed
 * on the owning TinCombinationAndSelectionPanel, which is fixed at construction.
 */
package hec.metvue.plugins.tinprovider.base.common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SecondSelectionPanelActionForwarder implements ActionListener
{
	final TinCombinationAndSelectionPanel onOwner;

	SecondSelectionPanelActionForwarder(TinCombinationAndSelectionPanel owner)
	{
		onOwner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		onOwner.secondSelectionActionPerformed(e);
	}
}
