/*
 * Passes the finished task's computable to its selector dialog's computeFinished, which counts it
 * and updates the status label.
 */
package com.ixnebex.editors;

/** On the event thread after a compute: the selector counts it and shows its state. */
class ComputeCompleteHandler implements Runnable
{
	final ComputeTask task;

	ComputeCompleteHandler(ComputeTask task)
	{
		this.task = task;
	}

	@Override
	public void run()
	{
		task.selectorDialog.computeFinished(task.computable);
	}
}
