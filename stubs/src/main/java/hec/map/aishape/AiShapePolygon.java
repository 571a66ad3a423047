// Stand-in for the HEC map library's AiShapePolygon: a polygon shape of one or more rings.
package hec.map.aishape;

import hec.map.WorldRect;
import hec.map.WorldRegion;

import java.util.Vector;

/** A polygon shape: its rings, shells and holes in file order. */
public class AiShapePolygon extends AiShapeObject {
    private final Vector<WorldRegion> regions;

    public AiShapePolygon(Vector<WorldRegion> regions, WorldRect extent, Attribute attribute) {
        super(extent, attribute);
        this.regions = regions;
    }

    public Vector<WorldRegion> getRegions() {
        return regions;
    }
}
