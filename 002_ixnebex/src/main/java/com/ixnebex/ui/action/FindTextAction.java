/*
 * The constructor binds the action to Ctrl+F on the component. Each use shows a find dialog owned
 * by the enclosing frame and, unless it is canceled, runs find. find searches the whole text,
 * either from the start or from the end of the selection, and selects the first match.
 */
package com.ixnebex.ui.action;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import hec.client.FindTextJDialog;

/**
 * Ctrl+F in a text component: asks for a text and selects its next match, from the start or after
 * the selection (Find Next).
 */
public class FindTextAction extends AbstractAction
{
	private static final long serialVersionUID = 1L;
	private final JTextComponent _text;

	public FindTextAction(JTextComponent text)
	{
		super("Find");
		_text = text;
		KeyStroke ks = KeyStroke.getKeyStroke(KeyEvent.VK_F, InputEvent.CTRL_DOWN_MASK);
		text.getInputMap(JComponent.WHEN_FOCUSED).put(ks, "findText");
		text.getActionMap().put("findText", this);
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		// getAncestorOfClass gives null when no Frame encloses the component.
		Frame owner = (Frame) SwingUtilities.getAncestorOfClass(Frame.class, _text);
		FindTextJDialog dialog = new FindTextJDialog(owner, true);
		dialog.setVisible(true);
		if (!dialog.isCanceled())
		{
			// A direction of 1 continues from the selection; any other value searches from the
			// start.
			find(dialog.getSearchText(), dialog.isMatchCase(), dialog.getSearchDirection() == 1);
		}
	}

	/** Selects the next match of the text; @return whether there was one */
	public boolean find(String text, boolean matchCase, boolean next)
	{
		if (text == null || text.isEmpty())
		{
			return false;
		}
		String all = _text.getText();
		if (!matchCase)
		{
			// Both strings are lower-cased, which makes the search ignore case.
			all = all.toLowerCase();
			text = text.toLowerCase();
		}
		// For example, in "abcabc" with "bc" selected at 1..3, Find Next starts at 3 and selects
		// 4..6. There is no wrap-around, so after the last match find returns false.
		int at = all.indexOf(text, next ? _text.getSelectionEnd() : 0);
		if (at < 0)
		{
			return false;
		}
		// Focus is requested first so the selection is visible.
		_text.requestFocusInWindow();
		_text.select(at, at + text.length());
		return true;
	}
}
