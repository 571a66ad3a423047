package hec.dssgui;

import rma.swing.text.DateDocument;

public class RelaxedDateDocument
extends DateDocument {
    /**
     * Character checks are disabled, so any text can be typed despite the date pattern.
     */
    public RelaxedDateDocument() {
        super("DDMMMYYYY");
    }

    protected boolean isValidChar(char c, int n) {
        return true;
    }

    public String checkValidChars(String string, int n, boolean bl) {
        return string;
    }
}
