/*
 * Runs a list of computables on a daemon thread started by compute, with this panel passed to
 * ComputeProgressRunner. fillForm and computeComplete work on _simulation, the computable in
 * progress, which cancelCompute also reads from another thread. Progress and message callbacks may
 * arrive off the event thread. Every change to the bars, status line or text area is therefore
 * posted with invokeLater, while the log and the messages pane get their copies at once.
 * computeComplete updates both bars and then posts a ComputeCompleteNotifier.
 */
package com.ixnebex.ui;

import com.ixnebex.client.Browser;
import com.ixnebex.client.ComputeListenerToMessagesImpl;
import com.ixnebex.editors.ComputeProgressDialog;
import com.ixnebex.editors.LogFileComputeListener;
import com.ixnebex.model.Computable;
import com.ixnebex.model.ComputeCompleteListener;
import com.ixnebex.model.ComputeProgressListener;
import com.ixnebex.model.ComputeProgressListener2;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * Shows the progress of the computes of a list of computables, one after another on a thread of
 * its own: the overall and the current model's progress bars, a status line and the messages. The
 * messages also go to the computable's log file and, in the program, to a tab of the messages pane
 * named after the computable.
 */
public class ComputeProgressPanel extends JPanel implements ComputeProgressListener2
{
	/** true: the progress window closes itself when a compute is done */
	static boolean _runUnattended;

	final ComputeProgressDialog _parent;
	/**
	 * A copy of the list given to compute; a computable's index in it sets the overall bar.
	 */
	final List<Computable> _simulations = new ArrayList<Computable>();
	/**
	 * Volatile so that cancelCompute, called from another thread, sees the latest computable; it
	 * is null before any is set.
	 */
	volatile Computable _simulation;
	boolean _stopOnError = true;
	/**
	 * Set by cancelCompute and cleared by compute; volatile for the same reason.
	 */
	volatile boolean _stopSubsequentComputes;
	final List<ComputeCompleteListener> _computeCompleteListeners = new ArrayList<ComputeCompleteListener>();
	/**
	 * Both bars run from 0 to 100 percent and paint their value as text.
	 */
	final JProgressBar _overallComputeProgress = new JProgressBar(0, 100);
	final JProgressBar _currentModelProgress = new JProgressBar(0, 100);
	final JLabel _statusLine = new JLabel(" ");
	private final JTextArea _messages = new JTextArea(12, 50);
	/**
	 * The log asks _simulation for its computable on each call, so it follows whichever computable
	 * is current.
	 */
	private final LogFileComputeListener _log = new SimulationLog(this);
	/**
	 * Stays null until fillForm runs while a browser frame exists; after that, messages also go to
	 * the messages pane.
	 */
	private ComputeProgressListener _toMessagesPane;

	/** @param parent the progress window, or null */
	public ComputeProgressPanel(ComputeProgressDialog parent)
	{
		super(new BorderLayout(5, 5));
		_parent = parent;
		// Three rows: the overall bar, the current model bar and the status line.
		JPanel bars = new JPanel(new GridLayout(3, 1, 5, 5));
		_overallComputeProgress.setStringPainted(true);
		_currentModelProgress.setStringPainted(true);
		bars.add(_overallComputeProgress);
		bars.add(_currentModelProgress);
		bars.add(_statusLine);
		add(bars, BorderLayout.NORTH);
		_messages.setEditable(false);
		add(new JScrollPane(_messages), BorderLayout.CENTER);
	}

	/** Computes the computables one after another, on a thread of the panel's own. */
	public void compute(List<Computable> simulations)
	{
		// The caller's list is copied rather than kept, so later changes to it don't move the
		// percentages.
		_simulations.clear();
		_simulations.addAll(simulations);
		// Clears any earlier cancel before the new run starts.
		_stopSubsequentComputes = false;
		Thread t = new Thread(new ComputeProgressRunner(this), "Compute " + simulations);
		// A daemon thread, so a running compute does not keep the JVM alive at exit.
		t.setDaemon(true);
		t.start();
	}

	/** Stops the running compute and those after it. */
	public void cancelCompute()
	{
		_stopSubsequentComputes = true;
		// Read once into a local, so a change to _simulation between the null test and the call
		// can't cause a call on null.
		Computable c = _simulation;
		if (c != null)
		{
			c.cancelCompute();
		}
	}

	public void addComputeCompleteListener(ComputeCompleteListener l)
	{
		_computeCompleteListeners.add(l);
	}

	/** Readies the panel for the current simulation: hears it, opens its log, resets the bars. */
	void fillForm()
	{
		Computable c = _simulation;
		// Sets up the log for the current _simulation, through SimulationLog.getComputable.
		_log.setupLogFile();
		if (Browser.getBrowserFrame() != null)
		{
			_toMessagesPane = new ComputeListenerToMessagesImpl(c.getName());
		}
		// Registers the panel, so the computable's progress and message callbacks below reach it.
		c.addComputeProgressListener(this);
		setModelPosition(0);
		// At the start, the overall bar shows the share already done: index 2 of 4 gives 100*2/4 =
		// 50. Math.max(1, size) keeps an empty list from dividing by zero.
		setComputePosition(100 * _simulations.indexOf(c) / Math.max(1, _simulations.size()));
	}

	void closeLogFile()
	{
		_log.closeLogFile();
	}

	private void append(String text)
	{
		// Adds a trailing newline only when one is missing; the text area is changed only on the
		// event thread.
		SwingUtilities.invokeLater(() -> _messages.append(text.endsWith("\n") ? text : text + "\n"));
	}

	@Override
	public void setComputePosition(int position)
	{
		// Each call builds a fresh updater, so queued updates never share a value.
		OverallProgressUpdater u = new OverallProgressUpdater(this);
		u.setCurrentLocation(position);
		SwingUtilities.invokeLater(u);
	}

	@Override
	public void setModelPosition(int position)
	{
		CurrentModelProgressUpdater u = new CurrentModelProgressUpdater(this);
		u.setCurrentLocation(position);
		SwingUtilities.invokeLater(u);
		// The messages pane gets the model position as well; the overall position goes only to the
		// panel.
		if (_toMessagesPane != null)
		{
			_toMessagesPane.setModelPosition(position);
		}
	}

	@Override
	public void setStatusMessage(String message)
	{
		StatusMessageUpdater u = new StatusMessageUpdater(this);
		u.setStatusMessage(message);
		SwingUtilities.invokeLater(u);
	}

	@Override
	public void addMessage(String message)
	{
		append(message);
		_log.addMessage(message);
		if (_toMessagesPane != null)
		{
			_toMessagesPane.addMessage(message);
		}
	}

	@Override
	public void addWarningMessage(String message)
	{
		// The prefix appears only in the panel's text; the log and the messages pane get the bare
		// message through their own warning methods.
		append("Warning: " + message);
		_log.addWarningMessage(message);
		if (_toMessagesPane != null)
		{
			_toMessagesPane.addWarningMessage(message);
		}
	}

	@Override
	public void addErrorMessage(String message)
	{
		append("Error: " + message);
		_log.addErrorMessage(message);
		if (_toMessagesPane != null)
		{
			_toMessagesPane.addErrorMessage(message);
		}
	}

	@Override
	public void addLogMessage(String message)
	{
		// Log messages go only to the log file, not to the text area or the messages pane.
		_log.addLogMessage(message);
	}

	@Override
	public void addImage(String imageFileName)
	{
	}

	/** The end of the current simulation's compute: the window is told on the event thread. */
	@Override
	public void computeComplete(boolean successful)
	{
		// A failed compute drops the model bar back to 0.
		setModelPosition(successful ? 100 : 0);
		// The overall percent now counts this computable as done: index 2 of 4 gives 100*3/4 = 75,
		// and the last one gives 100.
		setComputePosition(100 * (_simulations.indexOf(_simulation) + 1) / Math.max(1, _simulations.size()));
		if (_toMessagesPane != null)
		{
			_toMessagesPane.computeComplete(successful);
		}
		// invokeLater keeps queue order, so the notifier runs after the bar updates posted above.
		SwingUtilities.invokeLater(new ComputeCompleteNotifier(this, successful));
	}

	@Override
	public void setRealizationPosition(int position)
	{
	}

	@Override
	public void clearMessageText()
	{
		// Clearing is also queued, so it comes after any appends that were already posted.
		SwingUtilities.invokeLater(() -> _messages.setText(""));
	}

	/** The log of the simulation being computed. */
	private static final class SimulationLog extends LogFileComputeListener
	{
		private final ComputeProgressPanel _panel;

		SimulationLog(ComputeProgressPanel panel)
		{
			_panel = panel;
		}

		@Override
		public Computable getComputable()
		{
			// Reads the field on every call instead of storing a computable, so one log instance
			// serves every computable in the list.
			return _panel._simulation;
		}
	}
}
