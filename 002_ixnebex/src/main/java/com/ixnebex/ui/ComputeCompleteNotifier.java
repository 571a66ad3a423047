/*
 * Runs the end-of-computation steps for a progress panel: it turns the dialog's cancel button into
 * a close button, shows a success or failure message, detaches the panel from the simulation's
 * progress events, closes the log file and then tells each registered completion listener the
 * outcome.
 */
package com.ixnebex.ui;

import com.ixnebex.client.BrowserI18n;
import com.ixnebex.model.ComputeCompleteListener;

import javax.swing.JButton;

class ComputeCompleteNotifier implements Runnable {
	final boolean					succeeded;
	final ComputeProgressPanel		panel;

	ComputeCompleteNotifier(ComputeProgressPanel panel, boolean success) {
		this.panel = panel;
		this.succeeded = success;
	}

	public void run() {
		System.out
				.println("============>run:compute complete runUnattended="
						+ ComputeProgressPanel._runUnattended);
		if (panel._parent != null) {
			JButton button = panel._parent.getCloseCancelButton();
			if (button != null) {
				button.setText(BrowserI18n.getI18n(
						"ComputeProgressDialog.CloseButon").getText());
				// The action command changes along with the label, so pressing the button now
				// closes instead of cancelling.
				button.setActionCommand("close");
			}
		}
		if (succeeded) {
			panel.setStatusMessage(BrowserI18n.getI18n("Compute.Successful")
					.getText());
		}
		else {
			panel.setStatusMessage(BrowserI18n.getI18n("Compute.Failed").getText());
		}
		if (null != panel._simulation) {
			panel._simulation.removeComputeProgressListener(panel);
		}
		panel.closeLogFile();

		if (ComputeProgressPanel._runUnattended) {
			// close the dialog before calling back the listeners
			panel._parent.closeDialog(false);
		}
		System.out.println("============>run:compute complete listeners="
				+ panel._computeCompleteListeners.size());
		// In unattended mode the dialog is already closed by the time the listeners run.
		for (int i = 0; i < panel._computeCompleteListeners.size(); ++i) {
			ComputeCompleteListener ccl = panel._computeCompleteListeners
					.get(i);
			ccl.computeComplete(this.succeeded);
		}
	}
}
