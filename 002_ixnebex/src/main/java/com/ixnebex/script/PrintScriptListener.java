/*
 * Passes the File > Print menu action to ScriptEditor.printScriptAction, which prints the script
 * in the tab shown.
 */
package com.ixnebex.script;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** File > Print prints the script of the tab shown. */
class PrintScriptListener implements ActionListener
{
	final ScriptEditor editor;

	PrintScriptListener(ScriptEditor editor)
	{
		this.editor = editor;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		editor.printScriptAction();
	}
}
