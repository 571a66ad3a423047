/*
 * Exposes the inherited check box so an editor can use the same component the renderer draws with.
 */
package rma.swing.tree;

import rma.swing.RmaJCheckBox;

/**
 * The renderer a CheckBoxEditor edits through; its check box takes the user's clicks.
 */
public class CheckBoxEditorRenderer extends CheckBoxRenderer {
    /**
     * @return the check box drawn for a CheckBoxNode
     */
    public RmaJCheckBox getCheckBox() {
        return _checkBox;
    }
}
