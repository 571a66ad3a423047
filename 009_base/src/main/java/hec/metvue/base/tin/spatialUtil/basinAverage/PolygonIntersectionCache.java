package hec.metvue.base.tin.spatialUtil.basinAverage;

import hec.metvue.util.geometry.PolygonIntersectionPoint;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.primitives.MinMaxBoxLL;
import hec.metvue.util.util.Crc64;
import rma.util.SoftHashMap;

import java.util.List;
import java.util.Map;

/**
 * Holds intersection results per data hash. They are valid for only one tin checksum and hull
 * bounds pair, and any change empties the whole map.
 */
public class PolygonIntersectionCache {

	//Cached intersection points, keyed by data hash
	private final Map<Long, List<PolygonIntersectionPoint<? extends ITINGrid>>> pointsByKey = new SoftHashMap(false);

	//last seen tin checksum and hull bounds checksum
	private Long lastChecksum = null;
	private Long lastBoundsCrc = null;

	void clear() {
		pointsByKey.clear();
	}

	/**
	 * Folds min lon, min lat, max lon and max lat in that order. Reordering changes every
	 * checksum.
	 */
	long boundsCrc(MinMaxBoxLL bounds) {
		long crc = 0;
		crc = Crc64.getCrc64(crc, bounds.min().getLon());
		crc = Crc64.getCrc64(crc, bounds.min().getLat());
		crc = Crc64.getCrc64(crc, bounds.max().getLon());
		crc = Crc64.getCrc64(crc, bounds.max().getLat());
		return crc;
	}

	List<PolygonIntersectionPoint<? extends ITINGrid>> getCachedPoints(Long datahash,
											  ITINGrid tin,
											  long bounds,
											  List<PolygonIntersectionPoint<? extends ITINGrid>> iPoints) {
		// A null data hash skips lookup and leaves state unchanged, so the passed iPoints comes
		// back as is.
		if (datahash != null) {

			if (lastChecksum != null && lastChecksum.longValue() == tin.getTinChecksum()) {
				// A hit needs the checksum and bounds recorded by an earlier call. The first call
				// for a tin only records them and clears the map.
				if (lastBoundsCrc != null && lastBoundsCrc == bounds) {
					//See if we've already run this exact computation before
					iPoints = pointsByKey.get(datahash);


				} else {
					// Same tin with different bounds: earlier results no longer apply.
					lastBoundsCrc = bounds;
					pointsByKey.clear();
				}
			} else {

				//The first time we've seen a checksum or the checksum is different than before -  so clear the cache and reset the var
				lastChecksum = tin.getTinChecksum();
				pointsByKey.clear();
				lastBoundsCrc = bounds;

			}
		}
		return iPoints;
	}

	/**
	 * No validity check happens here. Callers must call getCachedPoints first so the stored
	 * checksum and bounds describe these points.
	 */
	void putCachedPoints(Long datahash, List<PolygonIntersectionPoint<? extends ITINGrid>> iPoints) {
		//Intersection of the polygon and TIN surface are unique  -  so -  if we've already computed them against this
		//tin, save them.. for future use.
		pointsByKey.put(datahash, iPoints);
	}



}
