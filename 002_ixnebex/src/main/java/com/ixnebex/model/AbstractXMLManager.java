/*
 * Keeps a manager's data in an XML file through JDOM. Reading passes the parsed document, or null,
 * to the subclass's loadDocument; saving lets the subclass build its document and hand it to
 * writeXMLFile.
 */
package com.ixnebex.model;

import com.ixnebex.io.RmaFile;
import com.ixnebex.util.AttributeUtils;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jdom.Document;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * A manager kept in an XML file: the subclass makes its document when saved (saveData(RmaFile),
 * through writeXMLFile) and takes it in when read (loadDocument).
 */
public abstract class AbstractXMLManager extends Manager
{
	private static final long serialVersionUID = 1L;
	private static final Logger LOGGER = Logger.getLogger(AbstractXMLManager.class.getName());

	/** Writes the manager to its file; a manager written is no longer modified. */
	@Override
	public boolean saveData()
	{
		// The modified flag is cleared only when the write succeeded, so a failed save leaves the
		// manager marked as changed.
		boolean saved = saveData(getFile());
		if (saved)
		{
			setModified(false);
		}
		return saved;
	}

	/** Writes the manager's document to the file. @return true if it was written */
	@Override
	public abstract boolean saveData(RmaFile file);

	@Override
	public boolean readData()
	{
		// With no file nothing is read, the result is false, and loadDocument is never called.
		return getFile() != null && loadDocument(AttributeUtils.loadDocument(getFile()));
	}

	/** Takes in the manager's document (null when its file can't be read). @return true if taken in */
	protected abstract boolean loadDocument(Document doc);

	/** @return true if the document was written to the file */
	protected boolean writeXMLFile(Document doc, RmaFile file)
	{
		BufferedWriter out = file == null ? null : file.getBufferedWriter();
		if (out == null)
		{
			return false;
		}
		// The try-with-resources closes the writer whether the output succeeds or throws.
		try (BufferedWriter w = out)
		{
			new XMLOutputter(Format.getPrettyFormat()).output(doc, w);
			return true;
		}
		catch (IOException e)
		{
			LOGGER.log(Level.WARNING, "can't write " + file, e);
			return false;
		}
	}
}
