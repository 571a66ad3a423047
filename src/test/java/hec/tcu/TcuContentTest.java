/*
 * Loads the acceptance terms, sets a program name, and expects it in the text and the title. The
 * about terms keep their unfilled {0} placeholder, and an unknown kind number is rejected.
 */
package hec.tcu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The terms that TcuAcceptTermsDialog shows are read from the class path and named for the program. */
class TcuContentTest {
    @Test
    void acceptTermsAreReadAndNamedForTheProgram() {
        TcuContent tcu = TcuContent.getTcuInfo(TcuContent.TCU_ACCEPT);
        assertEquals("text/html", tcu.getMimeType());
        // The name is set before getText and getTitle, which must then contain it.
        tcu.setAppName("MetVue");
        assertTrue(tcu.getText().contains("Terms and Conditions for Use of MetVue"), tcu.getText());
        assertTrue(tcu.getText().contains("I agree"));
        assertEquals("MetVue Terms and Conditions for Use (TCU)", tcu.getTitle());
        assertTrue(TcuContent.getTcuInfo(TcuContent.TCU_ABOUT).getText().contains("{0}"));
        assertThrows(IllegalArgumentException.class, () -> TcuContent.getTcuInfo(5));
    }
}
