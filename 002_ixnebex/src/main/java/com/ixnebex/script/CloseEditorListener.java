/*
 * Passes the File > Close menu action to ScriptEditor.closeEditorAction, which does the saving
 * prompt and the closing.
 */
package com.ixnebex.script;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** File > Close closes the editor, asking to save changed scripts. */
class CloseEditorListener implements ActionListener
{
	final ScriptEditor editor;

	CloseEditorListener(ScriptEditor editor)
	{
		this.editor = editor;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		editor.closeEditorAction();
	}
}
