/*
 * Appends one captured text chunk to the console text area; ConsoleOutputStream posts it to the
 * Swing event thread.
 */
package com.ixnebex.examples.ensemble.ui;

class AppendTextTask implements Runnable
{
	final String text;
	final ConsoleOutputStream stream;
	
	AppendTextTask(ConsoleOutputStream outputStream, String strToWrite)
	{
		this.stream = outputStream;
		this.text = strToWrite;
	}

	@Override
	public void run()
	{
		this.stream.textArea.append(this.text);
	}
}
