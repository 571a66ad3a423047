/*
 * Forms the base for projects drawn as an area. It keeps a boundary in world coordinates, sets the
 * reference point to the centre of that boundary, and tests whether a point lies inside it.
 */
package hec.watershed.model;

import hec.map.WorldPt;
import hec.map.WorldRegion;

/**
 * A project of a study drawn as an area: its boundary in world coordinates.
 */
public abstract class StudyRegion extends Project {
    private static final long serialVersionUID = 1L;
    protected WorldRegion _region = new WorldRegion();

    public WorldRegion getRegion() {
        return _region;
    }

    /** Sets the boundary; the reference point becomes its centre. */
    public void setRegion(WorldRegion region) {
        _region = region;
        // With an empty boundary the reference point is left as it was. Otherwise it becomes the
        // mean of the vertices: for the square (0,0), (2,0), (2,2), (0,2) that is (1,1).
        if (!region.pts.isEmpty()) {
            double e = 0;
            double n = 0;
            for (WorldPt p : region.pts) {
                e += p.e;
                n += p.n;
            }
            setReferencePt(new WorldPt(e / region.pts.size(), n / region.pts.size()));
        }
        setModified(true);
    }

    /** True when the point lies inside the boundary. */
    public boolean contains(WorldPt wp) {
        // Casts a ray from the point in the +e direction and flips inside each time it crosses an
        // edge, so an odd number of crossings means inside. An empty boundary gives false.
        boolean inside = false;
        int n = _region.pts.size();
        for (int i = 0, j = n - 1; i < n; j = i++) {
            WorldPt a = _region.pts.get(i);
            WorldPt b = _region.pts.get(j);
            // The division runs only when the edge's two ends lie on opposite sides of wp.n, so
            // b.n never equals a.n there. For (1,1) in the square above, only the edge from (2,2)
            // to (2,0) is crossed: the crossing is at e=2, and 1 < 2, so the point is inside.
            if ((a.n > wp.n) != (b.n > wp.n) && wp.e < (b.e - a.e) * (wp.n - a.n) / (b.n - a.n) + a.e) {
                inside = !inside;
            }
        }
        return inside;
    }

    @Override
    public String getLabelName() {
        return getUserDisplayedType() + " " + getName();
    }
}
