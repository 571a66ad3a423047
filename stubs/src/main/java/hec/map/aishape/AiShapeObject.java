// Stand-in for the HEC map library's AiShapeObject: one shape of a shapefile map with its attributes.
package hec.map.aishape;

import hec.map.WorldRect;

/** A shape: its extent and its attribute row. */
public abstract class AiShapeObject {
    private final WorldRect extent;
    private Attribute attribute;

    protected AiShapeObject(WorldRect extent, Attribute attribute) {
        this.extent = extent;
        this.attribute = attribute;
    }

    public WorldRect getExtent() {
        return extent;
    }

    public Attribute getAttribute() {
        return attribute;
    }

    public void setAttribute(Attribute attribute) {
        this.attribute = attribute;
    }
}
