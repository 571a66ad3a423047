/*
 * Forwards the search menu's find item to the window's find action, which searches the text area.
 */
package com.ixnebex.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FindActionListener implements ActionListener
{
	final ConsoleWindow window;
	
	FindActionListener(ConsoleWindow w)
	{
		window = w;
	}
	
	/**
	 * Invoked when an action occurs.
	 */
	public void actionPerformed( ActionEvent e )
	{
		window.findAction();
	}
}
