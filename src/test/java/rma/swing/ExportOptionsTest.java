/*
 * Checks that the delimiter names and delimiter characters line up index for index, and that a new
 * options object defaults to the tab delimiter.
 */
package rma.swing;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * The export dialog reads the delimiter at the combo's index, so the names it shows
 * and the characters it returns must line up (the dialog itself needs a screen).
 */
class ExportOptionsTest {

    @Test
    void delimiterNamesMatchTheirCharacters() {
        assertEquals(IExportOptions.DELIMITERS.length, IExportOptions.DELIMITER_CHARS.length);
        // The characters joined into a string, so indexOf can find the tab's position and compare
        // it with the index of the "Tab" name.
        String joined = String.valueOf(IExportOptions.DELIMITER_CHARS);
        assertEquals(IExportOptions.DELIMITER_CHARS[java.util.Arrays.asList(IExportOptions.DELIMITERS).indexOf("Comma")],
                ',');
        assertEquals(joined.indexOf('\t'), java.util.Arrays.asList(IExportOptions.DELIMITERS).indexOf("Tab"));
        assertEquals('\t', new ExportOptions().delimiter);
    }
}
