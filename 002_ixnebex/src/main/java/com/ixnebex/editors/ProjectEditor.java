/*
 * Base of the desktop editors of project files: a resizable, closable, maximizable and iconifiable
 * internal frame that is disposed when closed. It keeps the edited file and titles itself from it,
 * and saves and restores its bounds as four integer attributes of an XML element; subclasses read
 * the file in load.
 */
package com.ixnebex.editors;

import com.ixnebex.io.RmaFile;

import javax.swing.JInternalFrame;
import javax.swing.WindowConstants;

import org.jdom.Element;

/**
 * An editor of one of the project's files, shown in the browser frame's desktop (see
 * BrowserProject.getEditorForFileType and BrowserFrame.addEditorToDesktop).
 */
public abstract class ProjectEditor extends JInternalFrame
{
	private static final long serialVersionUID = 1L;

	private RmaFile _file;

	protected ProjectEditor()
	{
		super("", true, true, true, true);
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
	}

	/** @return the edited file, or null before setFile */
	public RmaFile getFile()
	{
		return _file;
	}

	/** Sets the edited file; the editor is titled by its name. Call load() to show it. */
	public void setFile(RmaFile file)
	{
		_file = file;
		setTitle(file == null ? "" : file.getName());
	}

	/**
	 * Reads the file into the editor.
	 * @return whether it was read
	 */
	public abstract boolean load();

	/** Does again the last edit undone. */
	public abstract void redo();

	/** Restores the editor's bounds saved by saveState. */
	public void loadState(Element opt)
	{
		try
		{
			// All four attributes are parsed before setBounds runs, so one missing or non-numeric
			// value (parseInt throws NumberFormatException on null too) leaves every bound as it
			// was; x 10, y 20, width 300, height 200 gives setBounds(10, 20, 300, 200).
			setBounds(Integer.parseInt(opt.getAttributeValue("x")), Integer.parseInt(opt.getAttributeValue("y")),
				Integer.parseInt(opt.getAttributeValue("width")), Integer.parseInt(opt.getAttributeValue("height")));
		}
		catch (NumberFormatException e)
		{
			// no bounds saved: the editor keeps its own
		}
	}

	/** Saves the editor's bounds to the element. */
	public void saveState(Element opt)
	{
		opt.setAttribute("x", String.valueOf(getX()));
		opt.setAttribute("y", String.valueOf(getY()));
		opt.setAttribute("width", String.valueOf(getWidth()));
		opt.setAttribute("height", String.valueOf(getHeight()));
	}
}
