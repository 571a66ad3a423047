package hec.watershed.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Passes the connect to stream action on to the panel. */
class OtherProjectsConnectListener implements ActionListener
{
	final OtherProjectsPanel panel;
	OtherProjectsConnectListener(OtherProjectsPanel p)
	{
		panel = p;
	}


	public void actionPerformed(ActionEvent e)
	{
	  // All connect handling lives in connectToStreamAction; the event is not read.
	  panel.connectToStreamAction();
	}
}
