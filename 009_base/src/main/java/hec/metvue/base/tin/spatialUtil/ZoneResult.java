/*
 * Collects one zone's results: its intersected and polygon areas, a Z value, and the polygons that
 * contribute to it. Each contributor's name, centroid and intersected-area weight are kept in
 * three parallel lists. getZoneCentroid passes the points and weights to
 * GeometryUtils.getCentroidForPolygonSet.
 */
package hec.metvue.base.tin.spatialUtil;

import hec.metvue.util.geometry.GeometryUtils;
import hec.metvue.util.interfaces.IXYPoint;

import java.util.ArrayList;
import java.util.List;

public class ZoneResult
{
  private final String zoneName;
  private double intersectedArea = 0.0D;
  private double polygonArea = 0.0D;
  
  private double zVal = 0.0D;
  /**
   * The three contributor lists stay index-aligned because addContributingPolygon is the only
   * method in this class that appends to them.
   */
  private final List<String> contributingPolygonNames = new ArrayList();
  
  private final List<IXYPoint> contributingPoints = new ArrayList();
  private final List<Double> contributingWeights = new ArrayList();
  
  public ZoneResult(String zoneName)
  {
    this.zoneName = zoneName;
  }
  
  public String getZoneName()
  {
    return this.zoneName;
  }
  
  public double getIntersectedArea()
  {
    return this.intersectedArea;
  }
  
  public void setIntersectedArea(double intersectedArea)
  {
    this.intersectedArea = intersectedArea;
  }
  
  public double getPolygonArea()
  {
    return this.polygonArea;
  }
  
  public void setPolygonArea(double polygonArea)
  {
    this.polygonArea = polygonArea;
  }
  
  public double getZVal()
  {
    return this.zVal;
  }
  
  public void setZVal(double zVal)
  {
    this.zVal = zVal;
  }
  
  /**
   * Values are stored exactly as given. A null centroid or weight is not checked here and reaches
   * getZoneCentroid.
   */
  public void addContributingPolygon(String contributingPolygonName, IXYPoint polyCentroid, Double intersectedArea)
  {
    this.contributingPolygonNames.add(contributingPolygonName);
    this.contributingPoints.add(polyCentroid);
    this.contributingWeights.add(intersectedArea);
  }
  
  public IXYPoint getZoneCentroid()
    throws Exception
  {
    return GeometryUtils.getCentroidForPolygonSet(this.contributingPoints, this.contributingWeights);
  }
  
  /**
   * Returns the live list. A caller that changes it alters this result and can break its alignment
   * with the point and weight lists.
   */
  public List<String> getContributingPolygons()
  {
    return this.contributingPolygonNames;
  }
}
