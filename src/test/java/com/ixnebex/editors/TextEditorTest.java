/*
 * Loads a text file into a TextEditor, checks its title and text, and marks it read only. It saves
 * the editor's state to a JDOM element and loads that state into a new editor, which must reopen
 * the same file with the same text and read-only flag.
 */
package com.ixnebex.editors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixnebex.io.RmaFile;

import java.nio.file.Files;
import java.nio.file.Path;

import org.jdom.Element;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A project file's text editor (the Files window's double click) shows the file, titled
 * by its name; a saved editor state opens the same file again, read only when it was.
 */
class TextEditorTest
{
	@Test
	void showsTheFileAndRestoresItFromItsState(@TempDir Path dir) throws Exception
	{
		Path p = dir.resolve("notes.txt");
		Files.write(p, "line one\nline two\n".getBytes());
		TextEditor editor = new TextEditor();
		editor.setFile(new RmaFile(p.toString()));
		assertTrue(editor.load());
		assertEquals("notes.txt", editor.getTitle());
		assertEquals("line one\nline two\n", editor._editorPanel.getTextArea().getText());
		// Set before saveState so that the saved state carries the read-only flag.
		editor.setEditable(false);

		Element state = new Element("Editor");
		editor.saveState(state);
		TextEditor restored = new TextEditor();
		// The new editor receives nothing but the element, so the path, the text and the flag must
		// all come from it.
		restored.loadState(state);
		assertEquals(p.toString(), restored.getFile().getPath());
		assertEquals("line one\nline two\n", restored._editorPanel.getTextArea().getText());
		assertFalse(restored.isEditable());
	}
}
