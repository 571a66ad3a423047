/*
 * Computes, as a Callable, how one shape from a vector layer overlaps a TIN grid, and returns the
 * result as a PolygonOverlapContainer. Each segment of the shape is taken from the line cache in
 * lat/lon when it is cached. Otherwise it is read from the reader and turned into projected XY
 * points. Either way it goes to BasinComps.computePolygonGeometry. Several segment results are
 * merged into summed areas and area-weighted averages, while a single one is returned directly.
 * The task reads the shared cancelled flag of BasinComps and may update its grid-validity fields.
 */
package hec.metvue.base.tin.spatialUtil;

import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.conversion.EqualAreaProjectionCache;
import hec.metvue.util.geometry.GeoreferencedPolygon;
import hec.metvue.util.geometry.LineCache;
import hec.metvue.util.geometry.CachedLine;
import hec.metvue.util.geometry.PolygonOverlapContainer;
import hec.metvue.util.geometry.PolygonGeometryData;
import hec.metvue.util.interfaces.IMapPanel;
import hec.metvue.util.interfaces.IXYPoint;
import hec.metvue.util.interfaces.shp.IVectorDataReader;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.logging.LogSourceIdentifier;
import hec.metvue.util.logging.MetVueLogger;
import hec.metvue.util.primitives.LatLonPoint;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.logging.Level;

class PolygonIntersectionTask
  implements Callable<PolygonOverlapContainer>
{
  ITINGrid tinGrid;
  IVectorDataReader vectorReader;
  /**
   * A raw list of shape objects from the reader. Only the entry at shapeIndex is used.
   */
  List<? extends Object> shapes;
  int shapeIndex;
  Map<String, Object> polygonMetaData;
  ICoordinateConversion coordinateSystem;
  String projectionName;
  BasinComps.COMPUTATIONMETHOD computationMethod;
  String polygonName;
  boolean useSimplify;
  /**
   * Passed unchanged to every computePolygonGeometry call.
   */
  Map<Integer, IXYPoint> pointMap;
  LogSourceIdentifier logSource;
  IMapPanel mapPanel;
  /**
   * The number of segments in the chosen shape, fixed at construction. A value of 1 is what lets
   * retVal itself be passed into computePolygonGeometry.
   */
  int segmentCount;
  /**
   * Shared with other tasks. The task reads its cancelled flag and may write validateGridOnError
   * and gridValid.
   */
  final BasinComps basinComps;
  
  public PolygonIntersectionTask(BasinComps basinComps, ITINGrid grid, IVectorDataReader reader, List shapeList, int id, Map polygonMetaData, ICoordinateConversion coordSystem, String projName, BasinComps.COMPUTATIONMETHOD method, String polygonName, boolean simplify, Map pointMap, LogSourceIdentifier logSource, IMapPanel panel)
  {
    this.basinComps = basinComps;
    this.tinGrid = grid;
    this.vectorReader = reader;
    this.shapes = shapeList;
    this.shapeIndex = id;
    this.polygonMetaData = polygonMetaData;
    this.coordinateSystem = coordSystem;
    this.projectionName = projName;
    this.computationMethod = method;
    this.polygonName = polygonName;
    this.useSimplify = simplify;
    this.pointMap = pointMap;
    this.logSource = logSource;
    this.mapPanel = panel;
    // Counting segments here means an out-of-range shapeIndex fails when the task is built, not
    // when it runs.
    this.segmentCount = this.vectorReader.getShapeSegmentCount(this.shapes.get(this.shapeIndex));
  }
  
  @Override
  public PolygonOverlapContainer call()
    throws Exception
  {
    // retVal is created before any segment work, so the error path below can reuse it with its map
    // settings.
    PolygonOverlapContainer retVal = null;
    List shpCoords = null;
    try
    {
      retVal = 
        new PolygonOverlapContainer();
      retVal.setMapIdentifier(this.vectorReader.getMapIdentifier());
      retVal.setMapObjectId(this.shapeIndex);
      retVal.setPolygonMetaData(this.polygonMetaData);
      // Every shape takes the location identifier of layer 0.
      retVal.setLocationNameID(this.vectorReader.getLocationIdentifierForLayer(0));
      // Start and end dates are copied only when the grid has metadata.
      if (this.tinGrid.getTINMetaData() != null)
      {
        retVal.setStartDate(this.tinGrid.getTINMetaData().getImageBegTime());
        retVal.setEndDate(this.tinGrid.getTINMetaData().getImageEndTime());
      }
      Rectangle2D aoi = null;
      // With no coordinate system supplied, one is chosen from the layer's lat/lon extents (a null
      // area is passed) and the projection name. The choice is stored in the field, so any later
      // call of this task reuses it.
      if (this.coordinateSystem == null) {
        this.coordinateSystem = EqualAreaProjectionCache.getOptimalEqualAreaProjectionForArea(this.vectorReader.getMapExtentsLL(aoi), this.projectionName);
      }
      retVal.setCoordinateSystemUsed(this.coordinateSystem);
      retVal.setZUnits(this.tinGrid.getGridZUnits());
      boolean shapeCoordsLoaded = false;
      List<PolygonOverlapContainer> segResults = 
        new ArrayList();
      for (int segIdx = 0; segIdx < this.segmentCount; segIdx++)
      {
        // The key is built from the map id, the simplify flag, the shape index and the segment
        // index.
        String cacheKey = 
          BasinComps.getLineCacheKey(this.vectorReader.getMapIdentifier().toString(), this.useSimplify, this.shapeIndex, segIdx);
        List polygonInLL = 
          LineCache.getLineLL(cacheKey);
        // A cached line is used as it is. Its checksum comes from the cache, or is computed from
        // the points when the cache holds none.
        if (polygonInLL != null)
        {
          Long polyCheckSum = 
            LineCache.getLineChecksum(cacheKey);
          if (polyCheckSum == null) {
            polyCheckSum = CachedLine.getLineChecksum(polygonInLL);
          }
          // retVal is passed in only when the shape has exactly one segment. Otherwise null is
          // passed.
          PolygonOverlapContainer rawPolygonGeometryData = 
            this.basinComps.computePolygonGeometry(new GeoreferencedPolygon(polygonInLL, 
            this.polygonName + " Seg " + segIdx), 
            polyCheckSum, this.tinGrid, this.computationMethod, this.segmentCount == 1 ? retVal : null, this.coordinateSystem, this.pointMap, this.mapPanel);
          // Cancellation is checked after each segment's computation. If set, the task returns
          // null instead of a partial result.
          if (this.basinComps.cancelled.get()) {
            return null;
          }
          segResults.add(rawPolygonGeometryData);
        }
        else
        {
          // Shape coordinates are read from the reader at most once, on the first cache miss.
          // Later misses in the same call reuse them.
          if (!shapeCoordsLoaded)
          {
            shapeCoordsLoaded = true;
            shpCoords = this.vectorReader.getShapeCoordsAsLL(this.shapes.get(this.shapeIndex), shpCoords, true);
          }
          List polygonPointsLL = 
            LatLonPoint.convertP2DListToLLPntList((List)shpCoords.get(segIdx));
          // A segment with three or fewer points is skipped and adds no result. If every segment
          // is skipped, segResults ends up empty.
          if ((polygonPointsLL == null) || (polygonPointsLL.size() <= 3)) {
            continue;
          }
          // The lat/lon points are turned into XY in the chosen coordinate system, in normal
          // simplify mode, honoring useSimplify. The checksum is then looked up under the same
          // key.
          List polygonInXY = 
            this.basinComps.getSimplifiedPolygonXY(cacheKey, polygonPointsLL, this.coordinateSystem, this.polygonName, BasinComps.PolygonBoundarySimplifyMode.normal, this.useSimplify, this.logSource);
          
          Long polyCheckSum = 
            LineCache.getLineChecksum(cacheKey);
          if (polyCheckSum == null) {
            polyCheckSum = CachedLine.getLineChecksum(polygonInXY);
          }
          PolygonOverlapContainer rawPolygonGeometryData = 
            this.basinComps.computePolygonGeometry(new GeoreferencedPolygon(polygonInXY, 
            this.polygonName + " Seg " + segIdx), 
            polyCheckSum, this.tinGrid, this.computationMethod, this.segmentCount == 1 ? retVal : null, this.coordinateSystem, this.pointMap, this.mapPanel);
          if (this.basinComps.cancelled.get()) {
            return null;
          }
          segResults.add(rawPolygonGeometryData);
        }
      }
      // For several segments, fresh geometry records are placed on retVal and marked as
      // multi-segment. They receive summed areas and area-weighted Z and centroid values. Each
      // segment's own record is also kept in the segment lists.
      if (segResults.size() > 1)
      {
        retVal.setMessage("Polygon is a multi-segment polygon.");
        retVal.setTinPolyUnionGeometryData(
          new PolygonGeometryData());
        retVal.setRawPolygonGeometryData(
          new PolygonGeometryData());
        retVal.getTinPolyUnionGeometryData().setMultiSegmentPolygon(true);
        retVal.getRawPolygonGeometryData().setMultiSegmentPolygon(true);
        double rawPolygonArea = 0.0D;
        double rawPolygonZAvg = 0.0D;
        double rawPolygonXAvg = 0.0D;
        double rawPolygonYAvg = 0.0D;
        // The total raw area must be complete before the second loop, which divides by it.
        // Example: segments of area 3 with Z 10 and area 1 with Z 2 give a total area of 4 and an
        // average Z of (30 + 2) / 4 = 8.
        for (PolygonOverlapContainer currentResult : segResults)
        {
          rawPolygonArea += currentResult.getRawPolygonGeometryData().getArea();
          retVal.getRawPolygonGeometrySegmentData().add(currentResult.getRawPolygonGeometryData());
        }
        for (PolygonOverlapContainer currentResult : segResults)
        {
          rawPolygonZAvg += currentResult.getRawPolygonGeometryData().getAvgZ() * 
            currentResult.getRawPolygonGeometryData().getArea() / 
            rawPolygonArea;
          rawPolygonXAvg += currentResult.getRawPolygonGeometryData().getCentroidX() * 
            currentResult.getRawPolygonGeometryData().getArea() / 
            rawPolygonArea;
          rawPolygonYAvg += currentResult.getRawPolygonGeometryData().getCentroidY() * 
            currentResult.getRawPolygonGeometryData().getArea() / 
            rawPolygonArea;
        }
        retVal.getRawPolygonGeometryData().setArea(rawPolygonArea);
        retVal.getRawPolygonGeometryData().setAvgZ(rawPolygonZAvg);
        retVal.getRawPolygonGeometryData().setCentroidX(rawPolygonXAvg);
        retVal.getRawPolygonGeometryData().setCentroidY(rawPolygonYAvg);
        double spTotalArea = 0.0D;
        double spZAvg = 0.0D;
        double spXAvg = 0.0D;
        double spYAvg = 0.0D;
        // Each overlap area takes the sign of its segment's raw area, so a segment with a negative
        // raw area subtracts its overlap. Example: overlaps 5 and 2 with raw signs + and - give a
        // total of 3.
        for (int i = 0; i < segResults.size(); i++) {
          spTotalArea += 
            segResults.get(i).getTinPolyUnionGeometryData().getArea() * 
            Math.signum(segResults.get(i).getRawPolygonGeometryData().getArea());
          retVal.getTinPolyUnionGeometrySegmentData()
            .add(segResults.get(i).getTinPolyUnionGeometryData());
        }
        // If the signed total is zero, nothing is divided. Z stays 0 and both centroid coordinates
        // become NaN.
        if (spTotalArea != 0.0D) {
          for (int i = 0; i < segResults.size(); i++)
          {
            double segSign = Math.signum(segResults.get(i).getRawPolygonGeometryData().getArea());
            spZAvg += segResults.get(i).getTinPolyUnionGeometryData().getAvgZ() * 
              segResults.get(i).getTinPolyUnionGeometryData().getArea() * 
              segSign / spTotalArea;
            spXAvg += segResults.get(i).getTinPolyUnionGeometryData().getCentroidX() * 
              segResults.get(i).getTinPolyUnionGeometryData().getArea() * 
              segSign / spTotalArea;
            spYAvg += segResults.get(i).getTinPolyUnionGeometryData().getCentroidY() * 
              segResults.get(i).getTinPolyUnionGeometryData().getArea() * 
              segSign / spTotalArea;
          }
        } else {
          spXAvg = (spYAvg = Double.NaN);
        }
        retVal.getTinPolyUnionGeometryData().setArea(spTotalArea);
        retVal.getTinPolyUnionGeometryData().setAvgZ(spZAvg);
        retVal.getTinPolyUnionGeometryData().setCentroidX(spXAvg);
        retVal.getTinPolyUnionGeometryData().setCentroidY(spYAvg);
      }
      else if (segResults.size() == 1)
      {
        // The lone segment's container is returned in place of retVal, with its raw area made
        // non-negative.
        retVal = segResults.get(0);
        double rawPolygonArea = Math.abs(retVal.getRawPolygonGeometryData().getArea());
        retVal.getRawPolygonGeometryData().setArea(rawPolygonArea);
      }
      else
      {
        // Reached when no segment produced a result: every segment was skipped for too few points,
        // or the shape has none. The task logs this and returns null.
        MetVueLogger.log(getClass().getName(), this.logSource, 
          Level.INFO, 
          "Map: " + 
          retVal.getMapIdentifier() + " Segment: " + 
          retVal.getMapObjectId() + " has no coordinate data.");
        retVal = null;
      }
    }
    catch (InterruptedException ex)
    {
      throw ex;
    }
    catch (Exception ex)
    {
      // Any other failure yields an error container, not an exception. If retVal does not exist
      // yet, a minimal one is built with the map, the dates and object id -1.
      MetVueLogger.log(getClass().getName(), this.logSource, 
        Level.INFO, "Error while computing polygon/TIN intersection geometry.", ex);
      if (retVal == null)
      {
        retVal = 
          new PolygonOverlapContainer();
        retVal.setMapIdentifier(this.vectorReader.getMapIdentifier());
        retVal.setStartDate(this.tinGrid.getTINMetaData().getImageBegTime());
        retVal.setEndDate(this.tinGrid.getTINMetaData().getImageEndTime());
        retVal.setMapObjectId(-1);
      }
      retVal.setMessage(ex.getMessage());
      retVal.setErrorsEncountered(true);
      // Only the first error while the flag is set runs the quick grid check. The flag is cleared
      // before the check, and the result is kept in gridValid for the tasks that follow.
      if (this.basinComps.validateGridOnError)
      {
        this.basinComps.validateGridOnError = false;
        this.basinComps.gridValid = this.tinGrid.validateGridQuickCheck(this.coordinateSystem);
      }
      // Once the grid is marked invalid, this message replaces the exception text on the error
      // container.
      if (!this.basinComps.gridValid) {
        retVal.setMessage("Error. Triangulated TIN is in error (at least " + this.basinComps.gridValid + " invalid intersections detected) and needs to be re-triangulated. Cannot compute the average for this area.");
      }
    }
    return retVal;
  }
}
