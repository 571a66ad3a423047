/*
 * Swaps a text editor for a TextEditorDialog on the same file, opened at the editor's screen
 * position. The file is looked up by its path through the file manager and wrapped with that path
 * in an Identifier.
 */
package com.ixnebex.editors;

import com.ixnebex.client.Browser;
import com.ixnebex.io.FileManagerImpl2;
import com.ixnebex.io.RmaFile;

import hec.io.Identifier;

import java.io.File;

class OpenTextEditorTask
	implements Runnable
{
	final TextEditor editor;

	OpenTextEditorTask (final TextEditor editor)
	{
		this.editor = editor;
	}

	public void run()
	{
		File file = editor.getFile();
		RmaFile rmaFile = FileManagerImpl2.getFileManager().getFile(file.getPath());
		Identifier fileIdentifier = new Identifier(file.getPath(), rmaFile);

		TextEditorDialog dialog = new TextEditorDialog(Browser.getBrowserFrame(),
			false, fileIdentifier, editor.isEditable());

		dialog.pack();
		// The location is read while the editor is still showing, because AWT's
		// getLocationOnScreen throws once a component is hidden.
		dialog.setLocation(editor.getLocationOnScreen());
		editor.setVisible(false);
		dialog.setVisible(true);
	}
}
