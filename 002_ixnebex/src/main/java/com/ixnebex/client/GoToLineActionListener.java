/*
 * Forwards the search menu's go-to-line item to the window, which moves to a line number.
 */
package com.ixnebex.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GoToLineActionListener implements ActionListener
{
	final ConsoleWindow window;
	
	GoToLineActionListener(ConsoleWindow w)
	{
		window = w;
	}
	
	public void actionPerformed( ActionEvent e )
	{
		window.gotoLineAction();
	}
}
