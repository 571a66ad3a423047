/*
 * Checks VisibilityThresholdEditor and FontEditor through the property change events they fire. It
 * also checks the input verifier on the low-threshold spinner's text field. That verifier colours
 * the field _errorColor while the low value is not below the high one, and _spinnerColor
 * otherwise.
 */
package hec.metvue.gui.dialogs.helpers;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JSpinner;

import org.junit.jupiter.api.Test;

/**
 * The visibility threshold editor marks a low threshold at or above the high one and
 * announces each change; the font editor announces a new point size.
 */
class ThresholdAndFontEditorTest {

    @Test
    void lowThresholdAboveHighIsMarkedAndChangesAreAnnounced() {
        VisibilityThresholdEditor editor = new VisibilityThresholdEditor();
        List<Object> changes = new ArrayList<>();
        editor.addPropertyChangeListener(VisibilityThresholdEditor.MIN_THRESHOLD_PROPERTY_CHANGED, e -> changes.add(e.getNewValue()));
        editor.setMaxValue(10.0);
        // The low value 20 is above the high value 10, yet the change event still fires for it, as
        // the change list shows.
        editor.setMinValue(20.0);
        javax.swing.JComponent low = ((JSpinner.DefaultEditor) editor.jSpinnerLoVisibilityThresh.getEditor()).getTextField();
        assertFalse(low.getInputVerifier().verify(low), "the low field is checked as it loses the focus");
        assertEquals(editor._errorColor, low.getBackground());
        editor.setMinValue(5.0);
        // Lowering the low value to 5 puts it below 10, so the verifier passes and the normal
        // background returns.
        assertTrue(low.getInputVerifier().verify(low));
        assertEquals(editor._spinnerColor, low.getBackground());
        assertEquals(List.of(20.0, 5.0), changes);

        FontEditor font = new FontEditor();
        List<Object> sizes = new ArrayList<>();
        font.addPropertyChangeListener(FontEditor.SIZE_CHANGED, e -> sizes.add(e.getNewValue()));
        // Only size changes are listened for, and one event carries the new size.
        font.setTextPointSize(font.getTextPointSize() + 3);
        assertEquals(List.of(font.getTextPointSize()), sizes);
    }
}
