package hec.metvue.util.geo.io;

import org.geotools.geometry.jts.Geometries;

/**
 * Switch-case numbers for the {@link Geometries} enum, indexed by ordinal.
 */
class GeometryTypeMap {

  /**
   * Maps a {@link Geometries} ordinal to its case number; unmapped types stay 0.
   */
  static final int[] ordinalMap = new int[Geometries.values().length];

  static {
    // Each entry sits in its own try so that a constant missing from the loaded Geometries enum
    // leaves its slot at 0 and the rest still map.
    try {
      ordinalMap[Geometries.POINT.ordinal()] = 1;
    } catch (NoSuchFieldError e) {
    }
    try {
      ordinalMap[Geometries.LINESTRING.ordinal()] = 2;
    } catch (NoSuchFieldError e) {
    }
    try {
      ordinalMap[Geometries.MULTILINESTRING.ordinal()] = 3;
    } catch (NoSuchFieldError e) {
    }
    try {
      ordinalMap[Geometries.POLYGON.ordinal()] = 4;
    } catch (NoSuchFieldError e) {
    }
    try {
      ordinalMap[Geometries.MULTIPOLYGON.ordinal()] = 5;
    } catch (NoSuchFieldError e) {
    }
  }
}
