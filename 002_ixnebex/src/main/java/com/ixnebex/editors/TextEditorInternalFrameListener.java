/*
 * Hooks frame activation to checkOutofDate on the editor it was made for; the check runs on every
 * activation, not only the first.
 */
package com.ixnebex.editors;

import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * Asks to read a TextEditor's file again when it was changed on disk since it was read, each time
 * the editor is activated.
 */
class TextEditorInternalFrameListener extends InternalFrameAdapter
{
	private final TextEditor _editor;

	TextEditorInternalFrameListener(TextEditor editor)
	{
		_editor = editor;
	}

	@Override
	public void internalFrameActivated(InternalFrameEvent e)
	{
		_editor.checkOutofDate();
	}
}
