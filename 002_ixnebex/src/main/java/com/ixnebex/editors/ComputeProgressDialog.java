/*
 * A non-modal dialog that packs and shows itself and only then starts the compute in its
 * constructor, so the window is on screen before the work begins. Its single button is driven by
 * its action command: "cancel" cancels the compute and leaves the window up, and any other command
 * hides and disposes it. Compute-complete listeners are handed on to the progress panel.
 */
package com.ixnebex.editors;

import com.ixnebex.client.BrowserI18n;
import com.ixnebex.model.Computable;
import com.ixnebex.model.ComputeCompleteListener;
import com.ixnebex.ui.ComputeProgressPanel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.Collections;

import javax.swing.JButton;
import javax.swing.JPanel;

import rma.swing.RmaJDialog;

/**
 * The progress window of a compute: it starts computing the computable at once and shows its
 * progress and messages (ComputeProgressPanel). Its button cancels the compute while it runs and
 * closes the window after it.
 */
public class ComputeProgressDialog extends RmaJDialog
{
	private final ComputeProgressPanel _panel = new ComputeProgressPanel(this);
	private final JButton _closeCancelButton = new JButton(BrowserI18n.getI18n("ComputeProgressDialog.CancelButon").getText());

	public ComputeProgressDialog(Window owner, Computable computable)
	{
		super(owner, false);
		setTitle(BrowserI18n.getI18n("ComputeProgressDialog.Title").format(computable.getName()));
		getContentPane().setLayout(new BorderLayout(5, 5));
		getContentPane().add(_panel, BorderLayout.CENTER);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		// The button starts with the "cancel" command; any other command set on it later makes a
		// press close the window.
		_closeCancelButton.setActionCommand("cancel");
		_closeCancelButton.addActionListener(this::closeCancelAction);
		buttons.add(_closeCancelButton);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		pack();
		setVisible(true);
		_panel.compute(Collections.singletonList(computable));
	}

	private void closeCancelAction(ActionEvent e)
	{
		closeDialog("cancel".equals(e.getActionCommand()));
	}

	/** @return the button that cancels the compute ("cancel") or closes the window ("close") */
	public JButton getCloseCancelButton()
	{
		return _closeCancelButton;
	}

	/**
	 * @param cancelCompute true: cancels the running compute (the window stays, to show its end);
	 *        false: closes the window
	 */
	public void closeDialog(boolean cancelCompute)
	{
		if (cancelCompute)
		{
			_panel.cancelCompute();
			return;
		}
		// The window is hidden first and then disposed, which frees its native resources.
		setVisible(false);
		dispose();
	}

	/** @param l told when the compute is done (on the event thread) */
	public void addComputeCompleteListener(ComputeCompleteListener l)
	{
		_panel.addComputeCompleteListener(l);
	}
}
