/*
 * Forwards the format menu's font item to the window, which opens a chooser and saves the pick.
 */
package com.ixnebex.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FontActionListener implements ActionListener
{
	final ConsoleWindow window;
	
	
	FontActionListener(ConsoleWindow w)
	{
		window = w;
	}
	
	/**
	 * Invoked when an action occurs.
	 */
	public void actionPerformed( ActionEvent e )
	{
		window.fontAction();
	}
}
