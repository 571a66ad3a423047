package hec.metvue.util.geo.io;

import hec.metvue.util.interfaces.shp.IVectorDataReader;

/**
 * Switch-case numbers for the {@code IVectorDataReader.SHAPETYPE} enum, indexed by ordinal.
 */
class ShapeTypeMap {

  /**
   * Maps a {@code SHAPETYPE} ordinal to its case number; unmapped types stay 0.
   */
  static final int[] ordinalMap = new int[IVectorDataReader.SHAPETYPE.values().length];

  static {
    // Separate try blocks let a SHAPETYPE constant absent at run time leave its slot at 0 while
    // the others are still mapped.
    try {
      ordinalMap[IVectorDataReader.SHAPETYPE.point.ordinal()] = 1;
    } catch (NoSuchFieldError e) {
    }
    try {
      ordinalMap[IVectorDataReader.SHAPETYPE.line.ordinal()] = 2;
    } catch (NoSuchFieldError e) {
    }
    try {
      ordinalMap[IVectorDataReader.SHAPETYPE.polygon.ordinal()] = 3;
    } catch (NoSuchFieldError e) {
    }
  }
}
