/*
 * Forwards the file menu's print item to the console window, which prints through its editor
 * panel.
 */
package com.ixnebex.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrintActionListener implements ActionListener
{
	final ConsoleWindow window;
	
	PrintActionListener(ConsoleWindow w)
	{
		window = w;
	}
	
	public void actionPerformed( ActionEvent e )
	{
		window.printAction();
	}
}
