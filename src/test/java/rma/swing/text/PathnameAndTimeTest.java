/*
 * Checks that the pathname part document drops the characters it refuses and cuts text at the part
 * length, and that the 24-hour time verifier accepts only four-digit times up to 2400, strips
 * non-digits and refuses empty text once empty is not allowed.
 */
package rma.swing.text;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import rma.swing.RmaJ24HourTimeField;
import rma.swing.RmaJTextField;

/** The pathname part document and the 24-hour time field's verifier. */
class PathnameAndTimeTest {

    @Test
    void pathnamePartRefusesBadCharactersAndLongText() throws Exception {
        RmaJTextField f = new RmaJTextField(new DssPathnamePartDocument(), "", 20);
        // The slash, both quote marks, the backslash and the backquote are dropped, leaving the
        // letters and digits.
        f.replaceSelection("01JAN2000/\"x'y\\z`");
        assertEquals("01JAN2000xyz", f.getText());
        f.setText("");
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < 70; i++) {
            s.append('a');
        }
        // Seventy characters are cut to the document's maximum part length.
        f.replaceSelection(s.toString());
        assertEquals(DssPathnamePartDocument.DSS_PATHNAME_PART_LENGTH, f.getText().length());
    }

    @Test
    void timeVerifierAcceptsOnlyFourDigitTimesUpTo2400() {
        RmaJ24HourTimeField t = new RmaJ24HourTimeField();
        // The field's error message is switched off before the failing checks below.
        t.setShowErrorMsg(false);
        RmaMilitaryTimeVerifier v = RmaMilitaryTimeVerifier.getVerifier();
        t.setText("0930");
        assertTrue(v.verify(t));
        t.setText("2400");
        assertTrue(v.verify(t));
        t.setText("2401");
        assertFalse(v.verify(t));
        // Three digits fail even though 930 would be a valid time.
        t.setText("930");
        assertFalse(v.verify(t));
        t.setText("");
        // The field drops the space and the letter, so "1 7x45" becomes "1745".
        t.replaceSelection("1 7x45");
        assertEquals("1745", t.getText());
        t.setText("");
        t.setEmptyOk(false);
        assertFalse(v.verify(t));
    }
}
