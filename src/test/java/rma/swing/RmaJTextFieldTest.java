/*
 * Checks the text field: typing marks both it and its Modifiable parent modified, undo and redo
 * restore the text, ignored modify events leave it unmodified, the remove listener chosen by a
 * system property changes deletions, the document enforces length and case, and the integer and
 * decimal fields read values and check limits.
 */
package rma.swing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.ActionEvent;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import rma.lang.Modifiable;

/** The text field's undo/redo, modified tracking and document limits; the number fields built on it. */
class RmaJTextFieldTest {

    /** A form that records being marked modified. */
    static class Form extends JPanel implements Modifiable {
        /**
         * Set through setModified when the field inside marks its form.
         */
        boolean modified;

        public boolean isModified() {
            return modified;
        }

        public void setModified(boolean m) {
            modified = m;
        }
    }

    @Test
    void typingMarksFieldAndFormModifiedAndUndoRedoRestoreText() {
        Form form = new Form();
        RmaJTextField f = new RmaJTextField();
        form.add(f);
        // replaceSelection acts like typing, so the document edit marks the field and its parent
        // form.
        f.replaceSelection("abc");
        assertTrue(f.isModified());
        assertTrue(form.modified);

        // The undo and redo actions are inner classes, so they are built on this field and act on
        // its history.
        f.new UndoAction().actionPerformed(new ActionEvent(f, 0, "undo"));
        assertEquals("", f.getText());
        f.new RedoAction().actionPerformed(new ActionEvent(f, 0, "redo"));
        assertEquals("abc", f.getText());

        f.setModified(false);
        // With modify events ignored, the edit below leaves the cleared flag unset.
        f.setIgnoreModifiedEvents(true);
        f.replaceSelection("d");
        assertFalse(f.isModified());
    }

    @Test
    void removeListenerTakesTheLastCharacterAfterADeletionBeforeIt() throws Exception {
        // Set before the field is built and cleared in finally, so only this field uses the remove
        // listener.
        System.setProperty("TextFieldUseRemoveListener", "true");
        try {
            RmaJTextField f = new RmaJTextField();
            SwingUtilities.invokeAndWait(() -> {
                f.setText("abcde");
                f.select(3, 4);
                f.replaceSelection("");
            });
            // An empty task on the event thread runs after any work the edit posted, so the
            // assertion sees the settled text.
            SwingUtilities.invokeAndWait(() -> {
            });
            // Deleting "d" from "abcde" also drops the "e" after it, leaving "abc"; setText below
            // replaces the whole text without that trimming.
            assertEquals("abc", f.getText());
            SwingUtilities.invokeAndWait(() -> f.setText("xyz"));
            SwingUtilities.invokeAndWait(() -> {
            });
            assertEquals("xyz", f.getText());
        } finally {
            System.clearProperty("TextFieldUseRemoveListener");
        }
    }

    @Test
    void documentKeepsMaximumLengthAndCase() {
        RmaJTextField f = new RmaJTextField();
        f.setMaxLength(4);
        f.setUppercaseOnly(true);
        // Six letters typed: the document keeps the first four and uppercases them.
        f.replaceSelection("abcdef");
        assertEquals("ABCD", f.getText());
        assertEquals(4, f.getMaxLength());
    }

    @Test
    void numberFieldsReadValuesAndCheckLimits() {
        RmaJIntegerField i = new RmaJIntegerField(7, 5);
        assertEquals(7, i.getValue());
        // Value 7 is now below the minimum of 10, so the field reports invalid.
        i.setMinValue(10);
        assertFalse(i.isValid(true));
        i.setText("");
        // With empty text the one-argument form returns the given default, and the no-argument
        // form returns the undefined value.
        assertEquals(-5, i.getValueUndefined(-5));
        assertTrue(rma.util.RMAConst.isUndefinedValue(i.getValueUndefined()));
        // The integer field drops the non-digit, so "1x2" becomes "12".
        i.replaceSelection("1x2");
        assertEquals("12", i.getText());

        RmaJDecimalField d = new RmaJDecimalField();
        d.setValue(2.5);
        assertEquals(2.5, d.getValue());
        // Text that is not a number is invalid and reads as the undefined value.
        d.setText("abc");
        assertFalse(d.isValid(true));
        assertTrue(rma.util.RMAConst.isUndefinedValue(d.getValueUndefined()));
    }
}
