/*
 * Sends each action event, with the TinDateFilterOptions owner fixed at construction, to the
 * static TinDateFilterOptions.access$100.
 */
package hec.metvue.plugins.tinprovider.base.common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SecondDateFilterActionForwarder implements ActionListener
{
	final TinDateFilterOptions onOwner;

	SecondDateFilterActionForwarder(TinDateFilterOptions owner)
	{
		onOwner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		TinDateFilterOptions.access$100(onOwner, e);
	}
}
