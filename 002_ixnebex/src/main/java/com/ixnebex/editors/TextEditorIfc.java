/*
 * A common contract through which callers load a file or bare text into an editor window, read it
 * again, save it under a new name, and share its selection and font without knowing the window's
 * class.
 */
package com.ixnebex.editors;

import hec.io.Identifier;

import java.awt.Font;

/**
 * A window that edits text files: the file shown, reading, saving and the editor's font.
 */
public interface TextEditorIfc
{
	/** Asks for a file and saves the text to it. */
	void saveFileAsAction();

	/** @return the path of the file shown, or an empty string */
	String getFilename();

	/** Reads the file shown again. */
	boolean reloadForm();

	/** Shows the file of the identifier. */
	boolean fillForm(Identifier identifier);

	/** Shows the text, with no file behind it. */
	void fillForm(String text);

	/** @return the lines of the selection */
	String getSelectionBlock();

	/**
	 * Sets the font of the editor's text; getEditorFont returns the one in use.
	 */
	void setEditorFont(Font font);

	Font getEditorFont();
}
