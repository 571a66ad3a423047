/*
 * A text field with a "..." browse button drawn inside its right edge. getInsets reserves the
 * space and doLayout places the button there, using a null layout so that nothing else moves it. A
 * path is reported to the FileSelectedListeners in two ways: when Enter is pressed in the field,
 * and when a file or folder is approved in the JFileChooser that browse opens. The chooser uses
 * the filters and selection mode stored here.
 */
package com.ixnebex.swing;

import java.awt.Insets;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JTextField;
import javax.swing.filechooser.FileFilter;

import hec.event.FileSelectedEvent;
import hec.event.FileSelectedListener;

/**
 * A path field with a browse button at its right end that picks the path in a file chooser
 * (files, or folders after {@link #setOpenDirectory()}); a path chosen there, or typed and
 * entered, is told to the file selected listeners.
 */
public class RmaFileChooserField extends JTextField
{
	private static final long serialVersionUID = 1L;
	private final JButton _browse = new JButton("...");
	private final List<FileFilter> _filters = new ArrayList<FileFilter>();
	/**
	 * FILES_ONLY until setOpenDirectory switches it to folders. Nothing here switches it back.
	 */
	private int _selectionMode = JFileChooser.FILES_ONLY;
	private final List<FileSelectedListener> _listeners = new ArrayList<FileSelectedListener>();

	public RmaFileChooserField()
	{
		// With no layout manager, the button's bounds are set only by doLayout.
		setLayout(null);
		_browse.setMargin(new Insets(0, 2, 0, 2));
		add(_browse);
		_browse.addActionListener(e -> browse());
		// JTextField fires this action when Enter is pressed, so typing a path and pressing Enter
		// reports it.
		addActionListener(e -> fireFileSelected());
	}

	/** Puts the browse button at the field's right end, over the room getInsets keeps for it. */
	@Override
	public void doLayout()
	{
		// super.getInsets gives only the border's right inset. The button therefore sits just
		// inside the border, in the extra room the overridden getInsets adds. For example, with a
		// border right inset of 2, a field 200 wide and a button 20 wide, the button starts at
		// x=178.
		Insets i = super.getInsets();
		int w = _browse.getPreferredSize().width;
		_browse.setBounds(getWidth() - i.right - w, i.top, w, getHeight() - i.top - i.bottom);
	}

	@Override
	public Insets getInsets()
	{
		Insets i = super.getInsets();
		// The null check covers calls made while JTextField's constructor is still running, before
		// the field initializer has created _browse.
		return new Insets(i.top, i.left, i.bottom, i.right + (_browse == null ? 0 : _browse.getPreferredSize().width));
	}

	/** Tells the listener of each path chosen in the chooser or typed and entered. */
	public void addFileSelectedListener(FileSelectedListener l)
	{
		_listeners.add(l);
	}

	private void fireFileSelected()
	{
		// The event carries the trimmed text. An empty field still fires, with an empty path.
		FileSelectedEvent event = new FileSelectedEvent(this, getPath());
		for (FileSelectedListener l : new ArrayList<FileSelectedListener>(_listeners))
		{
			l.fileSelected(event);
		}
	}

	/** Lets the user pick the path in a file chooser that starts at the field's path. */
	protected void browse()
	{
		// An empty or blank field starts the chooser at getDefaultPath.
		String start = getPath().isEmpty() ? getDefaultPath() : getPath();
		JFileChooser fc = new JFileChooser(start);
		fc.setFileSelectionMode(_selectionMode);
		for (FileFilter f : _filters)
		{
			// The filters are added as choosable filters next to the chooser's own accept-all
			// filter.
			fc.addChoosableFileFilter(f);
		}
		if (fc.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
		{
			File f = fc.getSelectedFile();
			// setText does not fire the field's action, so the listeners are told explicitly on
			// the next line.
			setText(f.getAbsolutePath());
			fireFileSelected();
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
		// Replaces the previous filters. They take effect the next time the chooser is opened.
		_filters.clear();
		_filters.addAll(filters);
	}

	/** @return the path in the field, trimmed */
	public String getPath()
	{
		return getText().trim();
	}

	@Override
	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		// Keeps the button in step with the field, so a disabled field cannot be browsed.
		_browse.setEnabled(enabled);
	}
}
