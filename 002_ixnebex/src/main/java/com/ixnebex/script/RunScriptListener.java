/*
 * Passes the File > Run menu action to ScriptEditor.runScriptAction, which runs the text in the
 * tab shown.
 */
package com.ixnebex.script;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** File > Run runs the text of the tab shown. */
class RunScriptListener implements ActionListener
{
	final ScriptEditor editor;

	RunScriptListener(ScriptEditor editor)
	{
		this.editor = editor;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		editor.runScriptAction();
	}
}
