/*
 * Extends the library's TextEditorPanel so that Save As is routed to the owning TextEditorDialog
 * instead of the panel's own handling.
 */
package com.ixnebex.editors;

import hec.client.TextEditorPanel;
import hec.io.Identifier;

/**
 * The editor panel of a TextEditorDialog: Save As goes through the dialog, which shows the new
 * file's path.
 */
class TextEditorDialogPanel extends TextEditorPanel
{
	private final TextEditorDialog _dialog;

	TextEditorDialogPanel(TextEditorDialog dialog, Identifier identifier, boolean editable, boolean isRma)
	{
		super(identifier, isRma);
		_dialog = dialog;
		// Set after the superclass constructor has built the panel, so the flag given applies to
		// it.
		setEditable(editable);
	}

	@Override
	public void saveFileAsAction()
	{
		_dialog.saveFileAsAction();
	}
}
