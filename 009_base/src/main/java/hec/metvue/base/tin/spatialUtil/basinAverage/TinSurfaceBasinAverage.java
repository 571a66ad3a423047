/*
 * Supplies TinIntersectingPolygon to the shared polygon-average flow for any ITINGrid, so each
 * intersection attempt in AbstractTinPolygonAverage uses a new TIN intersector.
 */
package hec.metvue.base.tin.spatialUtil.basinAverage;

import hec.metvue.util.geometry.IntersectingPolygon;
import hec.metvue.util.geometry.TinIntersectingPolygon;
import hec.metvue.util.interfaces.tin.ITINGrid;

import java.util.concurrent.atomic.AtomicBoolean;

public class TinSurfaceBasinAverage extends AbstractTinPolygonAverage<ITINGrid> {
	public TinSurfaceBasinAverage(PolygonIntersectionCache cache, AtomicBoolean cancelled) {
		super(cache, cancelled);
	}

	@Override
	IntersectingPolygon<ITINGrid> createIntersector() {
		return (IntersectingPolygon) new TinIntersectingPolygon();
	}
}
