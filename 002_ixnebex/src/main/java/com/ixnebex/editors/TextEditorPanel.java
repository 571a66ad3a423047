/*
 * Wraps AbstractTextEditorPanel's text area for a TextEditor: load reads a whole file into it, and
 * the other methods pass font, selection and edit commands straight to _txtArea. The editor is
 * kept only to name it when a read fails.
 */
package com.ixnebex.editors;

import java.awt.Font;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.logging.Level;
import java.util.logging.Logger;

import rma.swing.AbstractTextEditorPanel;

/**
 * The text area of a TextEditor: reads a file, cuts, copies, pastes, undoes and finds.
 */
public class TextEditorPanel extends AbstractTextEditorPanel
{
	private static final long serialVersionUID = 1L;
	private static final Logger LOG = Logger.getLogger(TextEditorPanel.class.getName());

	private final TextEditor _editor;

	public TextEditorPanel(TextEditor editor)
	{
		_editor = editor;
	}

	/**
	 * Shows the text of the file.
	 * @return false when it can't be read
	 */
	public boolean load(File file)
	{
		// A null file, a missing one or a directory returns false at once, unlogged, with the text
		// unchanged.
		if (file == null || !file.isFile())
		{
			return false;
		}
		try
		{
			// The bytes are decoded with the platform's default charset.
			setText(new String(Files.readAllBytes(file.toPath())));
			// Caret at 0 so the view opens at the top of the file.
			_txtArea.setCaretPosition(0);
			return true;
		}
		catch (IOException e)
		{
			// The earlier text stays in place after a failed read.
			LOG.log(Level.WARNING, "Can't read " + file + " for " + _editor.getTitle(), e);
			return false;
		}
	}

	public Font getTextFont()
	{
		return _txtArea.getFont();
	}

	public void setTextFont(Font font)
	{
		_txtArea.setFont(font);
	}

	public boolean isEditable()
	{
		return _txtArea.isEditable();
	}

	public String getSelectedText()
	{
		return _txtArea.getSelectedText();
	}

	public void cutAction()
	{
		_txtArea.cut();
	}

	public void copyAction()
	{
		_txtArea.copy();
	}

	public void pasteAction()
	{
		_txtArea.paste();
	}

	public void selectAllAction()
	{
		_txtArea.selectAll();
	}

	public void undoAction()
	{
		_txtArea.undoLastAction();
	}
}
