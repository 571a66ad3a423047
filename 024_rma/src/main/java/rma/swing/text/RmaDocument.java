/*
 * Filters every insertion in three steps: case change, a per-character check through isValidChar,
 * then truncation to the maximum length. It beeps once for each refused character and once for a
 * cut. Subclasses override isValidChar and call setLength to build documents for dates, times and
 * numbers. Removals are not filtered.
 */
package rma.swing.text;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.GapContent;
import javax.swing.text.PlainDocument;

/**
 * A plain document that limits the text to a maximum length, can force upper or lower case and
 * refuses the characters that isValidChar rejects (with a beep).
 */
public class RmaDocument extends PlainDocument {
    protected Content _content;
    protected Toolkit _toolkit;
    private int _maxLength;
    /**
     * 1 means upper case, -1 lower case, and 0, the default, leaves the text as typed.
     */
    private int _case;

    public RmaDocument() {
        this(new GapContent());
    }

    public RmaDocument(Content c) {
        super(c);
        _content = c;
        _toolkit = Toolkit.getDefaultToolkit();
    }

    /**
     * Limits the text to max characters; zero or less means no limit.
     */
    public void setLength(int max) {
        _maxLength = max;
    }

    /**
     * @return the maximum length, zero or less for none
     */
    public int getMaxLength() {
        return _maxLength;
    }

    /** Typed letters become upper case. */
    public void setUppercase() {
        _case = 1;
    }

    /** Typed letters become lower case. */
    public void setLowercase() {
        _case = -1;
    }

    /**
     * @param ch  a character to insert
     * @param off the offset it would have in the document
     * @return whether the character may stand there; true unless overridden
     */
    protected boolean isValidChar(char ch, int off) {
        return true;
    }

    /**
     * @param str  text to insert
     * @param offs the offset it would be inserted at
     * @param beep whether to beep at a refused character
     * @return the text without the characters isValidChar refuses
     */
    public String checkValidChars(String str, int offs, boolean beep) {
        StringBuilder sb = new StringBuilder(str.length());
        for (int i = 0; i < str.length(); i++) {
            char ch = str.charAt(i);
            // The offset counts only characters kept so far, so a refused character does not shift
            // the next one. With DateDocument "DDMMMYYYY", inserting "1a5" at 0 keeps 1, refuses a
            // at offset 1, then accepts 5 at offset 1, giving "15".
            if (isValidChar(ch, offs + sb.length())) {
                sb.append(ch);
            } else if (beep) {
                _toolkit.beep();
            }
        }
        return sb.toString();
    }

    public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
        // A null string is ignored instead of being passed on.
        if (str == null) {
            return;
        }
        // Case changes before validation, so isValidChar sees the converted letters.
        if (_case > 0) {
            str = str.toUpperCase();
        } else if (_case < 0) {
            str = str.toLowerCase();
        }
        str = checkValidChars(str, offs, true);
        // The cut keeps only what still fits: with a maximum of 4, a length of 3 and "56", only
        // "5" is inserted. With no room left the string is empty and nothing is inserted.
        if (_maxLength > 0 && getLength() + str.length() > _maxLength) {
            _toolkit.beep();
            str = str.substring(0, Math.max(0, _maxLength - getLength()));
        }
        if (str.length() > 0) {
            super.insertString(offs, str, a);
        }
    }
}
