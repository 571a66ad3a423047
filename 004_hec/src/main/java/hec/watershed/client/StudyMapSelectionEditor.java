/*
 * A base for editor windows of one study object. The object each subclass returns from
 * getEditedObject is made the only selection on the study glyph, and the map is repainted,
 * whenever selectObject runs. The mode supplies both the parent frame and the glyph lookup.
 */
package hec.watershed.client;

import hec.gui.PanelEditor;
import hec.lang.NamedType;

/**
 * An editor of one object of the study: whenever its window is activated, the object is selected on the map.
 */
public abstract class StudyMapSelectionEditor extends PanelEditor {
    final WatershedConfigMode _mode;

    protected StudyMapSelectionEditor(WatershedConfigMode mode) {
        super(mode._frame, false);
        _mode = mode;
        // The listener is handed this editor, which lets it call selectObject when the window
        // becomes active.
        addWindowListener(new StudyMapSelectionActivationListener(this));
    }

    /** The object edited. */
    protected abstract NamedType getEditedObject();

    /** Selects the object edited on the map. */
    public void selectObject() {
        StudySystemGlyph glyph = _mode.studyGlyph();
        // Nothing happens while the map has no study glyph or the editor has no object.
        // getEditedObject is called twice, so it should return the same object each time.
        if (glyph != null && getEditedObject() != null) {
            // Clearing first leaves the edited object as the only selection, not one added to
            // earlier picks.
            glyph.clearSelection();
            glyph.selectObject(getEditedObject());
            _mode._frame.getMapPanel().paintMap();
        }
    }
}
