// Stand-in for hec.map.StreamAlignmentGlyphSelection (HEC map library, not served by any registry): a stream alignment layer's entry in a layer list.
package hec.map;

import javax.swing.JFrame;

/** The layer-list entry of a stream alignment's glyph: a plain entry (name, shown) that subclasses add items to. */
public class StreamAlignmentGlyphSelection extends JLayerSelection {
    public StreamAlignmentGlyphSelection(JLayerSelectionParent parent, JFrame frame, MapPanel mapPanel, MapGlyph glyph) {
        super(parent, frame, mapPanel, glyph);
    }
}
