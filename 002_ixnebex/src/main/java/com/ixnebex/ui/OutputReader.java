/*
 * Pumps one process stream line by line into a ProcessOutput on its own daemon thread. The
 * constructor starts the thread, and close joins it before closing the reader, so the output is
 * complete only after close returns.
 */
package com.ixnebex.ui;

import com.ixnebex.io.ProcessOutput;

import java.io.BufferedReader;
import java.io.IOException;

/**
 * Thread that reads one output stream of a process launched by {@link RmaStack} into its
 * {@link ProcessOutput}; it starts reading when it is made. Error lines also go to System.err.
 */
class OutputReader extends Thread
{
	final RmaStack _stack;
	private final BufferedReader _reader;
	private final ProcessOutput _results;
	private final boolean _stdErr;

	OutputReader(RmaStack stack, BufferedReader reader, ProcessOutput results, String label, boolean stdErr)
	{
		super(label + " of " + results.getCommand());
		_stack = stack;
		_reader = reader;
		_results = results;
		_stdErr = stdErr;
		// A daemon thread, so a stream that never ends cannot keep the JVM running.
		setDaemon(true);
		// Every field is assigned above, so run always sees them set.
		start();
	}

	@Override
	public void run()
	{
		try
		{
			String line;
			// readLine returns null at the end of the stream, which for a process pipe comes once
			// the process has closed its side.
			while ((line = _reader.readLine()) != null)
			{
				_results.addLine(line);
				if (_stdErr)
				{
					System.err.println(line);
				}
			}
		}
		catch (IOException e)
		{
			// A read failure ends the loop; lines already added stay in the results.
			System.out.println("OutputReader:error reading " + getName() + " " + e);
		}
	}

	/**
	 * Waits until the stream has been read to its end (the process has exited), then closes it.
	 */
	public void close()
	{
		try
		{
			// Blocks until run has reached the end of the stream or failed.
			join();
		}
		catch (InterruptedException e)
		{
			// Restores the interrupt flag and still closes the reader, so an interrupted caller
			// does not leave the stream open.
			Thread.currentThread().interrupt();
		}
		try
		{
			_reader.close();
		}
		catch (IOException e)
		{
			System.out.println("OutputReader:close " + e);
		}
	}
}
