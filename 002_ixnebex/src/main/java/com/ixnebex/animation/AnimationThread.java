/*
 * Runs as a daemon thread that sleeps for the dialog's delay, posts one slider move to the event
 * thread, and repeats until the last position is reached or stopPlay is called. The flags are
 * volatile because the play thread and the event thread both read and write them.
 */
package com.ixnebex.animation;

import com.ixnebex.animation.dialogs.SliderDialog;

import javax.swing.SwingUtilities;

/**
 * Plays a slider dialog's animation: after each delay of the dialog it moves the slider on by the
 * dialog's step size (on the event thread, from the position shown), until the last position is shown or play stops.
 * While paused it waits.
 */
public class AnimationThread extends Thread
{
	protected final SliderDialog _dialog;
	private volatile boolean _stopped;
	private volatile boolean _paused;
	private volatile boolean _processing;
	/** A move is posted to the event thread and not yet made. */
	private volatile boolean _pending;

	public AnimationThread(SliderDialog dialog)
	{
		super("Animation");
		_dialog = dialog;
		setDaemon(true);
	}

	@Override
	public void run()
	{
		_processing = true;
		try
		{
			while (!_stopped)
			{
				try
				{
					// The sleep is at least 1 ms, since a negative delay would make sleep throw.
					Thread.sleep(Math.max(1, _dialog.getDelay()));
				}
				catch (InterruptedException e)
				{
					// stopPlay interrupts the sleep; the loop then checks _stopped and ends.
					continue;
				}
				// While a move is still pending no new one is posted, so the position read next is
				// the one shown and moves never pile up on a slow event thread.
				if (_stopped || _paused || _pending)
				{
					continue;
				}
				int max = _dialog.getMaxValue();
				int current = _dialog.getCurrentPosition();
				if (current >= max)
				{
					break;
				}
				// Example: at position 8 with step 5 and maximum 10 the move is to 10, and the
				// thread ends after posting it.
				int next = Math.min(max, current + _dialog.getStepSize());
				_pending = true;
				SwingUtilities.invokeLater(() -> {
					_dialog.setCurrentPosition(next);
					_pending = false;
				});
				if (next >= max)
				{
					break;
				}
			}
		}
		finally
		{
			_processing = false;
		}
	}

	/** Ends the play; the thread ends after its current frame. */
	public void stopPlay()
	{
		_stopped = true;
		interrupt();
	}

	public void setPaused(boolean paused)
	{
		_paused = paused;
	}

	/** @return true until the thread has ended its play */
	public boolean isProcessing()
	{
		return _processing;
	}
}
