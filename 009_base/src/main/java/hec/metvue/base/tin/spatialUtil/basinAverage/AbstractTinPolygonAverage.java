/*
 * Computes where a lat/lon polygon meets a TIN or grid surface and builds the union geometry used
 * for polygon averages. computeIntersectingPolygon makes up to four intersection attempts and
 * keeps the first whose rebuilt area is within 1% of the input polygon's area.
 * computePolygonGeometry first looks that result up in the shared PolygonIntersectionCache by data
 * hash, computes and stores it on a miss, then fills the caller's container through
 * computeUnionGeometry. getAllPointsInsidePolygon triangulates the surface if needed and gathers
 * the indices of points inside each polygon. Subclasses supply the intersector, and the cancel
 * flag is shared with the caller.
 */
package hec.metvue.base.tin.spatialUtil.basinAverage;

import hec.metvue.util.conversion.Geographic;
import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.geometry.PolygonOverlapContainer;
import hec.metvue.util.geometry.GeoreferencedPolygon;
import hec.metvue.util.geometry.IntersectingPolygon;
import hec.metvue.util.geometry.PolygonAreaAccumulator;
import hec.metvue.util.geometry.PolygonGeometryData;
import hec.metvue.util.geometry.PolygonIntersectionPoint;
import hec.metvue.util.geometry.PolygonGeometry;
import hec.metvue.util.interfaces.ILatLonPoint;
import hec.metvue.util.interfaces.IMapPanel;
import hec.metvue.util.interfaces.IXYPoint;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.primitives.MinMaxBoxLL;
import hec.metvue.util.util.FIFOCache;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class AbstractTinPolygonAverage<T extends ITINGrid> {

	/**
	 * Handed to every intersection call and checked after a fresh computation, so a cancelled
	 * result is neither cached nor used.
	 */
	private final AtomicBoolean cancelled;
	/**
	 * Supplied by the caller, so intersections cached by one instance can be reused by later
	 * instances built with the same cache.
	 */
	private final PolygonIntersectionCache cache;

	public AbstractTinPolygonAverage(PolygonIntersectionCache cache, AtomicBoolean cancelled) {
		this.cache = cache;
		this.cancelled = cancelled;
	}

	/**
	 * Returns the union of point indices over all polygons; a point inside several polygons
	 * appears once, and an empty polygon set gives an empty set.
	 */
	public Set<Integer> getAllPointsInsidePolygon(T tin, Set<GeoreferencedPolygon<ILatLonPoint>> inputPolygonSet,
		 boolean includeCollinearPoints) throws Exception {

		Geographic geoLL = new Geographic();

		ITINGrid tin1 = tin;
		try {
			// Triangles are built only when the surface reports none, so repeated calls do not
			// triangulate again.
			if (!tin1.areTrianglesMade()) {
				tin1.triangulate(true, null, new AtomicBoolean(false));
			}
		} catch (Exception e) {
			throw asException(e);
		}

		Set<Integer> retval = new HashSet<>();

		// At least 100000 entries, shared by every polygon in the loop; for 1,000,000 points sqrt
		// gives 1000, times 4 is 4000, so 100000 wins, and the second term only wins above
		// 625,000,000 points.
		FIFOCache cache = new FIFOCache(Math.max(100000, (int)Math.sqrt(tin.getTinPoints().size()) * 4));
		for (GeoreferencedPolygon<ILatLonPoint> inputPolygon : inputPolygonSet) {

			List<? extends PolygonIntersectionPoint<T>> iPolys = this.computeIntersectingPolygon(geoLL, inputPolygon, tin);

			PolygonGeometry polyUnion = new PolygonGeometry((List) iPolys,geoLL,includeCollinearPoints, null);
			polyUnion.computePolygonTinUnion(tin, cache, true);
			retval.addAll( polyUnion.getPointsWithinPolygon() ) ;
		}

		return retval;

	}

	/**
	 * Tries four intersection variants in a fixed order and returns the first acceptable result;
	 * if none passes, the result of the last attempt is returned anyway.
	 */
	private List<? extends PolygonIntersectionPoint<T>> computeIntersectingPolygon(ICoordinateConversion geoLLSpace, GeoreferencedPolygon<ILatLonPoint> inputPolygon, T tin) throws Exception {

		IntersectingPolygon<T> ip = createIntersector();

		PolygonAreaAccumulator origBounds = new PolygonAreaAccumulator(geoLLSpace);
		origBounds.addNewSegmentLL(inputPolygon);

		// Reference area of the untouched input polygon, used to judge every attempt.
		PolygonGeometryData origBoundsBV = origBounds.getResultOfAccumulation(true, true);

		List<? extends PolygonIntersectionPoint<T>> iPolys = null;
		// The shifted polygon made in attempt 2 is reused by attempt 3
		GeoreferencedPolygon<ILatLonPoint> shiftedPolygon = null;

		// Attempt 0 uses the input polygon with no conversion, 1 adds the coordinate conversion, 2
		// uses a shifted copy with no conversion, and 3 uses that shifted copy with the
		// conversion.
		for (int intIdx =0; intIdx < 4; intIdx++) {

			switch(intIdx) {
				case 0:
					iPolys = (List<? extends PolygonIntersectionPoint<T>>)ip.makeIntersectingPolygon(inputPolygon, tin, null, cancelled);
					break;
				case 1:
					iPolys = (List<? extends PolygonIntersectionPoint<T>>) ip.makeIntersectingPolygon(inputPolygon, tin, geoLLSpace, cancelled);
					break;
				case 2:
					// A copy is shifted so the caller's polygon stays unchanged.
					shiftedPolygon = new GeoreferencedPolygon<ILatLonPoint>(inputPolygon, inputPolygon.getPolygonName());
					shiftedPolygon.shiftPolygon();
					iPolys = (List<? extends PolygonIntersectionPoint<T>>) ip.makeIntersectingPolygon(shiftedPolygon, tin, null, cancelled);
					break;
				default:
					iPolys = (List<? extends PolygonIntersectionPoint<T>>) ip.makeIntersectingPolygon(shiftedPolygon, tin, geoLLSpace, cancelled);
			}


			PolygonAreaAccumulator rebuildPolygon = new PolygonAreaAccumulator(geoLLSpace);
			rebuildPolygon.addNewSegmentLL(iPolys);
			PolygonGeometryData iPolysdBV = rebuildPolygon.getResultOfAccumulation(true, true);
			// Relative area error; for an original area of 200 a rebuilt area of 199 gives 0.005
			// and is accepted, while 196 gives 0.02 and moves on. A zero original area makes the
			// ratio NaN or infinite, so the test fails and all four attempts run.
			double errPct = Math.abs((iPolysdBV.getArea() - origBoundsBV.getArea() ) / origBoundsBV.getArea() );

			if (errPct < 0.01) //If there is less than 1% error, then it is good enough.
				try {
					break;
				} catch (Exception e) {
					throw asException(e);
				}

		}

		return iPolys;

	}
	/**
	 * Gathers the point indices of the bounding object of each intersection point into one set.
	 */
	private Set<Integer> collectPointIndices(List<? extends PolygonIntersectionPoint<T>> iPolys,
											 GeoreferencedPolygon<ILatLonPoint> polygon,
											 ICoordinateConversion utmSpace,
											 T tin) throws Exception {
		Set<Integer> retval = new HashSet<>();
		HashSet<Integer> pnt = new HashSet<>(iPolys.size() / 2);
		HashSet<Integer> interiorPnt = new HashSet<>(pnt.size() * pnt.size() / 2);
		int[]bnd = null;
		for (PolygonIntersectionPoint<T> ipoly : iPolys) {
			// The array returned by the previous call is passed back in, which lets the callee
			// reuse it.
			bnd = ipoly.getPointsForBoundingObject(tin, bnd);
			for (int bndPnt : bnd) {
				retval.add(bndPnt);
			}
		}

		return retval;
	}

	/**
	 * A null dataHash never hits the cache, and cached entries are dropped whenever the surface
	 * checksum or hull bounds change, so a hit is only returned for the same surface.
	 */
	PolygonOverlapContainer computePolygonGeometry(GeoreferencedPolygon<ILatLonPoint> polygon,
							 Long dataHash,
							 T tin,
							 PolygonOverlapContainer polygonGeometryData,
							 ICoordinateConversion geographic,
							 Map<Integer, IXYPoint> flattenedDomain,
							 IMapPanel tinMapPanel) throws Exception {

		//compute any necessary geometry
		List<PolygonIntersectionPoint<? extends ITINGrid>> iPolys = null;
		MinMaxBoxLL tinHullLL = tin.getHullExtentLL();
		// Checksum of the hull extent; a change in extent clears the cache inside getCachedPoints.
		long bounds = cache.boundsCrc(tinHullLL);
		iPolys = cache.getCachedPoints(dataHash, tin, bounds, iPolys);
		if (iPolys == null) {
			iPolys = new ArrayList<>();

			try {
				iPolys.addAll(this.computeIntersectingPolygon(geographic, polygon, tin));
			} catch (Exception e) {
				throw asException(e);
			}

			// On cancellation the container is returned as it came in, and the partial
			// intersection is not cached.
			if (cancelled.get()) {
				return polygonGeometryData;
			}

			cache.putCachedPoints(dataHash,iPolys);
		}

		// Both the cached path and the freshly computed path reach this step.
		computeUnionGeometry(iPolys, geographic, tinMapPanel, tin, flattenedDomain, polygonGeometryData);

		return polygonGeometryData;
	}




	/**
	 * A null list leaves the container untouched; otherwise both the union with the surface and
	 * the raw polygon geometry are stored in it.
	 */
	private void computeUnionGeometry(List<? extends ILatLonPoint> iPolys,
									  ICoordinateConversion geographic,
									  IMapPanel tinMapPanel,
									  ITINGrid tin,
									  Map<Integer, IXYPoint> flattenedDomain,
									  PolygonOverlapContainer polygonGeometryData) throws Exception {
		if (iPolys != null) {
			PolygonGeometry polyUnion = new PolygonGeometry((List) iPolys, geographic, false, tinMapPanel);
			PolygonGeometryData polyGeom = polyUnion.computePolygonTinUnion(tin, flattenedDomain, false);

			// The union's centroid is overwritten with NaN, so the stored union data carries no
			// centroid.
			polyGeom.setCentroidX(Double.NaN);
			polyGeom.setCentroidY(Double.NaN);

			polygonGeometryData.setTinPolyUnionGeometryData(polyGeom);
			polygonGeometryData.setRawPolygonGeometryData(polyUnion.getPolygonGeometry());

		}
	}

	/**
	 * Called once per computeIntersectingPolygon, so each polygon gets a fresh intersector.
	 */
	abstract IntersectingPolygon<T> createIntersector();


	/**
	 * Returns its argument unchanged, so the catch blocks rethrow the original exception.
	 */
	private static Exception asException(Exception e) {
		return e;
	}

}
