/*
 * Passes the File > Delete menu action to ScriptEditor.deleteScriptAction, which carries out the
 * choice and the deletion.
 */
package com.ixnebex.script;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** File > Delete deletes a script chosen from the list. */
class DeleteScriptListener implements ActionListener
{
	final ScriptEditor editor;

	DeleteScriptListener(ScriptEditor editor)
	{
		this.editor = editor;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		editor.deleteScriptAction();
	}
}
