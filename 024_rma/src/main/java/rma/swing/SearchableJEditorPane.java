/*
 * Searches its own document text for a FindDialog. find builds a literal pattern, optionally
 * whole-word and case-insensitive, and matches from the end of the current selection. It selects
 * the hit, wrapping to the start when asked.
 */
package rma.swing;

import java.awt.Frame;
import java.awt.Window;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JEditorPane;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

/**
 * An editor pane whose text can be searched with a FindDialog; the match found is selected.
 */
public class SearchableJEditorPane extends JEditorPane implements FindListener {
    private FindDialog _findDialog;

    public SearchableJEditorPane() {
        super();
    }

    /**
     * Opens the find dialog.
     */
    public void displayFindDialog() {
        if (_findDialog == null) {
            Window w = SwingUtilities.getWindowAncestor(this);
            // Only a Frame ancestor is passed as owner; inside any other kind of window the dialog
            // gets null.
            _findDialog = new FindDialog(w instanceof Frame ? (Frame) w : null, false, this);
            _findDialog.setLocationRelativeTo(this);
        }
        _findDialog.setVisible(true);
    }

    /**
     * Finds the next match of the find dialog's text, if the dialog was opened.
     */
    public void search() {
        if (_findDialog != null) {
            _findDialog.findNext();
        }
    }

    /**
     * Selects the next match after the caret.
     */
    public boolean find(String text, boolean wrap, boolean wholeWord, boolean caseSensitive) {
        String content;
        try {
            Document doc = getDocument();
            content = doc.getText(0, doc.getLength());
        } catch (BadLocationException e) {
            return false;
        }
        String re = Pattern.quote(text);
        if (wholeWord) {
            // Word boundaries around the quoted text, so "cat" then misses inside "concatenate".
            re = "\\b" + re + "\\b";
        }
        Matcher m = Pattern.compile(re, caseSensitive ? 0 : Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE)
                .matcher(content);
        // Starting past the selection moves on from the last hit; a hit selected at 10..13 makes
        // the next search start at 13.
        int from = Math.max(getSelectionEnd(), getCaretPosition());
        // Matcher.find(int) throws for a start beyond the text, which the length check avoids.
        boolean found = from <= content.length() && m.find(from);
        if (!found && wrap) {
            found = m.find(0);
        }
        if (found) {
            setCaretPosition(m.start());
            moveCaretPosition(m.end());
            getCaret().setSelectionVisible(true);
        }
        return found;
    }
}
