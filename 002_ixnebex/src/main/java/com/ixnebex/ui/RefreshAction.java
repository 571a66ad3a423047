/*
 * Swing action, bound to F5 by the plugin page, that rebuilds the page's table from the current
 * project and drops unsaved ticks.
 */
package com.ixnebex.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import com.ixnebex.model.Project;

class RefreshAction extends AbstractAction
{
	private final PluginPropertyPage page;

	RefreshAction(PluginPropertyPage page)
	{
		super();
		this.page = page;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		page.fillPanel(Project.getCurrentProject());
	}
}
