/*
 * Lists computables and, on Compute, submits one ComputeTask per selected item to a static thread
 * pool that every selector dialog shares. Each task gets this dialog and a callback that names the
 * compute that is starting. The dialog counts finished computes in computeFinished and gathers
 * failures in _failedComputes. Counters are reset at the start of each run, and positionWindow
 * spreads out the progress windows.
 */
package com.ixnebex.editors;

import com.ixnebex.concurrent.FixedThreadPoolService;
import com.ixnebex.model.Computable;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import rma.swing.RmaJDialog;

/**
 * Selects computables and computes them, each in a progress window of its own (ComputeTask), on
 * the framework's thread pool (up to 10 at once). It shows how many are done and which failed.
 */
public class ComputeSelectorDialog extends RmaJDialog
{
	private static final FixedThreadPoolService POOL = new FixedThreadPoolService();

	/** the computes of the last run that failed */
	final List<Computable> _failedComputes = Collections.synchronizedList(new ArrayList<Computable>());
	/** the number of computes of the last run */
	int _computeCnt;
	private int _doneCnt;
	private int _windowCnt;
	private final JList<Computable> _list;
	private final JCheckBox _closeCompleted = new JCheckBox("Close the progress windows of finished computes");
	private final JLabel _status = new JLabel(" ");

	public ComputeSelectorDialog(Frame owner, List<Computable> computables)
	{
		super(owner, false);
		setTitle("Compute");
		_list = new JList<Computable>(computables.toArray(new Computable[0]));
		getContentPane().setLayout(new BorderLayout(5, 5));
		getContentPane().add(new JScrollPane(_list), BorderLayout.CENTER);
		JPanel south = new JPanel(new BorderLayout());
		south.add(_closeCompleted, BorderLayout.NORTH);
		south.add(_status, BorderLayout.CENTER);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton compute = new JButton("Compute");
		compute.addActionListener(e -> computeSelected());
		JButton close = new JButton("Close");
		// Close only hides the dialog; it is not disposed, and running computes go on.
		close.addActionListener(e -> setVisible(false));
		buttons.add(compute);
		buttons.add(close);
		south.add(buttons, BorderLayout.SOUTH);
		getContentPane().add(south, BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(owner);
	}

	/** Selects the computable in the list. */
	public void setSelected(Computable c)
	{
		_list.setSelectedValue(c, true);
	}

	/** Computes the computables selected. */
	public void computeSelected()
	{
		List<Computable> selected = _list.getSelectedValuesList();
		// An empty selection sets the count to 0 and submits nothing, leaving the status text
		// unchanged.
		_computeCnt = selected.size();
		_doneCnt = 0;
		_windowCnt = 0;
		_failedComputes.clear();
		Consumer<Computable> starting = this::computeStarting;
		for (Computable c : selected)
		{
			// The cast picks the Callable overload of submit, so each task's result is a
			// ComputeResult.
			POOL.submit((Callable<ComputeResult>) new ComputeTask(this, c, starting));
		}
	}

	private void computeStarting(Computable c)
	{
		_status.setText("Computing " + c.getName());
	}

	/** A compute of the run is done (event thread): shows the count and the failed computes. */
	void computeFinished(Computable c)
	{
		_doneCnt++;
		// With 3 computes selected and one computable X failed, the second call shows "2 of 3
		// computes done; failed: [X]", with the list printed through its toString.
		String text = _doneCnt + " of " + _computeCnt + " computes done";
		if (!_failedComputes.isEmpty())
		{
			text += "; failed: " + _failedComputes;
		}
		_status.setText(text);
	}

	/** @return whether the progress window of a finished compute of a batch closes */
	boolean shouldCloseCompletedComputeWindows()
	{
		return _closeCompleted.isSelected();
	}

	/** Places a progress window, each a little below and right of the one before. */
	void positionWindow(Window w)
	{
		// The offset cycles through 0, 30, up to 270 pixels and back. The third window (count 2)
		// goes 60 pixels right of the dialog's right edge and 60 below its top, and the eleventh
		// starts over at 0.
		int offset = 30 * (_windowCnt++ % 10);
		w.setLocation(getX() + getWidth() + offset, getY() + offset);
	}
}
