/*
 * Stores a check state apart from the user object; setSelected only records the flag and tells no
 * listener.
 */
package rma.swing.tree;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A tree node with a check mark, drawn and edited as a check box by CheckBoxRenderer and
 * CheckBoxEditor.
 */
public class CheckBoxNode extends DefaultMutableTreeNode {
    private boolean _selected;

    public CheckBoxNode(Object userObject, boolean selected) {
        super(userObject);
        _selected = selected;
    }

    public boolean isSelected() {
        return _selected;
    }

    public void setSelected(boolean selected) {
        _selected = selected;
    }
}
