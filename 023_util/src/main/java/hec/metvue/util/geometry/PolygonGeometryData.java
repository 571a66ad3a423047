/*
 * Holds the results computed for one polygon: area and centroid kept together in a CentroidRecord,
 * an average Z, a three-state complex-polygon flag and a multi-segment flag. The no-argument
 * constructor and reset() put every value back in its not-set state. The copy constructor gives
 * the copy its own CentroidRecord, so changing one object's area or centroid leaves the other
 * alone.
 */
package hec.metvue.util.geometry;

import hec.metvue.util.util.CentroidRecord;

public class PolygonGeometryData {

   /**
    * Owned by this object and never replaced; the area and centroid accessors read and write
    * through it.
    */
   private final CentroidRecord	areaCentroid;
   private double					avgZ;
   /**
    * Null means no result has been set; reset() puts it back to null.
    */
   private Boolean					complexPolygonDetected;
   /**
    * False until set; reset() returns it to false.
    */
   private boolean					multiSegmentPolygon;

	public PolygonGeometryData() {
      areaCentroid = new CentroidRecord();
		reset();
	}

   /**
    * Builds a new CentroidRecord from rhs's instead of sharing it. rhs must not be null.
    */
   public PolygonGeometryData(PolygonGeometryData rhs) {
      areaCentroid = new CentroidRecord( rhs.areaCentroid );
      avgZ = rhs.avgZ;
      complexPolygonDetected = rhs.complexPolygonDetected;
      multiSegmentPolygon = rhs.multiSegmentPolygon;
   }

	/**
	 * Final because the constructor calls it, so a subclass override would run before the
	 * subclass's own fields are set.
	 */
	public final void reset() {
      // After areaCentroid.reset() the area and centroid are zeroed explicitly, so they read 0.0
      // after every reset.
      areaCentroid.reset();
      areaCentroid.setArea(0.0);
      areaCentroid.getCentroid().setX(0.0);
      areaCentroid.getCentroid().setY(0.0);
		// NaN marks the average Z as not set. Test it with Double.isNaN, since NaN never equals
		// itself.
		avgZ = Double.NaN;
		complexPolygonDetected = null;
		multiSegmentPolygon = false;
	}

	public double getArea() { return areaCentroid.getArea(); }
	public void setArea(double area) { areaCentroid.setArea(area); }
	
	public double getCentroidX() { return areaCentroid.getCentroid().getX(); }
	public void setCentroidX(double centroidX) { areaCentroid.getCentroid().setX(centroidX); }
	public double getCentroidY() { return areaCentroid.getCentroid().getY(); }
	public void setCentroidY(double centroidY) { areaCentroid.getCentroid().setY(centroidY); }
	
    public double getAvgZ() { return avgZ; }
	public void setAvgZ(double avgZ) { this.avgZ = avgZ; }
	
	public void setComplexPolygonDetected(Boolean complexPolygonDetected) { this.complexPolygonDetected = complexPolygonDetected; }
	public Boolean getComplexPolygonDetected() { return complexPolygonDetected; }

	public boolean isMultiSegmentPolygon() { return multiSegmentPolygon; }
	public void setMultiSegmentPolygon(boolean multiSegmentPolygon) { this.multiSegmentPolygon = multiSegmentPolygon; }
}
