/*
 * Holds the resampling choices for one TinWriteOptions: projection text, grid spacing, sampling
 * method, and the nearest-neighbour flag and value. The automatic flag starts true and is cleared
 * by setting a spacing or a non-null projection; while it is cleared, the writer builds its
 * converter from the stored projection instead of from the grid's own.
 */
package hec.metvue.base.tin.spatialUtil;

class SamplingSettings {
  final TinWriteOptions owner;
  private boolean automatic;
  private String projection;
  private double gridSpacing;
  private ProjectTin.SamplingMethod samplingMethod;
  private boolean nearestNeighbor;
  private double neighborValue;
  SamplingSettings(TinWriteOptions owner) {
    this.owner = owner;
    automatic = true;
    projection = null;
    // NaN marks an unset spacing; callers test it with Double.isNaN before applying a default.
    gridSpacing = Double.NaN;
    samplingMethod = ProjectTin.SamplingMethod.InverseDistanceSquared;
    nearestNeighbor = false;
    neighborValue = 1.0;
  }
  /**
   * Starts from the defaults, then overwrites every field from copyFrom, binding the copy to the
   * new owner.
   */
  SamplingSettings(TinWriteOptions owner, SamplingSettings copyFrom) {
    this.owner = owner;
    automatic = true;
    projection = null;
    gridSpacing = Double.NaN;
    samplingMethod = ProjectTin.SamplingMethod.InverseDistanceSquared;
    nearestNeighbor = false;
    neighborValue = 1.0;
    samplingMethod = copyFrom.samplingMethod;
    nearestNeighbor = copyFrom.nearestNeighbor;
    automatic = copyFrom.automatic;
    projection = copyFrom.projection;
    gridSpacing = copyFrom.gridSpacing;
    neighborValue = copyFrom.neighborValue;
  }
  boolean getAutomatic() {
    return automatic;
  }
  void setAutomatic(boolean automatic) {
    this.automatic = automatic;
  }
  void setProjection(String s) {
    projection = s;
    if (s != null) automatic = false;
  }
  String getProjection() {
    return projection;
  }
  /**
   * Any value, NaN included, switches automatic off.
   */
  void setGridSpacing(double d) {
    gridSpacing = d;
    automatic = false;
  }
  double getGridSpacing() {
    return gridSpacing;
  }
  ProjectTin.SamplingMethod getSamplingMethod() {
    return samplingMethod;
  }
  void setSamplingMethod(ProjectTin.SamplingMethod s) {
    samplingMethod = s;
  }
  boolean getNearestNeighbor() {
    return nearestNeighbor;
  }
  void setNearestNeighbor(boolean b) {
    nearestNeighbor = b;
  }
  double getNeighborValue() {
    return neighborValue;
  }
  void setNeighborValue(double d) {
    neighborValue = d;
  }
}
