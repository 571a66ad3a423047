/*
 * Forwards every action event from the control it listens to into firstOptionActionPerformed on
 * the TinCombinationOptionsPanel fixed at construction.
 */
package hec.metvue.plugins.tinprovider.base.common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FirstOptionsPanelActionForwarder implements ActionListener
{
	final TinCombinationOptionsPanel onOwner;

	FirstOptionsPanelActionForwarder(TinCombinationOptionsPanel owner)
	{
		onOwner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		onOwner.firstOptionActionPerformed(e);
	}
}
