package com.ixnebex.client;

/**
 * Focuses the text area and moves the caret to the start.
 */
class FocusTextAreaRunnable implements Runnable
{
	final ConsoleWindow window;
	
	FocusTextAreaRunnable(ConsoleWindow w)
	{
		window = w;
	}
	
	/**
	 * Queued by setVisible, so it runs after the window is shown; the caret then goes to offset 0.
	 */
	public void run()
	{
		window._editorPanel.getTextArea().requestFocus();
		window._editorPanel.getTextArea().setCaretPosition( 0 );
	}
}
