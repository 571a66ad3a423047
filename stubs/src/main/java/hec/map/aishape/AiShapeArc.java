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

    /** Line shape number id (1 the first) of the lines, its attributes set later. */
    public AiShapeArc(int id, Vector<WorldLine> lines) {
        this(lines, extentOf(lines), null);
    }

    private static WorldRect extentOf(Vector<WorldLine> lines) {
        WorldRect r = new WorldRect();
        boolean first = true;
        for (WorldLine line : lines) {
            for (hec.map.WorldPt p : line.pts) {
                r = first ? new WorldRect(p.e, p.n, p.e, p.n)
                        : new WorldRect(Math.min(r.w, p.e), Math.max(r.n, p.n), Math.max(r.e, p.e), Math.min(r.s, p.n));
                first = false;
            }
        }
        return r;
    }

    public Vector<WorldLine> getArcLines() {
        return lines;
    }

    public int getNumberOfLines() {
        return lines.size();
    }
}
