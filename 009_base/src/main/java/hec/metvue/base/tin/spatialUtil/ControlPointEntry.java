/*
 * Pairs a control point with the mesh Z found at its location and a flag marking it as outside the
 * grid's hull. The class also serves as the comparator that orders such entries. Its setters are
 * private, so package code fills an entry only through the static update methods.
 */
package hec.metvue.base.tin.spatialUtil;

import hec.metvue.util.interfaces.tin.ITINPoint;

import java.util.Comparator;

public class ControlPointEntry
  implements Comparator<ControlPointEntry>
{
  private ITINPoint controlPoint;
  private double unadjustedMeshZ;
  private boolean outOfHull;
  
  public ITINPoint getControlPoint()
  {
    return this.controlPoint;
  }
  
  private void setControlPoint(ITINPoint controlPoint)
  {
    this.controlPoint = controlPoint;
  }
  
  public double getUnadjustedMeshZValue()
  {
    return this.unadjustedMeshZ;
  }
  
  private void setUnadjustedMeshZValue(double value)
  {
    this.unadjustedMeshZ = value;
  }
  
  public boolean isOutOfHull()
  {
    return this.outOfHull;
  }
  
  private void setOutOfHull(boolean value)
  {
    this.outOfHull = value;
  }
  
  /**
   * In-hull entries sort before out-of-hull ones. Among in-hull entries, the larger absolute
   * difference between point Z and mesh Z comes first, and a NaN difference sorts after any
   * number. Example: differences 3 and 1 return -1, so the 3 is placed first. Both NaN, or both
   * out of hull, return 0.
   */
  @Override
  public int compare(ControlPointEntry source1, ControlPointEntry source2)
  {
    int retVal = 0;
    if (source1.isOutOfHull()) {
      retVal = source2.isOutOfHull() ? 0 : 1;
    } else {
      if (source2.isOutOfHull()) {
        return -1;
      }
      double diff1 = Math.abs(source1.getControlPoint().getZ() - source1.unadjustedMeshZ);
      double diff2 = Math.abs(source2.getControlPoint().getZ() - source2.unadjustedMeshZ);
      if (Double.isNaN(diff1)) {
        retVal = Double.isNaN(diff2) ? 0 : 1;
      } else if (Double.isNaN(diff2)) {
        return -1;
      }
      if (diff1 < diff2) {
        retVal = 1;
      } else if (diff1 > diff2) {
        retVal = -1;
      }
    }
    return retVal;
  }
  
  static void updateUnadjustedMeshZValue(ControlPointEntry entry, double value)
  {
    entry.setUnadjustedMeshZValue(value);
  }
  
  static void updateOutOfHull(ControlPointEntry entry, boolean value)
  {
    entry.setOutOfHull(value);
  }
  
  static void updateControlPoint(ControlPointEntry entry, ITINPoint point)
  {
    entry.setControlPoint(point);
  }
}
