/*
 * Keeps the study glyph's show/hide attributes, registered under the category "Study", and
 * repaints the map of the attached glyph after each change.
 */
package hec.watershed.client;

import hec.map.ModelDrawingAttributeSet;

/**
 * What the study glyph shows ("Names", "Impact Areas", "Stations", ...); showing or hiding redraws the glyph.
 */
public class StudyDrawingAttributeSet extends ModelDrawingAttributeSet {
    private StudySystemGlyph _glyph;

    public StudyDrawingAttributeSet() {
        super("Study");
    }

    public void setGlyph(StudySystemGlyph glyph) {
        _glyph = glyph;
    }

    @Override
    public void setAttribute(String attribute, boolean shown) {
        super.setAttribute(attribute, shown);
        // Until setGlyph is called, changes only update the stored attribute and trigger no
        // repaint.
        if (_glyph != null) {
            _glyph.getMapPanel().paintMap();
        }
    }
}
