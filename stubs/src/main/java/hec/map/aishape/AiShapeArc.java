// Stand-in for the HEC map library's AiShapeArc: a line shape of one or more lines.
package hec.map.aishape;

import hec.map.WorldLine;
import hec.map.WorldRect;

import java.util.Vector;

/** A line shape. */
public class AiShapeArc extends AiShapeObject {
    private final Vector<WorldLine> lines;

    public AiShapeArc(Vector<WorldLine> lines, WorldRect extent, Attribute attribute) {
        super(extent, attribute);
        this.lines = lines;
    }

    public Vector<WorldLine> getArcLines() {
        return lines;
    }

    public int getNumberOfLines() {
        return lines.size();
    }
}
