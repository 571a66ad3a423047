/*
 * Forwards every action event from the control it listens to into fourthOptionActionPerformed on
 * the TinCombinationOptionsPanel fixed at construction.
 */
package hec.metvue.plugins.tinprovider.base.common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FourthOptionsPanelActionForwarder implements ActionListener
{
	final TinCombinationOptionsPanel onOwner;

	FourthOptionsPanelActionForwarder(TinCombinationOptionsPanel owner)
	{
		onOwner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		onOwner.fourthOptionActionPerformed(e);
	}
}
