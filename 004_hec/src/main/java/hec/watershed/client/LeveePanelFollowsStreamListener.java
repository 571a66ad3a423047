/*
 * On each action event, copies the follows-stream check box state into the levee panel through
 * setFollowsStream.
 */
package hec.watershed.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LeveePanelFollowsStreamListener implements ActionListener
{
	final LeveePanel panel;
	LeveePanelFollowsStreamListener(LeveePanel p)
	{
		panel = p;
	}
	public void actionPerformed(ActionEvent e)
	{
		panel.setFollowsStream(panel.followsStreamCB.isSelected());
	}
}
