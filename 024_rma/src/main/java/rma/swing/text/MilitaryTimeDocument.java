/*
 * Caps the text at four digits; the first digit may only be 0 to 2 and the third 0 to 5.
 */
package rma.swing.text;

/**
 * A document for a 24-hour time written as four digits, HHMM, from 0000 to 2400.
 */
public class MilitaryTimeDocument extends RmaDocument {
    public MilitaryTimeDocument() {
        super();
        setLength(4);
    }

    protected boolean isValidChar(char ch, int off) {
        if (!Character.isDigit(ch)) {
            return false;
        }
        int d = ch - '0';
        // Offsets 1 and 3 accept any digit; any offset past 3 is refused, in line with the length
        // of four.
        switch (off) {
            case 0:
                return d <= 2;
            case 2:
                return d <= 5;
            case 1:
            case 3:
                return true;
            default:
                return false;
        }
    }
}
