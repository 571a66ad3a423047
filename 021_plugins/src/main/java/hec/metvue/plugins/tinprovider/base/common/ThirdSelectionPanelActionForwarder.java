/*
 * Forwards every action event from the control it listens to into thirdSelectionActionPerformed on
 * the TinCombinationAndSelectionPanel fixed at construction.
 */
package hec.metvue.plugins.tinprovider.base.common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ThirdSelectionPanelActionForwarder implements ActionListener
{
	final TinCombinationAndSelectionPanel onOwner;

	ThirdSelectionPanelActionForwarder(TinCombinationAndSelectionPanel owner)
	{
		onOwner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		onOwner.thirdSelectionActionPerformed(e);
	}
}
