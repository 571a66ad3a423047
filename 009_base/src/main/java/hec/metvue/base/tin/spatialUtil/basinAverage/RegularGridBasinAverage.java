/*
 * Supplies RegularGridIntersectingPolygon to the shared polygon-average flow for ITRNGrid data, so
 * each intersection attempt in AbstractTinPolygonAverage uses a new regular-grid intersector.
 */
package hec.metvue.base.tin.spatialUtil.basinAverage;

import hec.metvue.util.geometry.IntersectingPolygon;
import hec.metvue.util.geometry.RegularGridIntersectingPolygon;
import hec.metvue.util.interfaces.tin.ITRNGrid;

import java.util.concurrent.atomic.AtomicBoolean;

public class RegularGridBasinAverage extends AbstractTinPolygonAverage<ITRNGrid> {

	public RegularGridBasinAverage(PolygonIntersectionCache cache, AtomicBoolean cancelled) {
		super(cache, cancelled);
	}

	@Override
	IntersectingPolygon<ITRNGrid> createIntersector() {
		return (IntersectingPolygon) new RegularGridIntersectingPolygon();
	}
}
