/*
 * Starts two reader threads for a running process as soon as it is constructed: one for standard
 * output and one for the error stream. Reading both streams at once keeps the process from
 * stalling on a full output pipe. Each ProcessOutputReader receives this monitor, which carries
 * the process and the progress listener, plus a flag telling which stream it reads.
 */
package com.ixnebex.model;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class ProcessStreamMonitor {
	Process process;
	ComputeProgressListener progressListener;
	private BufferedReader errorReader;
	private BufferedReader outputReader;
	private Thread outputThread;
	private Thread errorThread;
	boolean errorStream = false;
	
	public ProcessStreamMonitor(Process process, ComputeProgressListener progressListener, boolean errorStream) {
		this.progressListener = progressListener;
		this.process = process;
		this.errorStream = errorStream;
		
		outputReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
		errorReader = new BufferedReader(new InputStreamReader(process.getErrorStream()));
		outputThread = new ProcessOutputReader(this, outputReader, false);
		errorThread = new ProcessOutputReader(this, errorReader, true);
		// MAX_PRIORITY - 3 is priority 7, above the normal priority of 5.
		outputThread.setPriority(Thread.MAX_PRIORITY - 3);
		errorThread.setPriority(Thread.MAX_PRIORITY - 3);
		outputThread.start();
		errorThread.start();
	}
}
