/*
 * Help-frame base for text-file viewers. Subclasses read the file named by _id into jTA_text
 * through fillForm, either locally or remotely, and supply the actions that show the current and
 * the previous version.
 */
package hec.gui;

import hec.io.Identifier;

import rma.swing.SearchableJEditorPane;

/**
 * Base of the dialogs that show a text file (hec.client.RmiTextFileReaderJDialog): the text pane,
 * the file shown and the actions of its File menu.
 */
public abstract class AbstractRmiTextFileReaderJDialog extends HelpFrame {
	/**
	 * The shared text pane that subclasses fill in fillForm.
	 */
	public SearchableJEditorPane jTA_text = new SearchableJEditorPane();
	/** Set before a reload so that the title and path field are kept. */
	public boolean _refresh = false;
	/** The file shown. */
	public Identifier _id = null;
	/** Whether the file is read through the remote opener. */
	public boolean _remote = true;

	/** Reads the file into the text pane. */
	public abstract void fillForm(Identifier identifier, boolean remote);

	/** Displays the current version of the file. */
	protected abstract void viewCurrentFileAction();

	/** Displays the previous version of the file. */
	protected abstract void viewPreviousFileAction();
}
