/*
 * Relabels the parent dialog's close button with the localized cancel text and sets its action
 * command to "cancel". It does nothing when the runner's panel has no parent.
 */
package com.ixnebex.ui;

import com.ixnebex.client.BrowserI18n;

import javax.swing.JButton;

class CancelButtonUpdater implements Runnable
{
	final ComputeProgressRunner runner;
	
	CancelButtonUpdater(ComputeProgressRunner _runner)
	{
		super();
		runner = _runner;
	}

	public void run()
	{
		if (runner.panel._parent != null)
		{
			JButton cancelButton = runner.panel._parent.getCloseCancelButton();
			cancelButton.setText(BrowserI18n.getI18n(
					"ComputeProgressDialog.CancelButon").getText());
			cancelButton.setActionCommand("cancel");
		}
	}
}
