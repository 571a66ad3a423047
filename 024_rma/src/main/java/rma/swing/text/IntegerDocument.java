/*
 * Accepts only digits, plus a minus sign typed at offset 0 while the minimum is negative. The
 * default minimum allows the sign.
 */
package rma.swing.text;

/**
 * A document for whole numbers: digits, and a leading minus sign unless the minimum is not
 * below zero.
 */
public class IntegerDocument extends RmaDocument {
    private int _min = Integer.MIN_VALUE;

    public IntegerDocument() {
        super();
    }

    /**
     * Sets the smallest value; a minimum of zero or more refuses the minus sign.
     */
    public void setMin(int min) {
        _min = min;
    }

    protected boolean isValidChar(char ch, int off) {
        if (ch == '-') {
            return off == 0 && _min < 0;
        }
        return Character.isDigit(ch);
    }
}
