/*
 * Checks that colour names are read in mixed case, that the text color2String writes reads back to
 * an equal colour with its alpha, that hex text is read, and that an unknown name gives null.
 */
package rma.swing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.Color;

import org.junit.jupiter.api.Test;

/** Colour texts: the names the compute message defaults pass, and what color2String writes, read back. */
class RmaColorTest {

    @Test
    void readsColourNamesAndWrittenColours() {
        assertEquals(Color.BLACK, RmaColor.parseColorString("black"));
        assertEquals(Color.ORANGE, RmaColor.parseColorString("orange"));
        assertEquals(Color.RED, RmaColor.parseColorString("Red"));
        assertEquals(Color.LIGHT_GRAY, RmaColor.parseColorString("lightGray"));
        // Alpha 40 is included so the round trip must keep the alpha as well as the RGB values.
        Color c = new Color(10, 20, 30, 40);
        assertEquals(c, RmaColor.parseColorString(RmaColor.color2String(c)));
        assertEquals(new Color(0x102030), RmaColor.parseColorString("#102030"));
        assertNull(RmaColor.parseColorString("purplish"));
    }
}
