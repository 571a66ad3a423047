package rma.swing.text;

import java.awt.Toolkit;

import javax.swing.InputVerifier;
import javax.swing.JComponent;

import rma.swing.RmaJ24HourTimeField;

/**
 * An InputVerifier that checks a Time field for validity.
 * 
 * @see javax.swing.InputVerifier
 * @see javax.swing.JComponent#setInputVerifier(InputVerifier)
 * 
 */
public class RmaMilitaryTimeVerifier extends InputVerifier {
    /**
     * Constructor for the verifier.
     */
    private RmaMilitaryTimeVerifier() {
        super();
    }

    /**
     * Returns the only instance of this verifier in this JVM.
     * 
     * @return <CODE>RmaMilitaryTimeVerifier</CODE> for this JVM.
     */
    public static RmaMilitaryTimeVerifier getVerifier() {
        // Lazily creates the single instance. The private constructor keeps other classes from
        // making more.
        if (verifier == null) {
            verifier = new RmaMilitaryTimeVerifier();
        }
        return (verifier);
    }

    /**
     * Verifies that a RmaMilitaryTime text field is valid.
     * 
     * @param component
     *            TextField to be verified.
     * @return boolean, true if valid, false if not.
     */
    public boolean verify(JComponent component) {
        if (component == null)
            return (false);
        // Any component that is not a 24-hour time field fails verification, so focus cannot leave
        // it.
        if (!(component instanceof RmaJ24HourTimeField)) {
            return (false);
        }

        RmaJ24HourTimeField daField = (RmaJ24HourTimeField) component;
        boolean fail = false;
        int len = daField.getText().length();
        String errorMsg = "";
        boolean displayWarnings = true;
        MilitaryTimeDocument mtd = daField.getMilitaryTimeDocument();
        String date = "";

        // Empty text passes only when the field allows it. Lengths 1 to 3 always fail, e.g. "930"
        // must be typed as "0930".
        if ((len == 0 && !daField.isEmptyOk()) || (len > 0 && len < 4)) {
            // The length is too short
            fail = true;
            errorMsg = "Time Field must be 4 digits long";
        } else {
            // Check that the time is within range.
            double value = 0;
            // 2400 itself is accepted as the upper bound; 2401 fails.
            if (((value = daField.getValue()) > 2400) || (value < 0)) {
                fail = true;
                errorMsg = "Time Field must be between 0000 and 2400";
            } else {

                // Is this the correct format
                date = daField.getText();
                // The text is valid only if the document's character filter returns it unchanged.
                if (!(mtd.checkValidChars(date, 0, false).equals(date))) {
                    fail = true;
                    errorMsg = "Invalid time " + date;
                }
                if (fail)
                    errorMsg = "Invalid time " + date;
            }

        }

        if (fail) {
            if (displayWarnings) {
                // The message is shown through the field itself before verification fails.
                daField.errorMsg(errorMsg);
            }

            return (false);
        }
        return (true);
    }

    protected static RmaMilitaryTimeVerifier verifier = null;

    private Toolkit toolkit = Toolkit.getDefaultToolkit();
}
