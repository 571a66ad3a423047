/*
 * Loads the file behind an Identifier into the inherited text area, using the platform's default
 * charset, and writes it back the same way. getFile resolves the file that fillForm reads and
 * saveAction writes. A save clears the modified flag only when it succeeds, and closeAction checks
 * that flag to decide whether the window may close. The identifier can be replaced through
 * setIdentifier or fillPanel, after which the same methods act on the new file.
 */
package hec.client;

import hec.io.HecFile;
import hec.io.Identifier;

import java.awt.Font;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;

import rma.swing.AbstractTextEditorPanel;

/**
 * Edits the text of the file behind an Identifier: reads it (fillForm), writes it (saveAction)
 * and asks to save changed text when its window closes (closeAction).
 */
public class TextEditorPanel extends AbstractTextEditorPanel
{
	private static final Logger LOGGER = Logger.getLogger(TextEditorPanel.class.getName());

	/** the identifier of the file edited, or null for text given directly */
	protected Identifier _identifier;
	protected boolean _isRma;

	public TextEditorPanel(Identifier identifier, boolean isRma)
	{
		_identifier = identifier;
		_isRma = isRma;
	}

	/** Adds Save, Save As and Find to the text area's popup menu. */
	public void createMenus()
	{
		// With no popup menu there is nothing to add to; every other call adds another separator
		// and another set of items, so call this once.
		if (_txtArea.getPopupMenu() == null)
		{
			return;
		}
		_txtArea.getPopupMenu().addSeparator();
		JMenuItem save = new JMenuItem("Save");
		save.addActionListener(e -> saveAction());
		JMenuItem saveAs = new JMenuItem("Save As...");
		saveAs.addActionListener(e -> saveFileAsAction());
		JMenuItem find = new JMenuItem("Find...");
		find.addActionListener(e -> findAction());
		_txtArea.getPopupMenu().add(save);
		_txtArea.getPopupMenu().add(saveAs);
		_txtArea.getPopupMenu().add(find);
	}

	/** Shows the identifier's file, if there is one. */
	public void init()
	{
		if (_identifier != null)
		{
			fillForm();
		}
	}

	public Identifier getIdentifier()
	{
		return _identifier;
	}

	public void setIdentifier(Identifier identifier)
	{
		_identifier = identifier;
	}

	/** @return the path of the identifier's file, or null */
	public String getFileName()
	{
		File f = getFile();
		return f == null ? null : f.getPath();
	}

	/** @return the file of the identifier, or null */
	public File getFile()
	{
		// The file is tried in this order: an identifier file that is already a File, then the
		// path of any other identifier file, then the identifier's own path; with no identifier,
		// or none of these, the result is null.
		HecFile f = _identifier == null ? null : _identifier.getFile();
		if (f instanceof File)
		{
			return (File) f;
		}
		if (f != null)
		{
			return new File(f.getPath());
		}
		return _identifier == null || _identifier.getPath() == null ? null : new File(_identifier.getPath());
	}

	/** Reads the identifier's file into the text. @return false when it can't be read */
	public boolean fillForm()
	{
		File f = getFile();
		// A missing path, or one that is not a regular file, clears the text so that no earlier
		// file's text stays shown.
		if (f == null || !f.isFile())
		{
			setText("");
			return false;
		}
		try
		{
			setText(new String(Files.readAllBytes(f.toPath()), Charset.defaultCharset()));
			// Puts the caret at the start so the view opens at the top of the file.
			_txtArea.setCaretPosition(0);
			return true;
		}
		catch (IOException e)
		{
			// On a read error the text already shown is kept.
			LOGGER.log(Level.WARNING, "can't read " + f, e);
			return false;
		}
	}

	/** Shows the file of another identifier. @return false when it can't be read */
	public boolean fillForm(Identifier identifier)
	{
		return fillPanel(identifier);
	}

	/** Shows the file of the identifier. @return false when it can't be read */
	public boolean fillPanel(Identifier identifier)
	{
		// The identifier is set before reading so getFile resolves the new one; it stays set even
		// when the read fails.
		_identifier = identifier;
		return fillForm();
	}

	/** Shows the text, with no file behind it. */
	public void fillForm(String text)
	{
		// The identifier is left as it is, so a later saveAction writes to its file when it has
		// one.
		setText(text);
	}

	/** Reads the file again. */
	public boolean reloadForm()
	{
		return fillForm();
	}

	/** Writes the text to the identifier's file. */
	public void saveAction()
	{
		File f = getFile();
		if (f == null)
		{
			saveFileAsAction();
		}
		else
		{
			saveAction(f);
		}
	}

	/** Writes the text to the file and marks it unmodified. */
	public void saveAction(File file)
	{
		try
		{
			Files.write(file.toPath(), _txtArea.getText().getBytes(Charset.defaultCharset()));
			// Cleared only after the write succeeds; a failed write leaves the text modified,
			// which closeAction relies on.
			setModified(false);
		}
		catch (IOException e)
		{
			JOptionPane.showMessageDialog(this, "Can't write " + file + ": " + e.getMessage(), "Save",
				JOptionPane.ERROR_MESSAGE);
		}
	}

	/** Asks for a file and writes the text to it. */
	public void saveFileAsAction()
	{
		// The chooser opens at the current file, or at its default directory when there is none;
		// the chosen file is written but does not become the identifier's file.
		JFileChooser fc = new JFileChooser(getFile());
		if (fc.showSaveDialog(this) == JFileChooser.APPROVE_OPTION)
		{
			saveAction(fc.getSelectedFile());
		}
	}

	/**
	 * Closes the panel's window; changed text of an editable panel is saved first when the user
	 * says so (Cancel keeps the window open).
	 */
	public void closeAction()
	{
		if (isModified() && _txtArea.isEditable())
		{
			int answer = JOptionPane.showConfirmDialog(this, "Save the changes?", "Close",
				JOptionPane.YES_NO_CANCEL_OPTION);
			if (answer == JOptionPane.CANCEL_OPTION || answer == JOptionPane.CLOSED_OPTION)
			{
				return;
			}
			if (answer == JOptionPane.YES_OPTION)
			{
				saveAction();
				// If the text is still modified, the write failed or the Save As chooser was
				// cancelled, so the window stays open.
				if (isModified())
				{
					return;
				}
			}
		}
		Window w = SwingUtilities.getWindowAncestor(this);
		if (w != null)
		{
			w.dispose();
		}
	}

	/** @return the whole lines the selection covers, or all the text when nothing is selected */
	public String getSelectionBlock()
	{
		int start = _txtArea.getSelectionStart();
		int end = _txtArea.getSelectionEnd();
		if (start == end)
		{
			return _txtArea.getText();
		}
		try
		{
			int first = _txtArea.getLineStartOffset(_txtArea.getLineOfOffset(start));
			// Using end - 1 stops a selection that ends exactly at a line start from taking in
			// that line: with the lines ab, cd and ef, selecting offsets 1 to 4 returns the first
			// two lines with their line ends, while 0 to 3 returns only the first line.
			int last = _txtArea.getLineEndOffset(_txtArea.getLineOfOffset(Math.max(start, end - 1)));
			return _txtArea.getText(first, last - first);
		}
		catch (BadLocationException e)
		{
			// If an offset can't be mapped to a line, the plain selection is returned.
			return _txtArea.getSelectedText();
		}
	}

	public void setEditorFont(Font font)
	{
		_txtArea.setFont(font);
	}

	public Font getEditorFont()
	{
		return _txtArea.getFont();
	}
}
