/*
 * Redirects the standard output when constructed, first rotating the previous log to a backup;
 * show only makes the window visible and does not touch the redirection.
 */
package com.ixnebex.client;

import com.ixnebex.examples.ensemble.ui.ConsoleOutputStream;
import com.ixnebex.message.MessageTab;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;

import org.apache.commons.io.output.TeeOutputStream;

/**
 * The program's console: from its start, the program's standard output goes on to the terminal,
 * to the console window and to a log file (the one before kept as .bak, which the window's
 * Previous Log shows); a line with "Error: " or "Exception: " is also posted in the messages pane.
 */
public class Console
{
	/** the messages view that errors of the output are posted in */
	MessageTab messageTab;
	private final ConsoleWindow _window = new ConsoleWindow();

	/** Takes over the standard output; @param logFile the log file of the output */
	public Console(String logFile) throws FileNotFoundException
	{
		File log = new File(logFile);
		File bak = new File(logFile + ".bak");
		// The old log becomes .bak only if no backup exists or the old backup could be deleted;
		// otherwise the FileOutputStream below truncates the old log.
		if (log.exists() && (!bak.exists() || bak.delete()))
		{
			log.renameTo(bak);
		}
		messageTab = Browser.getBrowserFrame().getMessagesView().getMessageView(BrowserFrame.DEFAULT_VIEW, true);
		ConsoleOutputStream toWindow = new ConsoleOutputStream(_window._editorPanel.getTextArea());
		toWindow.installOnSystemOut();
		// The tee wraps whatever System.out is after installOnSystemOut has run, so this order
		// decides which streams each line reaches besides the log file.
		PrintStream toFile = new PrintStream(new TeeOutputStream(System.out, new FileOutputStream(log)), true);
		System.setOut(new Console$2(this, toFile, true));
		_window.setToolTipText("LogFile=" + log.getAbsolutePath());
	}

	/** Shows the console window. */
	public void show()
	{
		_window.setVisible(true);
	}
}
