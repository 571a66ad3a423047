/*
 * Passes the File > Open menu action to ScriptEditor.openScriptAction, which opens the selected
 * script in a tab.
 */
package com.ixnebex.script;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** File > Open opens the script selected in the tree in a tab. */
class OpenScriptListener implements ActionListener
{
	final ScriptEditor editor;

	OpenScriptListener(ScriptEditor editor)
	{
		this.editor = editor;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		editor.openScriptAction();
	}
}
