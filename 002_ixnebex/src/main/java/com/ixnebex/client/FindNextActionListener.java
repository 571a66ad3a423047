/*
 * Forwards a find-next menu event to the console window's find-next action method.
 */
package com.ixnebex.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FindNextActionListener implements ActionListener
{
	final ConsoleWindow window;
	
	FindNextActionListener(ConsoleWindow w)
	{
		window = w;
	}
	
	public void actionPerformed( ActionEvent e )
	{
		window.findNextAction();
	}
}
