// Stand-in for hec.map.MapPosition (HEC map library, not served by any registry): where a layer of a glyph class stands.
package hec.map;

/** The place, counted from the bottom, of the layer drawn by a glyph class. */
public class MapPosition {
    private final int _position;
    private final String _glyphClassName;

    public MapPosition(int position, String glyphClassName) {
        _position = position;
        _glyphClassName = glyphClassName;
    }

    public int getPosition() {
        return _position;
    }

    public String getGlyphClassName() {
        return _glyphClassName;
    }
}
