package com.ixnebex.swing;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.filechooser.FileFilter;

/**
 * A path field with a browse button that picks the path in a file chooser (files, or folders
 * after {@link #setOpenDirectory()}).
 */
public class RmaFileChooserField extends JPanel
{
	private static final long serialVersionUID = 1L;
	private final JTextField _text = new JTextField();
	private final JButton _browse = new JButton("...");
	private final List<FileFilter> _filters = new ArrayList<FileFilter>();
	private int _selectionMode = JFileChooser.FILES_ONLY;

	public RmaFileChooserField()
	{
		super(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.weightx = 1.0;
		c.fill = GridBagConstraints.HORIZONTAL;
		add(_text, c);
		c.weightx = 0.0;
		c.fill = GridBagConstraints.NONE;
		add(_browse, c);
		_browse.addActionListener(e -> browse());
	}

	/** Lets the user pick the path in a file chooser that starts at the field's path. */
	protected void browse()
	{
		String start = getPath().isEmpty() ? getDefaultPath() : getPath();
		JFileChooser fc = new JFileChooser(start);
		fc.setFileSelectionMode(_selectionMode);
		for (FileFilter f : _filters)
		{
			fc.addChoosableFileFilter(f);
		}
		if (fc.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
		{
			File f = fc.getSelectedFile();
			setText(f.getAbsolutePath());
		}
	}

	/** @return where the chooser starts while the field is empty (the working folder) */
	public String getDefaultPath()
	{
		return System.getProperty("user.dir");
	}

	/** The chooser picks folders. */
	public void setOpenDirectory()
	{
		_selectionMode = JFileChooser.DIRECTORIES_ONLY;
	}

	/** @param filters the file filters of the chooser */
	public void setFilters(List<? extends FileFilter> filters)
	{
		_filters.clear();
		_filters.addAll(filters);
	}

	/** @return the path in the field, trimmed */
	public String getPath()
	{
		return _text.getText().trim();
	}

	public String getText()
	{
		return _text.getText();
	}

	public void setText(String text)
	{
		_text.setText(text);
	}

	public void setColumns(int columns)
	{
		_text.setColumns(columns);
	}

	public void setCaretPosition(int position)
	{
		_text.setCaretPosition(position);
	}

	/** @return the text field, for document listeners */
	public JTextField getTextField()
	{
		return _text;
	}

	@Override
	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		_text.setEnabled(enabled);
		_browse.setEnabled(enabled);
	}
}
