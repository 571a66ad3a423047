/*
 * Hides the console window when its close menu item fires, through the window's close action.
 */
package com.ixnebex.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseActionListener implements ActionListener
{
	final ConsoleWindow window;
	
	CloseActionListener(ConsoleWindow w)
	{
		window = w;
	}
	
	public void actionPerformed( ActionEvent e )
	{
		window.closeAction();
	}
}
