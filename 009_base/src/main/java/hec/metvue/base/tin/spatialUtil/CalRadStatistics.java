/*
 * Takes control-point comparisons and reports them as a text table. computeStatistics must run
 * before printStatistics. It sorts the list and counts the out-of-hull entries, and
 * printStatistics needs that count to compute each rank. In the printout, in-hull points come
 * first, with the largest absolute rain-to-mesh difference at the top. Out-of-hull points follow
 * as one-line notices.
 */
package hec.metvue.base.tin.spatialUtil;

import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.primitives.Util;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;

public class CalRadStatistics
{
  public ITINGrid adjustedGrid;
  public ITINGrid deltaGrid;
  public ArrayList<ControlPointEntry> comparisons;
  public int outOfHullCount;
  final CalRad calRad;
  
  public CalRadStatistics(CalRad calRad)
  {
    this.calRad = calRad;
    this.adjustedGrid = null;
    this.deltaGrid = null;
    this.comparisons = null;
    // Stays Integer.MIN_VALUE until computeStatistics runs. A caller must set comparisons before
    // calling either method.
    this.outOfHullCount = Integer.MIN_VALUE;
  }
  
  public void computeStatistics()
    throws Exception
  {
    Collections.sort(this.comparisons, new ControlPointEntry());
    this.outOfHullCount = 0;
    for (ControlPointEntry entry : this.comparisons) {
      if (entry.isOutOfHull()) {
        this.outOfHullCount += 1;
      }
    }
  }
  
  public void printStatistics(PrintWriter pw)
    throws Exception
  {
    pw.println(";     Rain      Radar      Delta   Pct diff Rank Location");
    pw.println(";__________________________________________________________");
    for (int i = 0; i < this.comparisons.size(); i++)
    {
      // A point with no tag is named by its position in the sorted list.
      String pointName = 
        this.comparisons.get(i).getControlPoint().getTag() == null ? "Point " + Integer.toString(i) : 
        this.comparisons.get(i).getControlPoint().getTag().toString();
      String outStr = "";
      if (this.comparisons.get(i).isOutOfHull()) {
        outStr = String.format(";Point %s is out of grid.", new Object[] { pointName });
      } else {
        // The sort places in-hull points first, so i counts only in-hull points here. For example,
        // i = 2 with 8 in-hull points gives 0.25, which prints as 25%.
        double rank = (double) i / (this.comparisons.size() - this.outOfHullCount);
        double meshZ = this.comparisons.get(i).getUnadjustedMeshZValue();
        double pointZ = this.comparisons.get(i).getControlPoint().getZ();
        double delta = meshZ - pointZ;
        double ratio = 1.0D;
        // Ratio stays 1 when the mesh value is near zero, so no division by zero happens.
        if (Math.abs(meshZ) > Util.FLOAT_EPSILON) {
          ratio = pointZ / meshZ;
        }
        // ratios below one are inverted before taking the percentage difference
        if (Math.abs(ratio) > Util.FLOAT_EPSILON && ratio < 1.0D) {
          ratio = 1.0D / ratio;
        }
        // Example: pointZ 4 and meshZ 5 give a ratio of 0.8, inverted to 1.25, so pctDiff is
        // 25.000. pointZ 5 and meshZ 4 give the same value.
        double pctDiff = (ratio - 1.0D) * 100.0D;
        // A zero ratio is not inverted and yields -100. That value, and an exact zero, print as
        // ten blanks instead of a number.
        String pctStr = (pctDiff == 0.0D || pctDiff == -100.0D) ? "          " : 
          String.format("%10.3f", Double.valueOf(pctDiff));
        outStr = String.format("%10.3f %10.3f %10.3f %s %3.0f%% %s", new Object[] {
          Double.valueOf(pointZ), 
          Double.valueOf(meshZ), 
          Double.valueOf(delta), 
          pctStr, 
          Double.valueOf(rank * 100.0D), 
          pointName });
      }
      pw.println(outStr);
    }
  }
}
