/*
 * Computes each simulation held by the panel, in list order. Before each compute it refreshes the
 * form, retitles the parent dialog, logs a heading and queues a CancelButtonUpdater on the Swing
 * event thread. It skips null entries and stops early when the panel is hidden, when a failed
 * compute meets the stop-on-error flag, or when the stop flag is set.
 */
package com.ixnebex.ui;

import com.ixnebex.client.BrowserI18n;
import com.ixnebex.model.Computable;

import javax.swing.SwingUtilities;

class ComputeProgressRunner implements Runnable
{
	final ComputeProgressPanel panel;

	ComputeProgressRunner(ComputeProgressPanel _panel)
	{
		super();
		panel = _panel;
	}

	public void run()
	{
		// for each simulation
		for (int i = 0; i < panel._simulations.size()
				&& panel.isVisible(); i++)
		{
			panel._simulation = panel._simulations.get(i);
			if (panel._simulation != null)
			{
				panel.fillForm();
				if (panel._parent != null)
					panel._parent.setTitle(BrowserI18n.getI18n(
							"ComputeProgressDialog.Title").format(
							panel._simulation));
				panel.addMessage("\n");
				panel.addMessage("Computing " + panel._simulation.getName());
				panel.addMessage("\n");
				SwingUtilities.invokeLater(new CancelButtonUpdater(this));

				// compute() runs directly in this method, so the loop waits for it to return. A
				// false result is reported through computeComplete before the stop checks.
				boolean success = panel._simulation.compute();
				if (success == false)
				{
					panel.computeComplete(false);
					if (panel._stopOnError == true)
					{
						// stop the outer loop
						break;
					}
				}

				if (panel._stopSubsequentComputes == true)
				{
					break;
				}

				if (panel._parent != null)
				{
					if (panel._parent.isVisible() == false)
					{
						panel._parent.setVisible(true);
					}
				}
			}
		}
	}
}
