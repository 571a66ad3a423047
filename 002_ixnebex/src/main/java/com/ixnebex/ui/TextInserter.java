package com.ixnebex.ui;

import java.awt.Window;

import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.SimpleAttributeSet;

/**
 * Implements a runnable that handles inserting text into the pane.
 */

class TextInserter implements Runnable {
	final String text;
	final SimpleAttributeSet attributes;
	final ComputeTextPane pane;

	/**
	 * Create a new TextInserter.
	 */
	TextInserter(ComputeTextPane pane, String text, SimpleAttributeSet attributes) {
		this.pane = pane;
		this.text = text;
		this.attributes = attributes;
	}

	/**
	 * Appends the text to the pane's document while its window is visible.
	 */
	@Override
	public void run() {
		Document d = pane.getDocument();
		Window win = SwingUtilities.windowForComponent(pane);
		// If the pane has no visible window, the text is dropped, not queued.
		if (win == null || !win.isVisible())
			return;
		try {
			d.insertString(d.getLength(), text, attributes);
		} catch (BadLocationException le) {
			// If insertion fails, the text goes to standard output instead of being lost.
			System.out.println(text);
		}
		// the caret is moved only once scrolling was toggled from the menu
		if (pane._scrollingChanged) { // call only if option is changed
			int caret = pane.getCaretPosition();
			if (pane._scrollMenu.isSelected()) {
				// The caret goes on the last character. In an empty document this is -1, and the
				// exception is swallowed below.
				caret = d.getLength() - 1;
			}
			try {
				pane.setCaretPosition(caret);
			} catch (java.lang.Exception e) {
			}
		}
	}
}
