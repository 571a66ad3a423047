/*
 * A radio button whose constructors all funnel into one, which adds an action listener calling
 * RMAUtil.setParentModified. Any user change therefore flags the enclosing form as modified.
 */
package rma.swing;

import javax.swing.JRadioButton;

/**
 * A JRadioButton that marks its parent form modified when the user changes it.
 */
public class RmaJRadioButton extends JRadioButton {
    public RmaJRadioButton() {
        this(null, false);
    }

    public RmaJRadioButton(String text) {
        this(text, false);
    }

    public RmaJRadioButton(String text, boolean selected) {
        super(text, selected);
        // Action events fire on user clicks and doClick, not on setSelected, so setting the button
        // from code leaves the form unmodified.
        addActionListener(e -> rma.util.RMAUtil.setParentModified(this));
    }
}
