/*
 * A four-column text field whose document is a MilitaryTimeDocument. Its input verifier and
 * validateData both use the shared RmaMilitaryTimeVerifier.
 */
package rma.swing;

import javax.swing.text.Document;

import rma.swing.text.MilitaryTimeDocument;
import rma.swing.text.RmaMilitaryTimeVerifier;

/**
 * A text field for a 24-hour time typed as HHMM, checked by RmaMilitaryTimeVerifier.
 */
public class RmaJ24HourTimeField extends RmaJTextField {
    public RmaJ24HourTimeField() {
        super(4);
        setInputVerifier(RmaMilitaryTimeVerifier.getVerifier());
    }

    /**
     * JTextField's constructor calls this to make the document, so the field holds a
     * MilitaryTimeDocument from the start.
     */
    protected Document createDefaultModel() {
        return new MilitaryTimeDocument();
    }

    /**
     * @return the field's document
     */
    public MilitaryTimeDocument getMilitaryTimeDocument() {
        return (MilitaryTimeDocument) getDocument();
    }

    /**
     * @return the time as the number HHMM, or 0 if the field holds no number
     */
    public int getValue() {
        try {
            // "0930" gives 930; an empty field and "0000" both give 0.
            return Integer.parseInt(getText().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    protected boolean validateData(boolean silent) {
        return RmaMilitaryTimeVerifier.getVerifier().verify(this);
    }
}
