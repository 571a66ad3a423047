/*
 * Holds one script file's text in memory. The text is read lazily through FileManagerImpl2 on the
 * first getScript call and cached. setScript replaces the text and sets the modified flag, and
 * saveScript writes it back and clears the flag. The read joins lines with "\n" and the write adds
 * one line break at the end, so reading and then saving leaves a file ending in one line break.
 */
package com.ixnebex.script;

import com.ixnebex.io.FileManagerImpl2;
import com.ixnebex.io.RmaFile;

import hec.script.Script;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.stream.Collectors;

import rma.lang.Modifiable;
import rma.util.RMAIO;

/**
 * A Jython script kept in a file (*.py). Its text is read from the file when first asked for;
 * setting the text marks it modified until it is saved.
 */
public class ScriptFile implements Script, Modifiable
{
	/**
	 * This is the path handed to the file manager on every read and write, and it never changes.
	 */
	private final String _fileName;
	/**
	 * null means not yet read. After the first getScript it is never null again.
	 */
	private String _script;
	private boolean _modified;

	public ScriptFile(String fileName)
	{
		_fileName = fileName;
	}

	public String getFileName()
	{
		return _fileName;
	}

	/** @return the script's text: as set, else as read from its file ("" if there is none) */
	@Override
	public String getScript()
	{
		if (_script == null)
		{
			// Set to "" first, so a missing file or a failed read caches an empty text and is not
			// tried again. A file created later is not picked up by this object.
			_script = "";
			RmaFile f = FileManagerImpl2.getFileManager().getFile(_fileName);
			BufferedReader in = f != null && f.exists() ? f.getBufferedReader() : null;
			if (in != null)
			{
				try (BufferedReader r = in)
				{
					// Line endings become "\n", and a final line break is dropped. For example,
					// "a\r\nb\r\n" is read as "a\nb".
					_script = r.lines().collect(Collectors.joining("\n"));
				}
				catch (IOException e)
				{
					// Nothing is thrown, and the text stays "".
					System.out.println("ScriptFile: can't read " + _fileName + ": " + e);
				}
			}
		}
		return _script;
	}

	@Override
	public void setScript(String script)
	{
		_script = script;
		// Marks the script modified even when the new text equals the old.
		_modified = true;
	}

	/** Writes the text to the file; @return whether it was written */
	public boolean saveScript()
	{
		RmaFile f = FileManagerImpl2.getFileManager().getFile(_fileName);
		// Without a file or a writer, nothing is written and the modified flag is left as it was.
		BufferedWriter out = f == null ? null : f.getBufferedWriter();
		if (out == null)
		{
			return false;
		}
		try (BufferedWriter w = out)
		{
			// getScript reads the file first if the text was never loaded, so saving an untouched
			// script writes back its own content.
			w.write(getScript());
			w.newLine();
			_modified = false;
			return true;
		}
		catch (IOException e)
		{
			System.out.println("ScriptFile: can't write " + _fileName + ": " + e);
			// On a write failure the flag stays set, so the script still shows as unsaved.
			return false;
		}
	}

	@Override
	public boolean isModified()
	{
		return _modified;
	}

	@Override
	public void setModified(boolean modified)
	{
		_modified = modified;
	}

	/** @return the file's name without its folder and extension */
	@Override
	public String toString()
	{
		return RMAIO.getFileNameNoExtension(_fileName);
	}
}
