package com.ixnebex.client;

import javax.swing.text.Document;

/**
 * Appends a message to the panel's text area.
 */
class AppendTextRunnable implements Runnable
{
	final String message;
	final ConsoleWindow.EditorPanel panel;
	
	
	AppendTextRunnable(ConsoleWindow.EditorPanel p, String m)
	{
		panel = p;
		message = m;
	}
	
	/**
	 * Queued by printMessage when it is called off the event dispatch thread, so the document is
	 * changed only there.
	 */
	public void run()
	{
		try
		{
			Document doc = panel.getTextArea().getDocument();
			int docLength = doc.getLength();
			// The length read just before the insert is the insert offset, so the message is
			// always appended at the end.
			doc.insertString(docLength, message, null);

			// Make messages appear on screen as added.
			if (panel.consoleWindow._stayInSyncMenuItem.isSelected() )
			{
				if ( panel.isVisible() )
				{
					panel.scroll( docLength );
				}

			} // if ( _stayInSyncMenuItem.isSelected() )
		}
		catch (javax.swing.text.BadLocationException ble)
		{
			System.out.println(ble);
		}
	}
}
