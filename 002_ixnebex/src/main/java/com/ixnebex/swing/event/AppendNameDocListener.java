/*
 * A listener on a name field's document that rewrites a RmaFileChooserField's path on every
 * change. The path is the folder captured at construction followed by the name, with the name made
 * usable as a file name. It must be created after the path field holds its start folder, and then
 * added to the name field's document.
 */
package com.ixnebex.swing.event;

import com.ixnebex.swing.RmaFileChooserField;

import java.io.File;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

/**
 * Keeps a path field at its start folder with the name typed in a name field appended (the name
 * made a file name: no spaces unless allowed, no characters a file name can't hold).
 */
public class AppendNameDocListener implements DocumentListener
{
	private final JTextComponent _nameField;
	private final RmaFileChooserField _fileField;
	private final boolean _allowSpaces;
	private final String _startDirectory;

	public AppendNameDocListener(JTextComponent nameField, RmaFileChooserField fileField, boolean allowSpaces)
	{
		_nameField = nameField;
		_fileField = fileField;
		_allowSpaces = allowSpaces;
		String dir = fileField.getText();
		// The folder is read once, here. Text typed into the path field afterward is overwritten
		// by the next name change. For "/data" the stored start is "/data" plus a separator, and
		// an empty field stays "", so the path becomes just the name.
		_startDirectory = dir.isEmpty() || dir.endsWith(File.separator) ? dir : dir + File.separator;
	}

	private void update()
	{
		// Trims the name, then turns each backslash, slash, colon, asterisk, question mark, double
		// quote, angle bracket and bar into "_". For example, "a:b?" becomes "a_b_".
		String name = _nameField.getText().trim().replaceAll("[\\\\/:*?\"<>|]", "_");
		if (!_allowSpaces)
		{
			// With spaces not allowed, "my run" becomes "my_run". The whole path is then the start
			// folder followed by "my_run".
			name = name.replace(' ', '_');
		}
		_fileField.setText(_startDirectory + name);
	}

	@Override
	public void insertUpdate(DocumentEvent e)
	{
		update();
	}

	@Override
	public void removeUpdate(DocumentEvent e)
	{
		update();
	}

	@Override
	public void changedUpdate(DocumentEvent e)
	{
		// All three events rebuild the path from the whole name field, so the order of edits does
		// not matter.
		update();
	}
}
