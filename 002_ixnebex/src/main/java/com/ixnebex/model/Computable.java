/*
 * Describes a manager that can run a compute on its own thread, report progress and messages to
 * registered listeners, be asked to cancel, and name the log it wrote.
 */
package com.ixnebex.model;

/**
 * A manager that can be computed: the compute tells its progress listeners its messages and
 * progress, and at its successful end computeComplete(true).
 */
public interface Computable
{
	/** @return true if it can be computed now */
	boolean isComputable();

	/** @return the log file of its last compute (relative to the project's folder), or null */
	String getLogFile();

	String getName();

	/**
	 * Computes; runs on a compute thread.
	 *
	 * @return false if the compute failed or was canceled
	 */
	boolean compute();

	/** Asks a running compute to stop. */
	void cancelCompute();

	void addComputeProgressListener(ComputeProgressListener l);

	void removeComputeProgressListener(ComputeProgressListener l);
}
