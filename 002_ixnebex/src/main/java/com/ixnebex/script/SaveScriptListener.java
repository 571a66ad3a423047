/*
 * Passes the File > Save menu action to ScriptEditor.saveScriptAction, which writes the script in
 * the tab shown.
 */
package com.ixnebex.script;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** File > Save writes the script of the tab shown. */
class SaveScriptListener implements ActionListener
{
	final ScriptEditor editor;

	SaveScriptListener(ScriptEditor editor)
	{
		this.editor = editor;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		editor.saveScriptAction();
	}
}
