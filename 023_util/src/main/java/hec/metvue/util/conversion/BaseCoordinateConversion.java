package hec.metvue.util.conversion;

import hec.data.Units;
import hec.data.UnitsConversionException;
import hec.metvue.util.interfaces.ILatLonPoint;
import hec.metvue.util.interfaces.IXYPoint;
import hec.metvue.util.primitives.LatLonPoint;
import hec.metvue.util.primitives.XYPoint;
import hec.metvue.util.util.UnitConversion;

import java.awt.geom.Point2D;
import java.util.Objects;

/**
 * Base class which performs some convenience stuff that all child classes
 * should use.
 */
public abstract class BaseCoordinateConversion implements ICoordinateConversion {   
  /**
   * Static and per thread, so all converters on one thread share these scratch points. The Point2D
   * overloads copy values out of them, so callers never hold a cached object.
   */
  private static final ThreadLocal<IXYPoint> xyPointCache = new ThreadLocal<>();
  private static final ThreadLocal<ILatLonPoint> latLonPointCache = new ThreadLocal<>();
  private String units = null;
  private Double unitMultiplier = null;

  /**
   * Converts latitude and longitude to x,y coordinates in a newly
   * allocated point.
   *
   * @param lat
   * @param lon
   * @return
   */
  @Override
  public IXYPoint LLToXY(final double lat, final double lon) {
    return LLToXY(lat, lon, new XYPoint());
  }

  /**
   * Converts x,y coordinates to latitude and longitude in a newly
   * allocated point.
   *
   * @param x
   * @param y
   * @return
   */
  @Override
  public ILatLonPoint XYToLL(final double x, final double y) {
    return XYToLL(x, y, new LatLonPoint());
  }  

  /**
   * Converts latitude and longitude to x,y coordinates
   * using thread-local caching for efficiency.  Will allocate new Point2D
   * if fromPoint is null.
   *
   * @param lat
   * @param lon
   * @param fromPoint
   * @return
   */
  @Override
  public Point2D LLToXY(final double lat, final double lon, final Point2D fromPoint, final int forMapLowerPad) {
    // The returned point is stored back so the next call on this thread reuses it instead of
    // allocating.
    final IXYPoint xy=LLToXY(lat, lon, xyPointCache.get());
    xyPointCache.set(xy);
    if(fromPoint==null) {
      return new Point2D.Double(xy.getX(), xy.getY());
    } else {
      fromPoint.setLocation(xy.getX(), xy.getY());
      return fromPoint;
    }
  }

  /**
   * Converts x,y coordinates to latitude and longitude.  Will
   * instantiate new {@link Point2D} object if toPoint parameter
   * is null.
   * @param x
   * @param y
   * @param toPoint
   * @return
   */
  @Override
  public Point2D XYToLL(final double x, final double y, final Point2D toPoint, final int forMapLowerPad) {
    final ILatLonPoint ll=XYToLL(x, y, latLonPointCache.get());
    latLonPointCache.set(ll);
    if(toPoint==null) {
      // Point2D order here is x = longitude, y = latitude.
      return new Point2D.Double(ll.getLon(), ll.getLat());
    } else {
      toPoint.setLocation(ll.getLon(), ll.getLat());
      return toPoint;
    }
  }

  @Override
  public String getUnits() {
    return units;
  }

  @Override
  public void setUnits(final String units) {
    if(this.units==null?units!=null:!this.units.equals(units)) {
      this.units=units;
    }
  }

  @Override
  public double getUnitMultiplier() {
    // Computed on the first call and kept until setUnitMultiplier replaces it.
    if(unitMultiplier==null) {
      // Missing or angular units have no meter multiplier
      if(units==null) {
        unitMultiplier=Double.NaN;
      } else if(units.equals(UnitConversion.DEGREES_ANGLE_NAME)) {
        unitMultiplier=Double.NaN;
      } else {
        try {
          // Unknown unit names end up as NaN rather than an exception.
          unitMultiplier=Units.convertUnits(1.0, units, UnitConversion.METER_NAME);
        } catch(UnitsConversionException ignore) {
          unitMultiplier=Double.NaN;
        }
      }
    }
    return unitMultiplier;
  }

  @Override
  public void setUnitMultiplier(double multiplier){
    unitMultiplier=multiplier;
  }

  /**
   * An base  hashcode method for this object that just
   * computes from the units.
   * @return
   */
  @Override
  public int hashCode() {
    // Only units are hashed. This is enough because equals here requires equal units.
    int hash = 7;
    hash = 23 * hash + Objects.hashCode(this.units);
    return hash;
  }

  @Override
  public boolean equals(Object o) {
    // A null argument or one that is not a converter throws inside the try and yields false.
    try {
      final BaseCoordinateConversion other=(BaseCoordinateConversion)o;
      if(this.units==null) {
        if(other.units!=null) {
          return false;
        }
      } else if(!this.units.equals(other.units)) {
        return false;
      }
      // The runtime classes must match exactly, so a subclass never equals its parent, even with
      // the same units.
      return this.getClass().equals(o.getClass());
    } catch(Exception e) {
      return false;
    }
  }

  @Override
  public abstract ICoordinateConversion clone( );

}
