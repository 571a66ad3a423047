/*
 * Passes the File > Save As menu action to ScriptEditor.saveScriptAsAction, which asks for the new
 * name and makes the copy.
 */
package com.ixnebex.script;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** File > Save As copies the script under a new name. */
class SaveScriptAsListener implements ActionListener
{
	final ScriptEditor editor;

	SaveScriptAsListener(ScriptEditor editor)
	{
		this.editor = editor;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		editor.saveScriptAsAction();
	}
}
