package hec.metvue.util.primitives;

import hec.metvue.util.interfaces.IXYPoint;

/**
 * This class contains 2D (projected) statistics for a triangle: the area, the
 * centroid and the average Z.
 */
public class TriangleStatistics{
  /**
   * This stores the area of the 2D projection of the triangle.
   */
  private double          area;
  /**
   * This stores the centroid of the 2D projection of the triangle.
   */
  private final IXYPoint  centroid;
  /**
   * This stores the average Z of the apexes.
   */
  private double          avgZ;

  /**
   * The creator sets all the values to Double.NaN.
   */
  public TriangleStatistics(){
    // NaN marks a value as not set. NaN fails every comparison, so test it with Double.isNaN.
    area = Double.NaN;
    // The centroid is created once and only mutated afterwards, so a reference obtained from
    // getCentroid stays attached to these statistics.
    centroid = new XYPoint(Double.NaN, Double.NaN);
    avgZ = Double.NaN;
  }

  /**
   * The <code>reset</code> method (re)sets the area, centroid and z value to
   * <code>Double.NaN</code>.
   */
  public void reset(){
    area = Double.NaN;
    avgZ = Double.NaN;
    centroid.setXY(Double.NaN, Double.NaN);
  }

  /**
   * Gets the area of the 2D projection of the triangle.
   * 
   * @return a <code>double</code> value
   */
  public double getArea(){
    return area;
  }

  /**
   * <code>setArea</code> sets the area of the 2D projection of the triangle.
   * 
   * @param a
   *          a <code>double</code> value
   */
  public void setArea(double a){
    area = a;
  }

  /**
   * <code>getCentroid</code> gets the IXYPoint for the centroid of the
   * triangle.
   * 
   * @return centroid IXYPoint (2D) for the triangle.
   */
  public IXYPoint getCentroid(){
    // Returns the internal point, not a copy. Changes made through it alter these statistics, and
    // reset or setCentroid change what holders of it see.
    return centroid;
  }

  /**
   * <code>getCentroidX</code> gets the X val for the centroid defined by
   * the IXY point managed by this TriangleStatistics.
   * 
   * @return a <code>double</code> value
   */
  public double getCentroidX(){
    return centroid.getX();
  }

  /**
   * <code>getCentroidY</code> gets the Y val for the centroid defined by
   * the IXY point managed by this TriangleStatistics.
   * 
   * @return a <code>double</code> value
   */
  public double getCentroidY(){
    return centroid.getY();
  }

  /**
   * <code>setCentroid</code> sets the centroid from a 2D projection of the
   * triangle.
   * 
   * @param centroid
   *          the point whose x and y are copied
   */
  public void setCentroid(IXYPoint centroid){
    // Only the coordinates are copied; the caller's point is not kept.
    this.centroid.setXY(centroid.getX(), centroid.getY());
  }

  /**
   * <code>setCentroid</code> sets the centroid from a 2D projection of the
   * triangle.
   * 
   * @param x
   *          The value of the x map projection coordinate.
   * @param y
   *          The value of the y map projection coordinate.
   */
  public void setCentroid(double x, double y){
    centroid.setXY(x, y);
  }

  /**
   * <code>getAvgZ</code> gets the average Z value of the apexes.
   * 
   * @return z value
   */
  public double getAvgZ(){
    return avgZ;
  }

  /**
   * <code>setAvgZ</code> sets the average Z value of the apexes.
   * 
   * @param avgZ
   *          a double value
   */
  public void setAvgZ(double avgZ){
    this.avgZ = avgZ;
  }

}
