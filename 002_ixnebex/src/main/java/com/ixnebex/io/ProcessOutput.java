/*
 * Collects what a launched process produced. addLine and getOutput synchronize on this object, so
 * lines can be added from one thread while another copies them out. The process and exit code
 * fields are plain, unsynchronized fields.
 */
package com.ixnebex.io;

import java.util.ArrayList;
import java.util.List;

/**
 * What a launched process gave: its command, the lines it wrote (standard output and error, in
 * the order they were read), the process and its exit code.
 */
public class ProcessOutput
{
	private final String _command;
	private final String _directory;
	private final List<String> _output = new ArrayList<>();
	private Process _process;
	private int _exitCode;

	/**
	 * @param command   the program run
	 * @param directory the directory it runs in ("" for the current one)
	 * @param exitCode  the exit code until the process sets it
	 */
	public ProcessOutput(String command, String directory, int exitCode)
	{
		_command = command;
		_directory = directory;
		// The given code stands until setExitCode replaces it.
		_exitCode = exitCode;
	}

	/** Adds a line the process wrote. */
	public synchronized void addLine(String line)
	{
		_output.add(line);
	}

	/** A copy of the lines the process wrote. */
	public synchronized List<String> getOutput()
	{
		// Returns a copy, so lines added later do not change the caller's list and iterating it
		// needs no lock.
		return new ArrayList<>(_output);
	}

	public String getCommand()
	{
		return _command;
	}

	public void setProcess(Process process)
	{
		_process = process;
	}

	public Process getProcess()
	{
		return _process;
	}

	public void setExitCode(int exitCode)
	{
		_exitCode = exitCode;
	}

	public int getExitCode()
	{
		return _exitCode;
	}
}
