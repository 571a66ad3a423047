package com.ixnebex.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Handler for the refresh item: reads the window's log file again.
 */
class RefreshActionListener implements ActionListener
{
	final ConsoleWindow window;
	
	RefreshActionListener(ConsoleWindow w)
	{
		window = w;
	}
	
	public void actionPerformed( ActionEvent e )
	{
		window.readFile();
	}
}
