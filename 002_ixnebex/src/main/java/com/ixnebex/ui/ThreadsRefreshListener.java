/*
 * Each press refills the threads page from the project that is current at that moment, not from
 * one captured earlier.
 */
package com.ixnebex.ui;

import com.ixnebex.model.Project;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The Refresh button of the threads page: lists the threads again. */
class ThreadsRefreshListener implements ActionListener
{
	private final ThreadsPropertiesPanel _panel;

	ThreadsRefreshListener(ThreadsPropertiesPanel panel)
	{
		_panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		_panel.fillPanel(Project.getCurrentProject());
	}
}
