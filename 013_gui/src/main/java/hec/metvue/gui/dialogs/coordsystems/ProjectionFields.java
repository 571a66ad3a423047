/*
 * Reads a number field of a projection panel against inclusive bounds. When the text does not
 * parse or falls outside the bounds, it adds a SEVERE ErrorMessage to the caller's list and, if
 * cues are on, tints the field.
 */
package hec.metvue.gui.dialogs.coordsystems;

import hec.metvue.util.util.ErrorMessage;

import java.awt.Color;
import java.util.List;
import java.util.logging.Level;

import javax.swing.JTextField;

/**
 * The number fields of the projection panels: each is read within its bounds, and a wrong one is
 * told and coloured.
 */
final class ProjectionFields {

    private ProjectionFields() {
    }

    /** The field's number, or NaN (and a problem, and the error colour when cues are on) when it is no number within the bounds. */
    static double read(JTextField field, String name, double min, double max, List<ErrorMessage> problems,
            boolean cues, Color errorColor, Color normal) {
        double value;
        try {
            value = Double.parseDouble(field.getText().trim());
        } catch (NumberFormatException e) {
            value = Double.NaN;
        }
        // A text of "NaN" parses but is refused here. Both bounds are inclusive, so with min 0 and
        // max 90 the text 90 is kept and 90.5 is refused.
        boolean ok = !Double.isNaN(value) && value >= min && value <= max;
        if (!ok) {
            problems.add(new ErrorMessage(Level.SEVERE, name + " must be a number from " + min + " to " + max + "."));
        }
        // A good read sets the background back to normal, which clears the colour left by an
        // earlier failure. With cues off the field always keeps the normal colour.
        field.setBackground(ok || !cues ? normal : errorColor);
        return ok ? value : Double.NaN;
    }
}
