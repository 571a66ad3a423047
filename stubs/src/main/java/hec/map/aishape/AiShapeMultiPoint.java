// Stand-in for the HEC map library's AiShapeMultiPoint: a shape of several points.
package hec.map.aishape;

import hec.map.WorldPt;
import hec.map.WorldRect;

import java.util.List;

/** A shape of several points. */
public class AiShapeMultiPoint extends AiShapeObject {
    private final List<WorldPt> points;

    public AiShapeMultiPoint(List<WorldPt> points, WorldRect extent, Attribute attribute) {
        super(extent, attribute);
        this.points = points;
    }

    public List<WorldPt> getWorldPts() {
        return points;
    }
}
