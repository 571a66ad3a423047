/*
 * Coordinate systems for TIN image extents: latlon, shg or hrap.
 */
package hec.metvue.client.interfaces;

public enum IMetVueConstants$TinImageExtentsCoordinateType { latlon, shg, hrap }
