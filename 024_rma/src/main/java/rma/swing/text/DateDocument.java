/*
 * Accepts a character only where the pattern letter at that offset allows it, and caps the text at
 * the pattern's length.
 */
package rma.swing.text;

/**
 * A document for a date typed after a pattern such as "DDMMMYYYY": each D and Y stands for a
 * digit, each M for a letter; other pattern characters must be typed as they are.
 */
public class DateDocument extends RmaDocument {
    private final String _pattern;

    public DateDocument(String pattern) {
        super();
        _pattern = pattern;
        setLength(pattern.length());
    }

    protected boolean isValidChar(char ch, int off) {
        if (off >= _pattern.length()) {
            return false;
        }
        char p = _pattern.charAt(off);
        // With "DDMMMYYYY", offsets 0, 1 and 5 to 8 take digits and offsets 2 to 4 take letters;
        // an offset past the end is refused.
        if (p == 'D' || p == 'Y') {
            return Character.isDigit(ch);
        }
        if (p == 'M') {
            return Character.isLetter(ch);
        }
        return ch == p;
    }
}
