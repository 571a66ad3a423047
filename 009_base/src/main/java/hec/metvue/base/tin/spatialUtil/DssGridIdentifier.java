/*
 * Identifies one stored grid. On top of GridIdentifierBase it carries a DSS path in parts, a time
 * window, a checksum, units, a file format, and several flags. copyMyself returns a field-by-field
 * copy made by the copy constructor. getExpansionOutputString gives either a DSS path built from
 * parts A, B, C and F or the stored info text.
 */
package hec.metvue.base.tin.spatialUtil;

import hec.metvue.util.ioprovider.DssDataObject;
import hec.metvue.util.util.UnitConversion;

import java.util.Date;

class DssGridIdentifier
  extends GridIdentifierBase
{
  String myInfo;
  Long checksum;
  RfcGridReader.FileFormat fileFormat;
  String sourceLabel;
  boolean useDssPath;
  String pathPartA;
  String pathPartB;
  String pathPartC;
  String pathPartF;
  boolean checkValid;
  String description;
  String depthUnits;
  String storageUnits;
  Long lastModified;
  boolean isEstimated;
  String originalName;
  double scaleFactor;
  
  DssGridIdentifier()
  {
    // The format stays Unknown until a caller sets it. Depth and storage units both start as
    // millimeters.
    this.fileFormat = RfcGridReader.FileFormat.Unknown;
    this.sourceLabel = null;
    
    this.useDssPath = false;
    this.pathPartA = null;
    this.pathPartB = null;
    this.pathPartC = null;
    this.pathPartF = null;
    this.checkValid = true;
    this.description = null;
    this.depthUnits = UnitConversion.MILLIMETER_NAME;
    this.storageUnits = UnitConversion.MILLIMETER_NAME;
    this.lastModified = null;
    this.isEstimated = false;
    this.originalName = null;
    this.scaleFactor = -1.0D;
  }
  
  @Override
  public <T extends GridIdentifierBase> T copyMyself()
  {
    DssGridIdentifier copy = 
      new DssGridIdentifier(this);
    // This is an unchecked cast. If the caller binds T to a type that DssGridIdentifier does not
    // extend, the ClassCastException appears at the call site, not here.
    return (T)copy;
  }
  
  DssGridIdentifier(DssGridIdentifier source)
  {
    // Copies the base-class fields myName, startTime, endTime and mySource along with sourceID and
    // this class's own fields. Reference values such as the Date objects are shared with the
    // source, not duplicated.
    this.myName = source.myName;
    this.myInfo = source.myInfo;
    this.startTime = source.startTime;
    this.endTime = source.endTime;
    this.checksum = source.checksum;
    this.mySource = source.mySource;
    this.sourceID = source.sourceID;
    this.fileFormat = source.fileFormat;
    this.sourceLabel = source.sourceLabel;
    this.useDssPath = source.useDssPath;
    this.pathPartA = source.pathPartA;
    this.pathPartB = source.pathPartB;
    this.pathPartC = source.pathPartC;
    this.pathPartF = source.pathPartF;
    this.checkValid = source.checkValid;
    this.description = source.description;
    this.depthUnits = source.depthUnits;
    this.storageUnits = source.storageUnits;
    this.lastModified = source.lastModified;
    this.isEstimated = source.isEstimated;
    this.originalName = source.originalName;
    // the scale factor is not copied; the copy starts with the default
    this.scaleFactor = -1.0D;
  }
  
  @Override
  public String getExpansionOutputString()
  {
    String s = null;
    // The path option takes precedence over myInfo. Parts D and E go to makePath as null. When the
    // path option is off and myInfo is null, the method returns null.
    if (this.useDssPath) {
      s = DssDataObject.makePath(new String[] { this.pathPartA, 
        this.pathPartB, 
        this.pathPartC, 
        null, 
        null, 
        this.pathPartF });
    } else if (this.myInfo != null) {
      s = this.myInfo;
    }
    return s;
  }
  
  /**
   * The path name is simply the base-class myName.
   */
  String getPathName()
  {
    return this.myName;
  }
  
  Date getStartTime()
  {
    return this.startTime;
  }
  
  Date getEndTime()
  {
    return this.endTime;
  }
  
  Long getChecksum()
  {
    return this.checksum;
  }
}
