/*
 * Forwards the word wrap checkbox to the window, which applies and saves the checkbox's state.
 */
package com.ixnebex.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WordWrapActionListener implements ActionListener
{
	final ConsoleWindow window;
	
	
	WordWrapActionListener(ConsoleWindow w)
	{
		window = w;
	}
	
	public void actionPerformed( ActionEvent e )
	{
		window.wordWrapAction();
	}
}
