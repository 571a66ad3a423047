/*
 * Sends each action event, with the TinDateFilterOptions owner fixed at construction, to the
 * static TinDateFilterOptions.access$000.
 */
package hec.metvue.plugins.tinprovider.base.common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FirstDateFilterActionForwarder implements ActionListener
{
	final TinDateFilterOptions onOwner;

	FirstDateFilterActionForwarder(TinDateFilterOptions owner)
	{
		onOwner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		TinDateFilterOptions.access$000(onOwner, e);
	}
}
