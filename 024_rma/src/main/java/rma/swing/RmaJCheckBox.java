/*
 * Marks the parent form modified on every user action. It can also name a component that it
 * labels, as JLabel.setLabelFor does for labels.
 */
package rma.swing;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

/**
 * A JCheckBox that marks its parent form modified when the user changes it.
 */
public class RmaJCheckBox extends JCheckBox {
    public RmaJCheckBox() {
        this(null, false);
    }

    public RmaJCheckBox(String text) {
        this(text, false);
    }

    public RmaJCheckBox(String text, boolean selected) {
        super(text, selected);
        // Action events come from user clicks or doClick, not from setSelected, so loading a value
        // into the box does not mark the form modified.
        addActionListener(e -> rma.util.RMAUtil.setParentModified(this));
    }

    /**
     * Names the component this check box is the label of, as JLabel.setLabelFor does.
     */
    public void setLabelFor(Component c) {
        Component old = _labelFor;
        _labelFor = c;
        // The target component gets this box as its labeledBy client property.
        if (c instanceof JComponent) {
            ((JComponent) c).putClientProperty("labeledBy", this);
        }
        firePropertyChange("labelFor", old, c);
    }

    public Component getLabelFor() {
        return _labelFor;
    }

    private Component _labelFor;
}
