/*
 * A push button whose own font is the value it edits. Clicking it opens a FontChooser seeded with
 * the current font, owned by the button's window. A chosen font replaces the button's font and
 * marks the enclosing form modified.
 */
package rma.swing;

import java.awt.Font;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

/**
 * A button that lets the user choose a font with a FontChooser; the chosen font is the
 * button's font (getFont).
 */
public class RmaJFontButton extends JButton {
    public RmaJFontButton(String text) {
        super(text);
        addActionListener(e -> chooseFont());
    }

    private void chooseFont() {
        Window w = SwingUtilities.getWindowAncestor(this);
        // FontChooser takes either a Dialog or a Frame owner, so the window's type selects the
        // constructor. Any other window, or none, passes a null Frame.
        FontChooser fc = w instanceof java.awt.Dialog
                ? new FontChooser((java.awt.Dialog) w, "Select Font", true, getFont())
                : new FontChooser(w instanceof Frame ? (Frame) w : null, "Select Font", true, getFont());
        Font f = fc.getSelectedFont();
        // A null result leaves the font and the modified state untouched.
        if (f != null) {
            setFont(f);
            rma.util.RMAUtil.setParentModified(this);
        }
    }
}
