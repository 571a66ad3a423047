/*
 * Adds a 0 to 100 progress bar below the text of a messages tab. Every progress change goes
 * through update, so each one reaches the bar on the Swing event thread whichever thread calls.
 */
package com.ixnebex.message;

import java.awt.GridBagConstraints;
import java.awt.EventQueue;

import javax.swing.JProgressBar;

import rma.swing.RmaInsets;

/**
 * A messages view with a progress bar under its text, for a compute's messages and progress. The
 * progress may be set from any thread.
 */
public class ProgressMessageTab extends SimpleMessagesTab
{
	private static final long serialVersionUID = 1L;
	JProgressBar _progressBar;

	@Override
	protected void buildControls()
	{
		super.buildControls();
		_progressBar = new JProgressBar(0, 100);
		_progressBar.setStringPainted(true);
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 1;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx = 1.0;
		gc.insets = RmaInsets.insets(5, 5, 5, 5);
		add(_progressBar, gc);
	}

	@Override
	public void setProgressMax(int maximum)
	{
		update(new SetMaximumTask(this, maximum));
	}

	@Override
	public void setProgress(int value)
	{
		update(new SetValueTask(this, value));
	}

	public void incrementProgress(int increment)
	{
		update(new IncrementProgressTask(this, increment));
	}

	public void setIndeterminate(boolean indeterminate)
	{
		update(new SetIndeterminateTask(this, indeterminate));
	}

	/**
	 * On the event thread the task runs at once, in step with the caller; from any other thread it
	 * is queued, and queued tasks run in the order they were posted.
	 */
	private static void update(Runnable task)
	{
		if (EventQueue.isDispatchThread())
		{
			task.run();
		}
		else
		{
			EventQueue.invokeLater(task);
		}
	}
}
