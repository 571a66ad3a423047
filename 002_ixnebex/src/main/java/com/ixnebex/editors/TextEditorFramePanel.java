/*
 * Extends the library's TextEditorPanel so that Save As is routed to the owning TextEditorFrame
 * instead of the panel's own handling.
 */
package com.ixnebex.editors;

import hec.client.TextEditorPanel;
import hec.io.Identifier;

/**
 * The editor panel of a TextEditorFrame: Save As goes through the frame, which shows the new
 * file's path.
 */
class TextEditorFramePanel extends TextEditorPanel
{
	private final TextEditorFrame _frame;

	TextEditorFramePanel(TextEditorFrame frame, Identifier identifier, boolean editable, boolean isRma)
	{
		super(identifier, isRma);
		_frame = frame;
		// Set after the superclass constructor has built the panel, so the flag given applies to
		// it.
		setEditable(editable);
	}

	@Override
	public void saveFileAsAction()
	{
		_frame.saveFileAsAction();
	}
}
