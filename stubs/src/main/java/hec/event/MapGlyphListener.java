// Stand-in for hec.event.MapGlyphListener (HEC map library, not served by any registry): told when a map panel's layers change.
package hec.event;

/** Told by a map panel when layers are added, removed or reordered. */
public interface MapGlyphListener {
    void mapGlyphsChanged();
}
