/*
 * Passes the scripts window's Run action to ScriptsWindow.runScriptAction, which runs the script
 * selected in the tree.
 */
package com.ixnebex.script;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Run runs the script selected in the window's tree. */
class ScriptsWindowRunListener implements ActionListener
{
	final ScriptsWindow window;

	ScriptsWindowRunListener(ScriptsWindow window)
	{
		this.window = window;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		window.runScriptAction();
	}
}
