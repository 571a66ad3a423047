package hec.metvue.util.geometry;

import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.interfaces.ILatLonPoint;
import hec.metvue.util.interfaces.IXYPoint;
import hec.metvue.util.interfaces.shp.IVectorDataReader;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINPoint;
import hec.metvue.util.interfaces.tin.ITRNGrid;
import hec.metvue.util.interfaces.tin.ITRNMetaData;
import hec.metvue.util.primitives.LatLonPoint;
import hec.metvue.util.primitives.Triangle;
import hec.metvue.util.primitives.TriangleStatistics;
import hec.metvue.util.primitives.XYPoint;
import hec.metvue.util.util.CentroidRecord;
import hec.metvue.util.util.FIFOCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class GeometryUtils
{
	/**
	 * Removes excess points from the polygon list. It removes duplicate points and
	 * points that are collinear. Points are removed in place.
	 * 
	 * @param polypoints Original polygon points. The list is modified in place.
	 * @param closePolygon If true, the polygon is closed i.e. the first point in
	 *        the list is duplicated at the end of the list.
	 */
	public static <T extends java.awt.geom.Point2D> void removeExcessPoints(List<T> polypoints, boolean closePolygon)
	{
		//remove duplicates
		for (int i = polypoints.size() - 1; i > 0; --i)
		{
			// Walking backwards keeps the indexes still to visit stable after a remove. Only
			// adjacent duplicates are removed.
			if (polypoints.get(i).equals(polypoints.get(i - 1)))
				polypoints.remove(i);
		}
		
		// remove collinear points
		for (int i = 0; i < polypoints.size() - 2; ++i)
		{
			// The test is a zero cross product, so a point is removed even when it lies beyond p2
			// or behind p0 on the line. The wrap from the last point to the first is never tested.
			if (isCollinear(polypoints.get(i), polypoints.get(i + 1), polypoints.get(i + 2)))
			{
				// center point on the line formed by the other two
				polypoints.remove(i + 1);
				// Stepping back re-tests the same start point against the new neighbour, so a
				// whole run of collinear points collapses to its two ends. The size bound is
				// re-read each pass as the list shrinks.
				--i;
			}
		}
		
		if (closePolygon)
		{
			// Requires a non-empty list; get(0) on an empty list throws IndexOutOfBoundsException.
			if (!polypoints.get(0).equals(polypoints.get(polypoints.size() - 1)))
				polypoints.add(polypoints.get(0));
		}
	}
	
	/** Returns true if the three points are collinear
	 * @param p0 1st point
	 * @param p1 2nd point
	 * @param p2 3rd point
	 */
	private static boolean isCollinear(java.awt.geom.Point2D p0, java.awt.geom.Point2D p1, java.awt.geom.Point2D p2)
	{
		double dx1 = p1.getX() - p0.getX();
		double dy1 = p1.getY() - p0.getY();
		double dx2 = p2.getX() - p0.getX();
		double dy2 = p2.getY() - p0.getY(); 
		// Exact comparison: (0,0),(1,1),(2,2) gives 1*2 == 2*1 and counts as collinear, but any
		// rounding difference does not. A NaN coordinate makes both comparisons false, so the
		// points count as collinear.
		if (dx1 * dy2 > dx2 * dy1)
			return false;
		else if (dx1 * dy2 < dx2 * dy1)
			return false;
		else 
			return true;
	}
	
	/** Computes the center of mass of TIN triangles within a distribution grid. 
	 * 
	 * Effectively computes the TIN surface center of mass when useForCM = true, or equally it computes the 
	 * center of the geographic region before gridding when useForCM = false. 
	 * 
	 * NaN triangles are excluded from the calculation
	 *  
	 * @param grid
	 * @param useForCM If true, converts vector areas into volumes using average z value to compute center of mass, otherwise us area only
	 * @param conversion
	 * @return
	 */
	public static IXYPoint getTinCenterOfMass(ITINGrid grid, boolean useForCM, ICoordinateConversion conversion)
	{
		int numTriangles = grid.getTriangles().size();
		int increment = 1;
		int maxTriangles = 500000;
		// Integer division: 1,200,000 triangles gives an increment of 2 and 600,000 samples, while
		// 999,999 gives 1 and all are used.
		if (numTriangles > maxTriangles)
			increment = numTriangles / maxTriangles;  // <-- large number of triangles skip some to speed performance
		CentroidRecord stats = null;
		double mx = 0d;
		double my = 0d;
		double mass = 0d;
		for (int i = 0; i < numTriangles; i += increment)
		{
			// stats is passed back in so one record is refilled for every triangle.
			stats = grid.getTriangles().get(i).getWeightedGeometryData(grid, stats, useForCM, conversion);
			if (Double.isNaN(stats.getArea()))
				continue;
			double m = useForCM ? stats.getArea() * stats.getWeightedZ() : stats.getArea();
			// With useForCM, a triangle with a NaN weighted z is skipped. Without it, only the
			// area matters.
			if (!useForCM || !Double.isNaN(stats.getWeightedZ()))
			{
				// centroid is weighted by volume (or area)
				mx += m * stats.getCentroid().getX();
				my += m * stats.getCentroid().getY();
				mass += m;
			}
		}
		// If nothing was accumulated, mass is zero and both coordinates become NaN (0/0).
		mx /= mass;
		my /= mass;		
		return new XYPoint(mx, my);
	}
	
	/** Computes the 'hard polygon' area-weighted centroid for the vector layers provided. 
	 * @param vectorData Array of vector data objects. Readers must be open 
	 * @param onlyIncludeParts If true, shapes that are not polygons are left out of the calculation
	 * @param conversion Handles coordinate conversions for each point
	 * @return One centroid per layer (null where the layer has no area), followed by the centroid of all layers
	 * @throws Exception
	 */
	public static List<CentroidRecord> getPolygonCentroids(List<IVectorDataReader> vectorData, boolean onlyIncludeParts, ICoordinateConversion conversion) throws Exception
	{
		// construct data required to process method arguments 			
		Map<IVectorDataReader, Set<Integer>> shapeMap = new HashMap<IVectorDataReader, Set<Integer>>();
		// The map lists the non-polygon shape indexes per reader, and false is passed below, so
		// those shapes are excluded. A reader with no such shapes has no entry and keeps all its
		// shapes.
		if (onlyIncludeParts) // otherwise ignore shapeToPartMap, since it should be empty 
		{
			// record every non-polygon shape in every reader so it is left out
			for (IVectorDataReader reader : vectorData)
			{
				// Indexes are positions in getShapesForLayer(0). The overload below re-reads this
				// list, so its order must be the same on both calls.
				List<? extends Object> shapes = reader.getShapesForLayer(0); // getShapesForLayer shouldn't take an index if it is meaningless
				for (int i=0; i < shapes.size(); i++)
					if (reader.getShapeType(shapes.get(i)) != IVectorDataReader.SHAPETYPE.polygon)
					{
						Set<Integer> parts = shapeMap.get(reader);
						if (parts == null)
						{
							parts = new HashSet<Integer>();
							shapeMap.put(reader, parts);
						}
						parts.add(i);
					}
			}
		}
		// call new routine with original method's arguments
		return getPolygonCentroids(vectorData, shapeMap, false, conversion);
	}
	
	/** Computes the 'hard polygon' area-weighted centroid for the polygon layers provided. 
	 * This routine assumes that all VectorDataReaders reference polygon shape files.
	 * @param vectorData Array of vector data objects. Readers must be open 
	 * @param shapeMap Shape indexes per reader that are included (or excluded, see onlyIncludeParts)
	 * @param onlyIncludeParts If true, only the shapes in shapeMap are used; otherwise the shapes in shapeMap are skipped
	 * @param conversion Handles coordinate conversions for each point
	 * @return One centroid per layer (null where the layer has no area), followed by the centroid of all layers
	 * @throws Exception
	 */
	public static List<CentroidRecord> getPolygonCentroids(List<IVectorDataReader> vectorData, Map<IVectorDataReader, Set<Integer>> shapeMap, boolean onlyIncludeParts, ICoordinateConversion conversion) throws Exception
	{
		// construct data required to process method arguments 			
		List<CentroidRecord> centroids = new ArrayList<CentroidRecord>();
		
		// use a classic area-weighted center of mass formula. Centroids and areas are computed once for every
		// polygon part within every shape of every layer, then weighted averages are computed.
		double polygonLayerArea = 0;
		double xPolygonLayerWeightedCentroidTotals = 0;
		double yPolygonLayerWeightedCentroidTotals = 0;
		for (int layerno=0;layerno < vectorData.size(); ++layerno) 
		{
			IVectorDataReader vdr = vectorData.get(layerno);
			
			// initialize all the local variables necessary for this layer
			double polygonArea = 0;
			double polygonAreaWeightedXCentroid = 0;
			double polygonAreaWeightedYCentroid = 0;
			Set<Integer> parts = null;
			if (shapeMap != null)
			{
				parts = shapeMap.get(vdr);
				// skip if the part map is null and onlyIncludeParts is true
				if (onlyIncludeParts && parts == null)
				{
					// The null placeholder keeps result indexes aligned with vectorData.
					centroids.add(null);
					continue;
				}
			}
			// A shape is skipped when its membership in parts differs from onlyIncludeParts:
			// absent shapes are skipped when true, and listed shapes when false. With no entry for
			// this reader, every shape is used.
			List<? extends Object> shapes = vdr.getShapesForLayer(0); // getShapesForLayer shouldn't take an index if it is meaningless
			List<List<java.awt.geom.Point2D>> polyCoords = new ArrayList<List<java.awt.geom.Point2D>>();
			List<LatLonPoint> polyLatlons = new ArrayList<LatLonPoint>();
			// add centroids for every shape within the vector layer
			for (int i=0; i < shapes.size(); ++i)
			{
				// skip the shape if this isn't one of the parts requested
				if (parts != null &&  onlyIncludeParts != parts.contains(i))
					continue;
				// initialize all the local variables necessary for this shape
				double shapePolygonArea = 0;
				double shapePolygonXCentroid = 0;
				double shapePolygonYCentroid = 0;			
				int relaventSegmentCount = 0;			
				polyCoords = vdr.getShapeCoordsAsLL(shapes.get(i), polyCoords, true);
				// add centroids for every part within the shape
				for (int j = 0; j < polyCoords.size(); ++j)
				{
					polyLatlons = LatLonPoint.convertP2DListToLLPntList(polyCoords.get(j), polyLatlons);
					// A closed ring repeats its first point, so a triangle needs 4 points; rings
					// of 3 or fewer are skipped.
					if (polyLatlons == null || polyLatlons.size() <= 3)
						continue; // too few points to form a closed polygon
					// add a polygon area accumulator and add all polygon points
					PolygonAreaAccumulator polygonAccumulator = new PolygonAreaAccumulator(conversion);
					polygonAccumulator.addNewSegmentLL(new GeoreferencedPolygon<LatLonPoint>(polyLatlons, ""));
					PolygonGeometryData part = polygonAccumulator.getResultOfAccumulation(true, true);
					++relaventSegmentCount;
					// add the part to the totals of the shape
					shapePolygonArea += part.getArea();
					shapePolygonXCentroid += part.getCentroidX() * part.getArea();
					shapePolygonYCentroid += part.getCentroidY() * part.getArea();
				}
				// Only a single-part shape is flipped to positive. With several parts the signed
				// areas are summed as they are.
				if (relaventSegmentCount == 1 && shapePolygonArea < 0d)
				{
					// we need to reverse the area to force all area values to be non-negative and capture every shape
					shapePolygonArea *= -1;
					shapePolygonXCentroid *= -1;
					shapePolygonYCentroid *= -1;
				}
				// record totals for shape
				if (shapePolygonArea == 0d)
					continue; // no usable part, nothing to add to the layer
				shapePolygonXCentroid /= shapePolygonArea;
				shapePolygonYCentroid /= shapePolygonArea;
				// add shape stats to polygon layer totals
				polygonArea += shapePolygonArea;
				polygonAreaWeightedXCentroid += shapePolygonXCentroid * shapePolygonArea;
				polygonAreaWeightedYCentroid += shapePolygonYCentroid * shapePolygonArea;
			}
			if (polygonArea > 0) // could be zero if parts were specifically selected, or all shape areas are 0
			{
				// capture the area weighted average coordinates of the entire shape layer
				polygonAreaWeightedXCentroid /= polygonArea;
				polygonAreaWeightedYCentroid /= polygonArea;
				//update polygon stats
				CentroidRecord layerCentroid = new CentroidRecord();
				layerCentroid.setArea(polygonArea);
				layerCentroid.getCentroid().setX(polygonAreaWeightedXCentroid);
				layerCentroid.getCentroid().setY(polygonAreaWeightedYCentroid);
				// A layer whose summed area is zero or negative gets null instead, keeping one
				// entry per reader.
				centroids.add(layerCentroid);
			}
			else
				centroids.add(null); // keep the index synched with the vector data index
			// add layer stats to centroids list
			polygonLayerArea += polygonArea; 
			xPolygonLayerWeightedCentroidTotals += polygonAreaWeightedXCentroid * polygonArea;
			yPolygonLayerWeightedCentroidTotals += polygonAreaWeightedYCentroid * polygonArea; 
		}
		// add a final centroid for the entire set of polygon layers -- this should always be the last centroid listed
		if (polygonLayerArea > 0d)
		{
			xPolygonLayerWeightedCentroidTotals /= polygonLayerArea;
			yPolygonLayerWeightedCentroidTotals /= polygonLayerArea;
			//update polygon stats
			CentroidRecord layerCentroid = new CentroidRecord();
			layerCentroid.setArea(polygonLayerArea);
			layerCentroid.getCentroid().setX(xPolygonLayerWeightedCentroidTotals);
			layerCentroid.getCentroid().setY(yPolygonLayerWeightedCentroidTotals);
			centroids.add(layerCentroid);
		}
		else
			centroids.add(null);
		// The list always has vectorData.size() + 1 entries: one per layer, then the centroid of
		// all layers, or null when their total area is not positive.
		return centroids;
	}

		
	/** Computes the center of mass for the set of centroids provided. Polygon centroid 
	 *  locations should be per area, like those returned by getPolygonCentroids
	 * @param polygonCentroidList
	 * @param centroidArea
	 * @throws Exception 
	 */
	public static IXYPoint getCentroidForPolygonSet(List<IXYPoint> polygonCentroidList, List<Double> centroidArea) throws Exception
	{
		try 
		{
			// Entries are paired by index, so the two lists must be the same length.
			if (polygonCentroidList.size() != centroidArea.size())
				throw new Exception("Polygon centroid and area array sizes must match");
			
			IXYPoint centroid = new XYPoint();
			double area = 0;
			double polygonAreaWeightedXCentroid = 0;
			double polygonAreaWeightedYCentroid = 0;
			for (int i=0; i < polygonCentroidList.size(); ++i)
			{
				// Example: (0,0) with area 1 and (4,0) with area 3 give (3,0).
				area += centroidArea.get(i);
				polygonAreaWeightedXCentroid += polygonCentroidList.get(i).getX() * centroidArea.get(i);
				polygonAreaWeightedYCentroid += polygonCentroidList.get(i).getY() * centroidArea.get(i);
			}
			// With a total area that is zero or negative, the point is returned as constructed.
			if (area > 0d)
				centroid.setXY(polygonAreaWeightedXCentroid / area, polygonAreaWeightedYCentroid / area);
			return centroid;
		}
		catch (Exception e)
		{
			throw e;
		}
	}
	
	/** Returns the area of the TIN grid that exceeds each z value in the ascending zValues list provided,
	 * summed over the triangles of the grid.
	 * 
	 * @param grid
	 * @param zValues A list of ascending z values that a set of areas will be returned for.
	 * @param conversion
	 * @return A map from each z value to the area exceeding it
	 * @throws Exception
	 */
	public static TreeMap<Double, Double> getTinAreasExceedingMeasurementsPointValueMethod(ITINGrid grid, List<Double> zValues, ICoordinateConversion conversion) throws Exception
	{
		Set<Integer> upperTriangles = new HashSet<Integer>((grid.getTriangles().size() * 3) / 2); // capacity large enough to avoid rehashing, will not need to store any more indexes than this ever
		TreeMap<Double, Double> upperAreasForMeasurements = new TreeMap<Double, Double>();
		List<Integer> triangleDeleteList = new ArrayList<Integer>();
		double prevRegionLimit = Double.NaN;
		// get the set of original triangles in the grid
		for (int i=0; i < grid.getTriangles().size(); ++i) 
		{
			// Triangles with any deleted vertex never enter the set, so they add no area at any z.
			Triangle triangle = grid.getTriangles().get(i);
			// add all valid triangles to the upperTriangles set to initiate processing
			if (triangle.getVertex(0, grid).isDeleted())
				continue;
			if (triangle.getVertex(1, grid).isDeleted())
				continue;
			if (triangle.getVertex(2, grid).isDeleted())
				continue;
			upperTriangles.add(i); 
		}
		
		
		for (double upperZRegionLimit : zValues)
		{
			// Equal consecutive values pass the check; only a decrease throws.
			if (!Double.isNaN(prevRegionLimit) && upperZRegionLimit < prevRegionLimit)
				throw new Exception("For efficiency purposes measurements must be ascending");
			else
				prevRegionLimit = upperZRegionLimit;
			// discard triangles that are completely contained within the lower regions of already calculated 
			// upper regions (if the triangle's max z is less than the current upper region z threshold, it can be discarded
			// as no more measurements will intersect)
			for (Integer removeMe : triangleDeleteList)
				upperTriangles.remove(removeMe);
			triangleDeleteList.clear();
			
			// Each z value maps to this total, and a repeated z is overwritten with the same
			// total.
			double partialRegionArea = 0d;
			// Triangles with no area above this z are only flagged here and dropped at the top of
			// the next pass, because removing from upperTriangles while iterating it would throw
			// ConcurrentModificationException. Dropping them is sound only because zValues ascend:
			// a triangle with no area above one z has none above any larger z.
			for (Integer triangleIndex: upperTriangles)
			{
				// triangles with no area above this z (or a NaN area) are deleted before the next z value
				double triangleArea = grid.getTriangleAreaExceedingZ(triangleIndex, upperZRegionLimit, conversion);
				if (!Double.isNaN(triangleArea) && triangleArea > 0.0)
				{
					partialRegionArea += triangleArea;
				}
				else
				{
					triangleDeleteList.add(triangleIndex);
				}
			}
			
			// put the upper region total area in the map
			upperAreasForMeasurements.put(upperZRegionLimit, partialRegionArea);
		}
		
		return upperAreasForMeasurements;
	}
	
	/** Returns the area of the TIN_GRID that exceeds each z value in the ascending zValues list provided.
	 * Based on average area method 1. 
	 * 
	 * @param grid Grid from which total grid area is computed. Non-data measurements are ignored
	 * @param zValues List of increasing z measurement values
	 * @param cellAreas A cache of area values associated with each measurement index. It is updated by this routine
	 * @param conversion Converts the grid coordinates to measurement coordinates
	 * @return A map from each z value to the area exceeding it
	 * @throws Exception
	 */
	public static TreeMap<Double, Double> getTinAreasExceedingMeasurementsAverageGridCellmethod1(ITRNGrid grid, List<Double> zValues, Map<Integer, Double> cellAreas, ICoordinateConversion conversion) throws Exception
	{
		double prevRegionLimit = Double.NaN;
		TreeMap<Double, Double> upperAreasForMeasurements = new TreeMap<Double, Double>();
		for (double upperZRegionLimit : zValues)
		{
			if (!Double.isNaN(prevRegionLimit) && upperZRegionLimit < prevRegionLimit)
				throw new Exception("For efficiency purposes measurements must be ascending");
			else
				prevRegionLimit = upperZRegionLimit;
			// Each point later adds its cell area to every threshold at or below its z, through
			// headMap(z, true), a view whose entry updates write through to this map. Thresholds
			// 1, 2, 3 and z = 2 add the cell to 1 and 2. Duplicate z values collapse into one key.
			// Because TreeMap keys are compared with Double.compareTo, a NaN z sorts above every
			// threshold.
			upperAreasForMeasurements.put(upperZRegionLimit, 0.0); // initialize our running totals
		}
		
		ICoordinateConversion toLatLon = grid.getTINMetaData().getStorageToLLConverter();
		double xInc = ((ITRNMetaData) grid.getTINMetaData()).getXIncrement();
		double yInc = ((ITRNMetaData) grid.getTINMetaData()).getYIncrement();
		IXYPoint xyRLE = new XYPoint();
		IXYPoint xyULW = new XYPoint();
		IXYPoint xyCROSah = null;
		LatLonPoint latlonTemp = new LatLonPoint();
		for (int i=0; i < grid.getTinPoints().size(); ++i)
		{
			if (grid.isPointDeleted(i))
				continue; // this won't be counted in the sum
			// use the midpoint method to compute the area
			double area;
			// cellAreas belongs to the caller and is keyed only by point index. An entry filled by
			// one method, grid or conversion is reused as-is by any later call that gets the same
			// map.
			Double cellArea = cellAreas.get(i);
			if (cellArea == null)
			{
				xyCROSah = grid.getTinPoints().get(i).getXY(toLatLon, xyCROSah);
				// Corners lie half an increment either side of the point in storage units; xInc =
				// 2 around x = 10 gives 9 and 11.
				xyRLE.setXY(xyCROSah.getX() - xInc / 2d, xyCROSah.getY() - yInc / 2d);
				xyULW.setXY(xyCROSah.getX() + xInc / 2d, xyCROSah.getY() + yInc / 2d);
				// convert latlon measurements to meas units
				xyRLE.getLatLon(toLatLon, latlonTemp).getXY(conversion, xyRLE);
				xyULW.getLatLon(toLatLon, latlonTemp).getXY(conversion, xyULW);
				// The area is the product of the spans between two opposite converted corners, so
				// the cell is treated as an axis-aligned rectangle in measurement units. The
				// absolute value covers conversions that reverse an axis.
				area = (xyULW.getX() - xyRLE.getX()) * (xyULW.getY() - xyRLE.getY());
				cellArea = area * ((area < 0d) ? -1d : 1d); // absolute value
				cellAreas.put(i, cellArea);
			}
			// update every upper region that this point belongs to
			for (Map.Entry<Double, Double> regionEntry : upperAreasForMeasurements.headMap(grid.getTinPointZForPoint(i), true).entrySet())
				regionEntry.setValue(regionEntry.getValue() + cellArea);
		}
		
		return upperAreasForMeasurements;
	}
	
	/** Returns the area of the TIN_GRID that exceeds each z value in the ascending zValues list provided.
	 * Based on average grid method2, this routine computes each cell area from the cell corners 
	 * converted to measurement coordinates.
	 * 
	 * @param grid Grid from which total grid area is computed. Non-data measurements are ignored
	 * @param zValues List of increasing z measurement values
	 * @param cellAreas A cache of area values associated with each measurement index. It is updated by this routine
	 * @param conversion Converts the grid coordinates to measurement coordinates
	 * @return A map from each z value to the area exceeding it
	 * @throws Exception
	 */
	public static TreeMap<Double, Double> getTinAreasExceedingMeasurementsAverageGridCellmethod2(ITRNGrid grid, List<Double> zValues, Map<Integer, Double> cellAreas, ICoordinateConversion conversion) throws Exception
	{
		double prevRegionLimit = Double.NaN;
		TreeMap<Double, Double> upperAreasForMeasurements = new TreeMap<Double, Double>();
		for (double upperZRegionLimit : zValues)
		{
			if (!Double.isNaN(prevRegionLimit) && upperZRegionLimit < prevRegionLimit)
				throw new Exception("For efficiency purposes measurements must be ascending");
			else
				prevRegionLimit = upperZRegionLimit;
			// Filled the same way as method1: each point adds its cell area to every threshold at
			// or below its z.
			upperAreasForMeasurements.put(upperZRegionLimit, 0.0); // initialize our running totals
		}
		
		ICoordinateConversion toLatLon = grid.getTINMetaData().getStorageToLLConverter();
		double xInc = ((ITRNMetaData) grid.getTINMetaData()).getXIncrement();
		double yInc = ((ITRNMetaData) grid.getTINMetaData()).getYIncrement();
		boolean firstData = true;
		IXYPoint xyRLE = null;
		IXYPoint xyULW = null;
		IXYPoint xyRUE = null;
		IXYPoint xyLLW = null;
		IXYPoint xyCROSah = null;
		LatLonPoint latlonTemp = null;
		List<IXYPoint> measCoords = null;
		PolygonAreaAccumulator gridAreaPoly = null;
		for (int i=0; i < grid.getTinPoints().size(); ++i)
		{
			if (grid.isPointDeleted(i))
				continue; // this won't be counted in the sum
			// use the midpoint method to compute the area
			double area;
			Double cellArea = cellAreas.get(i);
			if (cellArea == null)
			{
				// create temporary objects to hold coordinate conversions
				if (firstData)
				{
					// Scratch objects are allocated only once, and only if some cell is missing
					// from the cache.
					firstData = false;
					xyRLE = new XYPoint();
					xyULW = new XYPoint();
					xyRUE = new XYPoint();
					xyLLW = new XYPoint();
					gridAreaPoly = new PolygonAreaAccumulator(conversion);
					latlonTemp = new LatLonPoint();
					measCoords = new ArrayList<IXYPoint>(5);
					measCoords.add(xyRLE);
					measCoords.add(xyRUE);
					measCoords.add(xyULW);
					measCoords.add(xyLLW);
					measCoords.add(xyRLE);
				}
				xyCROSah = grid.getTinPoints().get(i).getXY(toLatLon, xyCROSah);
				xyRLE.setXY(xyCROSah.getX() - xInc / 2d, xyCROSah.getY() - yInc / 2d);
				xyULW.setXY(xyCROSah.getX() + xInc / 2d, xyCROSah.getY() + yInc / 2d);
				xyRUE.setXY(xyCROSah.getX() - xInc / 2d, xyCROSah.getY() + yInc / 2d);
				xyLLW.setXY(xyCROSah.getX() + xInc / 2d, xyCROSah.getY() - yInc / 2d);
				// convert latlon measurements to meas units
				xyRLE.getLatLon(toLatLon, latlonTemp).getXY(conversion, xyRLE);
				xyULW.getLatLon(toLatLon, latlonTemp).getXY(conversion, xyULW);
				xyRUE.getLatLon(toLatLon, latlonTemp).getXY(conversion, xyRUE);
				xyLLW.getLatLon(toLatLon, latlonTemp).getXY(conversion, xyLLW);
				// measCoords holds the same corner objects updated above, in the order RLE, RUE,
				// ULW, LLW, RLE. This traces the cell once and closes it without rebuilding the
				// list. All four corners are used, so a cell that is not axis-aligned after
				// conversion is measured as a quadrilateral.
				gridAreaPoly.addNewSegmentXY(measCoords);
				area = gridAreaPoly.getResultOfAccumulation(true, false).getArea();
				cellArea = area;
				cellAreas.put(i, cellArea);
				// Without the reset, the next cell's ring would accumulate onto this one.
				gridAreaPoly.reset();
			}
			// update every upper region that this point belongs to
			for (Map.Entry<Double, Double> regionEntry : upperAreasForMeasurements.headMap(grid.getTinPointZForPoint(i), true).entrySet())
				regionEntry.setValue(regionEntry.getValue() + cellArea);
		}
		
		return upperAreasForMeasurements;
	}
	
	public static double getTinVolumePointValueMethod(ITINGrid grid, boolean useAbsoluteVolume, ICoordinateConversion conversion) throws Exception
	{
		double volume = 0.0;
		// Example: 10,000 points gives sqrt(40,000) = 200 entries. The int product overflows above
		// about 536 million points.
		int cacheSize = (int) Math.sqrt(grid.getTinPoints().size() * 4); // assumes on average 3 neighbors + 1 self per triangle
		FIFOCache<Triangle, TriangleStatistics> triangleCache = new FIFOCache<Triangle, TriangleStatistics>(cacheSize);
		TriangleStatistics tempTstats = null;
		List<Triangle> region_tri_list = new ArrayList<Triangle>();

		for (Triangle triangle: grid.getTriangles())
		{
			// process valid triangles only
			if (triangle.getVertex(0, grid).isDeleted())
				continue;
			if (triangle.getVertex(1, grid).isDeleted())
				continue;
			if (triangle.getVertex(2, grid).isDeleted())
				continue;

			tempTstats = triangle.getTriangleGeometry(grid, conversion, tempTstats, triangleCache);
			// With useAbsoluteVolume, negative average z adds volume rather than cancelling
			// positive triangles.
			volume += tempTstats.getArea() * (useAbsoluteVolume ? Math.abs(tempTstats.getAvgZ()) : tempTstats.getAvgZ()); // accumulate total volume 
		}
		
		return volume;
	}
	public static double getTinVolumeAverageGridCellMethod(ITRNGrid grid, Map<Integer, Double> cellAreas, boolean useAbsoluteVolume, ICoordinateConversion conversion) throws Exception
	{
		// Each cell adds its area times its point's z, or times |z| with useAbsoluteVolume. Cell
		// areas are the same ones, and use the same cache, as method2 above.
		double volume = 0.0;
		ICoordinateConversion toLatLon = grid.getTINMetaData().getStorageToLLConverter();
		double xInc = ((ITRNMetaData) grid.getTINMetaData()).getXIncrement();
		double yInc = ((ITRNMetaData) grid.getTINMetaData()).getYIncrement();
		boolean firstData = true;
		IXYPoint xyRLE = null;
		IXYPoint xyULW = null;
		IXYPoint xyRUE = null;
		IXYPoint xyLLW = null;
		IXYPoint xyCROSah = null;
		LatLonPoint latlonTemp = null;
		List<IXYPoint> measCoords = null;
		PolygonAreaAccumulator gridAreaPoly = null;
		for (int i=0; i < grid.getTinPoints().size(); ++i)
		{
			if (grid.isPointDeleted(i))
				continue; // this won't be counted in the sum
			// use the midpoint method to compute the area
			double area;
			Double cellArea = cellAreas.get(i);
			if (cellArea == null)
			{
				// create temporary objects to hold coordinate conversions
				if (firstData)
				{
					firstData = false;
					xyRLE = new XYPoint();
					xyULW = new XYPoint();
					xyRUE = new XYPoint();
					xyLLW = new XYPoint();
					gridAreaPoly = new PolygonAreaAccumulator(conversion);
					latlonTemp = new LatLonPoint();
					measCoords = new ArrayList<IXYPoint>(5);
					measCoords.add(xyRLE);
					measCoords.add(xyRUE);
					measCoords.add(xyULW);
					measCoords.add(xyLLW);
					measCoords.add(xyRLE);
				}
				xyCROSah = grid.getTinPoints().get(i).getXY(toLatLon, xyCROSah);
				xyRLE.setXY(xyCROSah.getX() - xInc / 2d, xyCROSah.getY() - yInc / 2d);
				xyULW.setXY(xyCROSah.getX() + xInc / 2d, xyCROSah.getY() + yInc / 2d);
				xyRUE.setXY(xyCROSah.getX() - xInc / 2d, xyCROSah.getY() + yInc / 2d);
				xyLLW.setXY(xyCROSah.getX() + xInc / 2d, xyCROSah.getY() - yInc / 2d);
				// convert latlon measurements to meas units
				xyRLE.getLatLon(toLatLon, latlonTemp).getXY(conversion, xyRLE);
				xyULW.getLatLon(toLatLon, latlonTemp).getXY(conversion, xyULW);
				xyRUE.getLatLon(toLatLon, latlonTemp).getXY(conversion, xyRUE);
				xyLLW.getLatLon(toLatLon, latlonTemp).getXY(conversion, xyLLW);
				gridAreaPoly.addNewSegmentXY(measCoords);
				area = gridAreaPoly.getResultOfAccumulation(true, false).getArea();
				cellArea = area;
				cellAreas.put(i, cellArea);
				gridAreaPoly.reset();
			}
			// accumulate the volume of this cell
			volume += cellArea * (useAbsoluteVolume ? Math.abs(grid.getTinPointZForPoint(i)) : grid.getTinPointZForPoint(i));
		}
		return volume;
	}
	
	/** Use a cross-sectional area algorithm to calculate the moment of inertia of a vector layer 
	 * about the given center.
	 *
	 * @param vectorData
	 * @param preloadGeometry If true, shapes that are not polygons are left out
	 * @param objectLatLonCentroid
	 * @param conversion
	 * @return The moments of the layer, followed by the moments of all layers together
	 * @throws Exception 
	 */
	public static List<SectionProperties> getPolygonInertiaInfo(IVectorDataReader vectorData, boolean preloadGeometry, ILatLonPoint objectLatLonCentroid, ICoordinateConversion conversion) throws Exception
	{
		List<IVectorDataReader> vecData = new ArrayList<IVectorDataReader>();
		// The result has two entries: this layer, then the total, which covers the same single
		// layer.
		vecData.add(vectorData);
		return getPolygonInertiaInfo(vecData, preloadGeometry, objectLatLonCentroid, conversion);
	}

	/** Use a cross-sectional area algorithm to calculate the moment of inertia of all vector layer 
	 * polygons about the given center.
	 * Returns the moments of each layer, followed by the moments of all layers together.
	 *
	 * @param vectorData
	 * @param preloadGeometry If true, shapes that are not polygons are left out
	 * @param objectLatLonCenter
	 * @param conversion
	 * @return
	 * @throws Exception 
	 */
	public static List<SectionProperties> getPolygonInertiaInfo(List<IVectorDataReader> vectorData, boolean preloadGeometry, ILatLonPoint objectLatLonCenter, ICoordinateConversion conversion) throws Exception
	{
		// construct data required to process method arguments 			
		Map<IVectorDataReader, Set<Integer>> shapeMap = new HashMap<IVectorDataReader, Set<Integer>>();
		if (preloadGeometry)
		{
			// record every non-polygon shape in every reader so it is left out
			for (IVectorDataReader reader : vectorData)
			{
				List<? extends Object> shapes = reader.getShapesForLayer(0); // getShapesForLayer shouldn't take an index if it is meaningless
				for (int i=0; i < shapes.size(); i++)
					if (reader.getShapeType(shapes.get(i)) != IVectorDataReader.SHAPETYPE.polygon)
					{
						Set<Integer> parts = shapeMap.get(reader);
						if (parts == null)
						{
							parts = new HashSet<Integer>();
							shapeMap.put(reader, parts);
						}
						parts.add(i);
					}
			}
		}
		// call new routine with original method's arguments
		return getPolygonInertiaInfo(vectorData, shapeMap, false, objectLatLonCenter, conversion);
	}

	/** Use a cross-sectional area algorithm to calculate the moment of inertia of the polygons
	 * of every vector layer about the given center.
	 * Returns the moments of each layer, followed by the moments of all layers together. Shapes
	 * with more than one part, or with one part of positive area, have their sign reversed.
	 *
	 * @param vectorData
	 * @param shapeMap Shape indexes per reader that are included (or excluded, see onlyIncludeShapeMapParts)
	 * @param onlyIncludeShapeMapParts If true, only the shapes in shapeMap are used; otherwise the shapes in shapeMap are skipped
	 * @param objectLatLonCenter
	 * @param conversion
	 * @return
	 * @throws Exception 
	 */
	public static List<SectionProperties> getPolygonInertiaInfo(List<IVectorDataReader> vectorData, Map<IVectorDataReader, Set<Integer>> shapeMap, boolean onlyIncludeShapeMapParts, ILatLonPoint objectLatLonCenter, ICoordinateConversion conversion) throws Exception
	{
		// construct data required to process method arguments 
		List<SectionProperties> moments = new ArrayList<SectionProperties>();
		// The center is converted once, and all edges are measured relative to it.
		IXYPoint objectCenter = objectLatLonCenter.getXY(conversion);
		// moments are accumulated for every part within every shape of every layer, then summed
		// per layer and for all layers together
		double objIxSum = 0;
		double objIySum = 0;
		double objIxySum = 0;
		for (int layerno=0;layerno < vectorData.size(); ++layerno) 
		{
			IVectorDataReader vdr = vectorData.get(layerno);

			Set<Integer> parts = null;
			if (shapeMap != null)
			{
				parts = shapeMap.get(vdr);
				// skip if the part map is null and onlyIncludeParts is true
				if (onlyIncludeShapeMapParts && parts == null)
				{
					moments.add(null);
					continue;
				}
			}

			// initialize all the local variables necessary for this layer
			double polygonIx = 0;
			double polygonIy = 0;
			double polygonIxy = 0;

			// Shapes are selected by the same rule as getPolygonCentroids: skipped when their
			// presence in parts differs from the flag.
			List<? extends Object> shapes = vdr.getShapesForLayer(0); // getShapesForLayer shouldn't take an index if it is meaningless
			List<List<java.awt.geom.Point2D>> polyCoords = null;
			List<IXYPoint> polyPoints = null;
			// add moments for every shape within the vector layer
			for (int i=0; i < shapes.size(); ++i)
			{
				// skip the shape if this isn't one of the parts requested
				if (parts != null && (onlyIncludeShapeMapParts != parts.contains(i)))
					continue;
				// initialize all the local variables necessary for this shape
				double shapeIx = 0;
				double shapeIy = 0;			
				double shapeIxy = 0;
				int relaventSegmentCount = 0;			
				polyCoords = vdr.getShapeCoordsAsXY(conversion, shapes.get(i), polyCoords, true);
				// accumulate the area of all parts to find the orientation of the shape
				PolygonAreaAccumulator polygonAccumulator = new PolygonAreaAccumulator(null);
				// One accumulator spans all parts of the shape, so the sign chosen below comes
				// from the combined area.
				for (int j = 0; j < polyCoords.size(); ++j)
				{
					polyPoints = XYPoint.convertP2DListToXYPntList(polyCoords.get(j), polyPoints);
					if (polyPoints == null || polyPoints.size() <= 3)
						continue; // too few points to form a closed polygon
					// start with the first point so each following point closes a side
					IXYPoint prevPoint = polyPoints.get(0); 
					// The accumulator receives the first point, then each edge's end point,
					// tracing the ring once.
					polygonAccumulator.addNewPoint(prevPoint);
					// compute moment of inertia
					for (int pNo = 0; pNo < polyPoints.size(); ++pNo)
					{
						IXYPoint currPoint = polyPoints.get(pNo);
						// The modulo wraps the last point back to the first. That edge has zero
						// length in an already closed ring, so it adds nothing.
						IXYPoint nextPoint = polyPoints.get((pNo + 1) % polyPoints.size());
						polygonAccumulator.addNewPoint(nextPoint);
						double x0;
						double x1;
						double y0;
						double y1;
						x0 = currPoint.getX() - objectCenter.getX();
						y0 = currPoint.getY() - objectCenter.getY();
						x1 = nextPoint.getX() - objectCenter.getX();
						y1 = nextPoint.getY() - objectCenter.getY();
						// Each edge adds the exact integral along a straight segment. For Ix, y^3
						// integrates to (x1-x0)(y1+y0)(y1^2+y0^2)/4. For Iy and Ixy, the x^2*y and
						// x*y^2 terms integrate with weights 3,2,3 over 12. The later divisors
						// come from this: 12 for Ix (1/3 times 1/4), 12 for Iy, and 24 for Ixy
						// (1/12 times 1/2).
						shapeIx += (x1 - x0) * (y1 * y1 + y0 * y0) * (y1 +  y0);
						shapeIy += (x1 - x0) * (x1 * x1 * (3 * y1 + y0) + 2 * x1 * x0 * (y1 + y0) + x0 * x0 * (y1 +  3 * y0));
						shapeIxy += (x1 - x0) * (y1 * y1 * (3 * x1 + x0) + 2 * y1 * y0 * (x1 + x0) + y0 * y0 * (x1 +  3 * x0));
					}
					++relaventSegmentCount;
				}
				// compute the shape signed area
				PolygonGeometryData polyGeometry = polygonAccumulator.getResultOfAccumulation(true, true);
				// Multi-part shapes and single parts with positive area are negated. A single part
				// with negative area, or a shape with no usable part, keeps its sign.
				double layerSign = (relaventSegmentCount > 1 || (relaventSegmentCount == 1 && polyGeometry.getArea() > 0d)) ? -1d : 1d;
				// add shape stats to layer totals
				polygonIx += shapeIx * layerSign;
				polygonIy += shapeIy * layerSign;
				polygonIxy += shapeIxy * layerSign;
			}
			// add layer stats to object totals
			objIxSum += polygonIx;
			objIySum += polygonIy;
			objIxySum += polygonIxy;
			polygonIx /= -1d * 6d * 2d;
			polygonIy /= -1d * 6d * 2d;
			polygonIxy /= -1d * 6d * 4d;
			// compute principal moments
			double principalAngle;
			// The angle is half the arctangent of -2Ixy/(Ix-Iy), shifted by -90 degrees when Ix >
			// Iy. So the degree result lies in (-45, 45) or (-135, -45). Equal moments give 0
			// whatever Ixy is. Example: Ix=2, Iy=1, Ixy=0 gives -90 degrees; Ix=1, Iy=2 gives 0.
			if (polygonIx < polygonIy) 
				principalAngle = .5 * Math.atan(-2 * polygonIxy / (polygonIx - polygonIy));
			else
				if (polygonIx > polygonIy)
					principalAngle = .5 * Math.atan(-2 * polygonIxy / (polygonIx - polygonIy)) - Math.PI/2d ;
				else
					principalAngle = 0;
			// record moment of inertia properties for the layer
			moments.add(new SectionProperties(polygonIx, polygonIy, polygonIxy, principalAngle * (180d / Math.PI), objectCenter));
		}
		objIxSum /= -1d * 6d * 2d;
		objIySum /= -1d * 6d * 2d;
		objIxySum /= -1d * 6d * 4d;
		double principalAngle;
		if (objIxSum < objIySum) 
			principalAngle = .5 * Math.atan(-2 * objIxySum / (objIxSum - objIySum));
		else
			if (objIxSum > objIySum)
				principalAngle = .5 * Math.atan(-2 * objIxySum / (objIxSum - objIySum)) - Math.PI/2d ;
			else
				principalAngle = 0;
		// add a final moment for the entire set of polygon layers -- this should always be the last 
		// list item and include overall object properties
		moments.add(new SectionProperties(objIxSum, objIySum, objIxySum, principalAngle * (180d / Math.PI), objectCenter));
		return moments;
	}
	
	/** Use a cross-sectional area algorithm to calculate the moment of inertia of a polygon 
	 * about the given center.
	 *
	 * @param polyCoords
	 * @param objectEdgeCenter
	 * @return The moments and principal angle in degrees, all zero if the polygon has too few points
	 */
	public static SectionProperties getPolygonInertiaInfo(List<IXYPoint> polyCoords, IXYPoint objectEdgeCenter)
	{
		double shapeIx = 0;
		double shapeIy = 0;	
		double shapeIxy = 0;
		PolygonAreaAccumulator polygonAccumulator = new PolygonAreaAccumulator(null);
		// Rings with 3 or fewer points return zero moments and a zero angle.
		if (polyCoords != null && polyCoords.size() > 3)
		{
		
			double partIx = 0;
			double partIy = 0;			
			double partIxy = 0;
			// compute moment of inertia
			IXYPoint prevPoint = polyCoords.get(0);
			polygonAccumulator.addNewPoint(prevPoint);
			for (int pNo = 0; pNo < polyCoords.size(); ++pNo)
			{
				IXYPoint currPoint = polyCoords.get(pNo);
				IXYPoint nextPoint = polyCoords.get((pNo + 1) % polyCoords.size());
				polygonAccumulator.addNewPoint(nextPoint);
				double x0;
				double x1;
				double y0;
				double y1;
				x0 = currPoint.getX() - objectEdgeCenter.getX();
				y0 = currPoint.getY() - objectEdgeCenter.getY();
				x1 = nextPoint.getX() - objectEdgeCenter.getX();
				y1 = nextPoint.getY() - objectEdgeCenter.getY();
				partIx += (x1 - x0) * (y1 * y1 + y0 * y0) * (y1 +  y0);
				partIy += (x1 - x0) * (x1 * x1 * (3 * y1 + y0) + 2 * x1 * x0 * (y1 + y0) + x0 * x0 * (y1 +  3 * y0));
				partIxy += (x1 - x0) * (y1 * y1 * (3 * x1 + x0) + 2 * y1 * y0 * (x1 + x0) + y0 * y0 * (x1 +  3 * x0));
			}
			// compute the part signed area
			PolygonGeometryData polyGeometry = polygonAccumulator.getResultOfAccumulation(true, true);
			double layerSign = (polyGeometry.getArea() > 0d) ? -1d : 1d; // orient positive area polygons clockwise and negative polygons CCW
			partIx *= layerSign;
			partIy *= layerSign;
			partIxy *= layerSign;
			// add part stats to shape total
			shapeIx += partIx;
			shapeIy += partIy;
			shapeIxy += partIxy;
			shapeIx /= -1d * 6d * 2d;
			shapeIy /= -1d * 6d * 2d;
			shapeIxy /= -1d * 6d * 4d;
			// compute principal moments, returns value in degrees
			double principalAngle;
			if (shapeIx < shapeIy) 
				principalAngle = .5 * Math.atan(-2 * shapeIxy / (shapeIx - shapeIy));
			else
				if (shapeIx > shapeIy)
					principalAngle = .5 * Math.atan(-2 * shapeIxy / (shapeIx - shapeIy)) - Math.PI/2d ;
				else
					principalAngle = 0;
			return new SectionProperties(shapeIx, shapeIy, shapeIxy, principalAngle * (180d / Math.PI), objectEdgeCenter);
		}
		// too few points for a polygon
		return new SectionProperties(shapeIx, shapeIy, shapeIxy, 0, objectEdgeCenter);
	}
	
	/** Use a cross-sectional area algorithm to calculate the principal angle of the moment of inertia 
	 * of a set of rings about the given center. Rings with negative signed area have their
	 * moments reversed.
	 *
	 * @param rings
	 * @param objectEdgeCenter
	 * @return The principal angle in degrees
	 */
	public static double calcMoments(List<List<? extends IXYPoint>> rings, IXYPoint objectEdgeCenter)
	{
		double objIxSum = 0;
		double objIySum = 0;
		double objIxySum = 0;

		for (List<? extends IXYPoint> p : rings) {
			// initialize all the local variables necessary for this ring
			double ringArea = 0;
			double shapeIx = 0;
			double shapeIy = 0;			
			double shapeIxy = 0;
			double ringSign = 1d;
			
			// Indexes wrap, so an open ring is closed implicitly. An empty ring adds nothing, and
			// an empty rings list gives angle 0.
			for (int j = 0; j < p.size(); ++j)
			{
				double x0 = p.get(j).getX() - objectEdgeCenter.getX();
				double y0 = p.get(j).getY() - objectEdgeCenter.getY();
				double x1 = p.get((j + 1) % p.size()).getX() - objectEdgeCenter.getX();
				double y1 = p.get((j + 1) % p.size()).getY() - objectEdgeCenter.getY();
				
				// signed area of the ring
				ringArea += (y1 - y0) * (x1 + x0) / 2d;
				
				shapeIx += (x1 - x0) * (y1 * y1 + y0 * y0) * (y1 +  y0);
				shapeIy += (x1 - x0) * (x1 * x1 * (3 * y1 + y0) + 2 * x1 * x0 * (y1 + y0) + x0 * x0 * (y1 +  3 * y0));
				shapeIxy += (x1 - x0) * (y1 * y1 * (3 * x1 + x0) + 2 * y1 * y0 * (x1 + x0) + y0 * y0 * (x1 +  3 * x0));
			}
			// ringArea is the shoelace area in trapezoid form and is positive for
			// counter-clockwise rings; the unit square (0,0),(1,0),(1,1),(0,1) gives 1. With this
			// sign and the -12/-24 divisors below, every ring adds its moments as positive values
			// whichever way it winds.
			if (ringArea < 0d)
				ringSign = -1d;
			
			// add ring stats to object totals
			objIxSum += shapeIx * ringSign;
			objIySum += shapeIy * ringSign;
			objIxySum += shapeIxy * ringSign;
		}
		
		objIxSum /= -1d * 6d * 2d;
		objIySum /= -1d * 6d * 2d;
		objIxySum /= -1d * 6d * 4d;
		double principalAngle;
		if (objIxSum < objIySum) 
			principalAngle = .5 * Math.atan(-2 * objIxySum / (objIxSum - objIySum));
		else
			if (objIxSum > objIySum)
				principalAngle = .5 * Math.atan(-2 * objIxySum / (objIxSum - objIySum)) - Math.PI/2d ;
			else
				principalAngle = 0;
		
		double angle = principalAngle * (180d / Math.PI);
		return angle;
	}
}
