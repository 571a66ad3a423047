/*
 * Date text document using the DDMMMYYYY pattern whose character checks accept all input, so typed
 * text is kept as entered.
 */
package hec.dssgui;

import rma.swing.text.DateDocument;

public class RelaxedDateDocument
extends DateDocument {
    public RelaxedDateDocument() {
        super("DDMMMYYYY");
    }

    protected boolean isValidChar(char ch, int off) {
        return true;
    }

    public String checkValidChars(String str, int offs, boolean beep) {
        return str;
    }
}
