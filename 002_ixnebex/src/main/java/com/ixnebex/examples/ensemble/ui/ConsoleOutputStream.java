package com.ixnebex.examples.ensemble.ui;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;

import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**Output stream that sends output to a JTextArea (console) on the swing thread,
 * and to the original stream if one was installed.
 */
public class ConsoleOutputStream extends OutputStream
{
	final JTextArea textArea;
	
	private OutputStream original = null;
	
	public ConsoleOutputStream(JTextArea textArea)
	{
		this.textArea = textArea;
	}

	@Override
	public void write(byte[] b, int off, int len) throws IOException
	{
		// Output also goes to the stream that was replaced, so it still reaches the terminal.
		if (this.original != null)
		{
			this.original.write(b, off, len);
		}
		// Each chunk is decoded on its own with the platform default charset.
		String str = new String(b, off, len);
		// JTextArea is changed only on the Swing thread. invokeLater runs tasks in order, so text
		// keeps its write order.
		SwingUtilities.invokeLater(new AppendTextTask(this, str));
	}
	
	@Override
	public void write(int b) throws IOException
	{
		//the array write also forwards to the original stream
		byte[] bytes = new byte[] { (byte) b };
		
		write(bytes, 0, 1);
	}
	
	public void installOnSystemOut()
	{
		// Must be captured before System.out is replaced, or output would loop back into this
		// stream.
		this.original = System.out;
		System.setOut(new PrintStream(this));
	}
}
