/*
 * Every constructor adds one action listener. It marks the parent form modified when the selection
 * changes while the user is working the box and the box is modifiable.
 */
package rma.swing;

import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

/**
 * A JComboBox that marks its parent form modified when the user picks an item (from its list
 * or with the keys while it has the focus), unless it is made unmodifiable.
 */
public class RmaJComboBox<E> extends JComboBox<E> {
    private boolean _modifiable = true;

    public RmaJComboBox() {
        super();
        init();
    }

    public RmaJComboBox(ComboBoxModel<E> model) {
        super(model);
        init();
    }

    public RmaJComboBox(E[] items) {
        super(items);
        init();
    }

    public RmaJComboBox(Vector<E> items) {
        super(items);
        init();
    }

    private void init() {
        addActionListener(e -> {
            // A change counts as the user's only while the popup is open or the box or its editor
            // has the focus, so a setSelectedItem call from elsewhere leaves the form unmodified.
            if (_modifiable && (isPopupVisible() || isFocusOwner()
                    || (getEditor() != null && getEditor().getEditorComponent().isFocusOwner()))) {
                rma.util.RMAUtil.setParentModified(this);
            }
        });
    }

    /**
     * When false, a change of selection no longer marks the parent form modified.
     */
    public void setModifiable(boolean modifiable) {
        _modifiable = modifiable;
    }

    public boolean isModifiable() {
        return _modifiable;
    }
}
