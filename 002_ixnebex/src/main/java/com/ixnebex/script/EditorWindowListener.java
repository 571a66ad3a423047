/*
 * Sends a window-closing event to the script editor's close action, and does nothing when the
 * window is activated.
 */
package com.ixnebex.script;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class EditorWindowListener extends WindowAdapter {
	final ScriptEditor editor;

	EditorWindowListener(ScriptEditor editor) {
		this.editor = editor;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		editor.closeEditorAction();
	}

	@Override
	public void windowActivated(WindowEvent e) {
	}

}
