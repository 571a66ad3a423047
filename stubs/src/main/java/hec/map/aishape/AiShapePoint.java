// Stand-in for the HEC map library's AiShapePoint: a point shape.
package hec.map.aishape;

import hec.map.WorldPt;
import hec.map.WorldRect;

/** A point shape. */
public class AiShapePoint extends AiShapeObject {
    private final WorldPt point;

    public AiShapePoint(WorldPt point, Attribute attribute) {
        super(new WorldRect(point.e, point.n, point.e, point.n), attribute);
        this.point = point;
    }

    /** Point number id (1 the first) at the world point, its attributes set later. */
    public AiShapePoint(int id, WorldPt point) {
        this(point, null);
    }

    public WorldPt getWorldPt() {
        return point;
    }
}
