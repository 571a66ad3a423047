/*
 * Base for editor panels. Subclasses show an object with fillPanel and write it back with
 * savePanel, while a plain modified flag, false at start, tracks unsaved edits.
 */
package hec.gui;

import java.awt.LayoutManager;

import rma.swing.RmaJPanel;

/**
 * A panel that a PanelEditor fills from an object and saves back into it.
 */
public abstract class AbstractEditorPanel extends RmaJPanel {
    /**
     * Nothing here raises it on its own; subclasses or their editor set and clear it through
     * setModified.
     */
    private boolean _modified;

    protected AbstractEditorPanel() {
    }

    protected AbstractEditorPanel(LayoutManager layout) {
        super(layout);
    }

    /** Shows the object (which may be null) in the panel. */
    public abstract void fillPanel(Object obj);

    /** Writes the panel's values into the object; false (after telling the user why) when they are not valid. */
    public abstract boolean savePanel(Object obj);

    public boolean isModified() {
        return _modified;
    }

    public void setModified(boolean modified) {
        _modified = modified;
    }
}
