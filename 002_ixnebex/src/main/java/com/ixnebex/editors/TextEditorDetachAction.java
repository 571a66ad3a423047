/*
 * An action labelled with the name given whose press calls the editor's detachWindowAction, which
 * does the detaching.
 */
package com.ixnebex.editors;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * The detach button of a TextEditor: shows its file in a window of its own.
 */
class TextEditorDetachAction extends AbstractAction
{
	private static final long serialVersionUID = 1L;

	private final TextEditor _editor;

	TextEditorDetachAction(TextEditor editor, String name)
	{
		// AbstractAction's String constructor makes the name the label of buttons and menu items
		// built from this action.
		super(name);
		_editor = editor;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		_editor.detachWindowAction();
	}
}
