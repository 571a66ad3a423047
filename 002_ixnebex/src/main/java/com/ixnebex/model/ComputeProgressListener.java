/*
 * Receives everything a compute reports as it runs: positions, a status line, messages by kind,
 * log lines, images by file name, and at the end whether it succeeded.
 */
package com.ixnebex.model;

/**
 * Hears a compute's progress and messages (the compute's log, the messages pane, a progress
 * window).
 */
public interface ComputeProgressListener
{
	void setComputePosition(int position);

	void setModelPosition(int position);

	void setStatusMessage(String message);

	void addMessage(String message);

	void addWarningMessage(String message);

	void addErrorMessage(String message);

	void addLogMessage(String message);

	void addImage(String imageFileName);

	void computeComplete(boolean successful);
}
