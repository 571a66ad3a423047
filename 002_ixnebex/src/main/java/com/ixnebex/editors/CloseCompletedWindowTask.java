/*
 * Looks up the task's progress dialog and closes it with closeDialog(false), which hides and
 * disposes it.
 */
package com.ixnebex.editors;

/** Closes the progress window of a finished compute of a batch. */
class CloseCompletedWindowTask implements Runnable
{
	final ComputeTask task;

	CloseCompletedWindowTask(ComputeTask task)
	{
		this.task = task;
	}

	@Override
	public void run()
	{
		ComputeTask.getProgressDialog(task).closeDialog(false);
	}
}
