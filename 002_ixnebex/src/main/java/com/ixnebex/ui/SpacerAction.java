/*
 * Built with an empty name and a null second argument, and its actionPerformed is empty, so
 * triggering it never has any effect.
 */
package com.ixnebex.ui;

import java.awt.event.ActionEvent;

/** A gap between the buttons of the project pane: it has no button of its own. */
public class SpacerAction extends ProjectPaneAction
{
	private static final long serialVersionUID = 1L;

	public SpacerAction()
	{
		super("", null);
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
	}
}
