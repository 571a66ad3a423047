/*
 * Forwards the view menu's previous-log item to the window, which opens the backup log in another
 * window.
 */
package com.ixnebex.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PreviousLogActionListener implements ActionListener
{
	final ConsoleWindow window;
	
	PreviousLogActionListener(ConsoleWindow w)
	{
		window = w;
	}
	
	public void actionPerformed( ActionEvent e )
	{
		window.viewPreviousLogAction();
	}
}
