// Stand-in for the HEC map library's AiShapePointZ: a point shape written with a height (shape type 11).
package hec.map.aishape;

import hec.map.WorldPt;

/** A point shape of a PointZ shapefile; a WorldPt has no height, so 0 is written. */
public class AiShapePointZ extends AiShapePoint {
    public AiShapePointZ(int id, WorldPt point) {
        super(id, point);
    }
}
