/*
 * Projects latitude/longitude on the Standard Hydrologic Grid, an Albers setup on NAD83 with fixed
 * reference longitude and latitude, fixed standard parallels and a cell size. Conversions go
 * through the Albers parent, and the cell size is folded into getUnitMultiplier and into equality.
 * The static helpers test whether any converter matches the SHG parameters and return its cell
 * size, build a plain Albers converter for a given cell size, and fill an AlbersInfo grid header
 * from a bounding box.
 */
package hec.metvue.util.conversion;

import hec.data.Units;
import hec.heclib.grid.AlbersInfo;
import hec.heclib.grid.GridInfo;
import hec.metvue.util.conversion.v2.GeotoolsCoordinateConverter;
import hec.metvue.util.interfaces.ILatLonPoint;
import hec.metvue.util.interfaces.IXYPoint;
import hec.metvue.util.primitives.MinMaxBox;
import hec.metvue.util.primitives.MinMaxBoxLL;
import hec.metvue.util.primitives.XYPoint;
import hec.metvue.util.util.DateRange;
import hec.metvue.util.util.UnitConversion;

import java.awt.geom.AffineTransform;
import java.util.List;

import org.geotools.parameter.Parameter;
import org.geotools.referencing.operation.transform.ConcatenatedTransform;
import org.opengis.parameter.GeneralParameterValue;
import org.opengis.referencing.operation.MathTransform;

public class StandardHydrologicGridConversion extends AlbersEqualArea {

  // constants to define the SHG projection parameters
  public static final double REFLON = -96.0;
  /**
   * isSHGProjection compares a converter's parameters against these four constants with a
   * tolerance of 1e-6 degrees.
   */
  public static final double REFLAT = 23.0;
  public static final double LOWERPARALLEL = 29.5;
  public static final double UPPERPARALLEL = 45.5;

  /**
   * Used only by the no-argument constructor.
   */
  public static final double DEFAULTCELLSIZE = 2000.0;

  /**
   * Set as given by the numeric constructors; the string constructor multiplies the parsed value
   * by the meter factor of the parsed units.
   */
  private double cellSizeInMeters;

  /**
   * Constructor using the above constants.
   */
  public StandardHydrologicGridConversion() {
    // Chains to the eight-argument constructor with false easting and northing of 0.
    this(REFLON, REFLAT, LOWERPARALLEL, UPPERPARALLEL,
        UnitConversion.METER_NAME,
        DEFAULTCELLSIZE);
  }

  /**
   *
   * @param cellSize
   */
  public StandardHydrologicGridConversion(double cellSize) {
    this(REFLON, REFLAT, LOWERPARALLEL, UPPERPARALLEL,
        UnitConversion.METER_NAME, cellSize);
  }

  /**
   * Parses a comma separated definition; the cell size follows nine fields
   * after the projection type.
   * @param file
   */
  public StandardHydrologicGridConversion(String file) {
    // The parent parses the string first, so getUnits() and getProjectionType() are ready for the
    // cell size lookup below.
    super(file);
    try {
      String[] words = file.split(",");
      // Only the first token equal, after trimming and ignoring case, to the projection type's
      // name or its toString() is used. With it at index 0, the cell size is read from index 9. If
      // no token matches, the cell size stays 0.
      for (int i = 0; i < words.length; ++i) {
        if (words[i].trim().equalsIgnoreCase(
            getProjectionType().name())
            || words[i].trim().equalsIgnoreCase(getProjectionType().toString())
            ) {
          // Example: a value of 2000 in meter units gives 2000 × 1.0 = 2000 m.
          this.cellSizeInMeters = Double.parseDouble(words[i + 9])
              * Units.convertUnits(1.0, this.getUnits(),
                  "meter");
          break;
        }
      }
    } catch (Exception e) {
      // A missing index (fewer than nine fields after the token), a non-numeric field or a unit
      // conversion error all land here and are rethrown with the input string.
      throw new IllegalArgumentException("Cannot constuct a "
          + getClass().getName() + " coordinate converter instance using " 
          + "the constructor argument '" + file + "'. Original error was " 
          + e.getMessage(), e );
    }
  }
  
  /**
   *
   * @param referenceLon
   * @param referenceLat
   * @param lowerParallel
   * @param upperParallel
   * @param units
   * @param cellSize
   */
  public StandardHydrologicGridConversion(double referenceLon,
                                        double referenceLat,
                                        double lowerParallel,
                                        double upperParallel,
                                        String units,
                                        double cellSize) {
    // Zero false easting and northing, as the SHG defaults use.
    this(referenceLon, referenceLat, lowerParallel,
        upperParallel, 0, 0, units, cellSize);
  }

  /**
   * Creates a CoordinateConverter using the Albers Equal Area Projection Method
   * on the NAD83 datum with the given cell size.
   */
  public StandardHydrologicGridConversion(double referenceLon,
                                        double referenceLat,
                                        double lowerParallel,
                                        double upperParallel,
                                        double falseEasting,
                                        double falseNorthing, String units,
                                        double cellSize) {
    super(Datum.NAD83, referenceLon, referenceLat,
        lowerParallel, upperParallel, falseEasting, falseNorthing, units);
    // Stored without unit conversion, so callers pass meters whatever the units argument says.
    this.cellSizeInMeters = cellSize;
  }

  /**
   * Override clone.
   * @return a clone of this
   */
  @Override
  public ICoordinateConversion clone() {
    // Rebuilt from the projection getters and the stored cell size through the full constructor.
    StandardHydrologicGridConversion my_clone =
      new StandardHydrologicGridConversion(getReferenceLonDeg(),
      getReferenceLatDeg(),
      getStandardParallelLowerDeg(),
      getStandardParallelUpperDeg(), getFalseEasting(),
      getFalseNorthing(), getUnits(), getCellSizeInMeters());
    return my_clone;
  }

  /**
   * Converts latitude and longitude to x,y coordinates.  This method is not
   * thread-safe unless the XY point provided is unique per-thread.
   *
   * @param lat
   * @param lon
   * @param point
   * @return
  */
  @Override
  public IXYPoint LLToXY(double lat, double lon, IXYPoint point) {
    return super.LLToXY(lat, lon, point);
  }

  /**
   * Converts x,y coordinates to latitude and longitude.  This method is not
   * thread-safe unless the lat/lon point provided is unique per-thread.
   * @param x
   * @param y
   * @param latlon
   * @return
  */
  @Override
  public ILatLonPoint XYToLL(double x, double y, ILatLonPoint latlon) {
    return super.XYToLL(x, y, latlon);
  }

  @Override
  public boolean equals(Object obj) {
    if (obj instanceof StandardHydrologicGridConversion) {
      StandardHydrologicGridConversion other = (StandardHydrologicGridConversion) obj;
      if (!super.equals(other)) {
        return false;
      }
      // An exact double comparison, so 2000.0 and 2000.0000001 make the converters unequal.
      if (getCellSizeInMeters() != other.getCellSizeInMeters()) {
        return false;
      }

      return true;
    }
    return false;
  }

  @Override
  public PROJECTION getProjectionType() {
    // The string constructor matches this value to find the cell size field.
    return PROJECTION.StandardHydrologicGrid;
  }

  public double getCellSizeInMeters() {
    return this.cellSizeInMeters;
  }

  @Override
  public boolean isEqualArea() {
    return false;
  }

  @Override
  public void setUnitMultiplier(double multiplier) {
    super.setUnitMultiplier( multiplier);
  }

  @Override
  public void setUnits(String units) {
    super.setUnits(units);
  }

  @Override
  public String getUnits() {
    return super.getUnits();
  }

  @Override
  public double getUnitMultiplier() {
    // Scales whatever the parent multiplier is by the cell size. If the parent gives 1.0 for
    // meters, a 2000 m cell yields 2000. A NaN from the parent stays NaN.
    return getCellSizeInMeters()*super.getUnitMultiplier();
  }

  @Override
  public String getProjectionName() {
    return "Standard_hydrologic_Grid";
  }

  /**
   * @return the string representation of the parent projection followed
   * by the cell size in meters.
   */
  @Override
  public String toString() {
    String base = super.toString();
    // The cell size becomes the last comma-separated field.
    base += ("," + Double.toString( this.cellSizeInMeters) );
    return base;
  }

  /**
   * Checks whether the converter describes the SHG projection.
   * @param cc
   * @return the cell size, or NaN if the converter is not an SHG projection
   */
  public static double isSHGProjection(ICoordinateConversion cc) {
    // Assigned only in the affine branch, the only path that reaches the final return.
    double scale;
    if(cc instanceof StandardHydrologicGridConversion) {
      // A real SHG converter skips the parameter inspection and reports its stored cell size.
      return ((StandardHydrologicGridConversion)cc).cellSizeInMeters;
    } else if(cc instanceof AlbersEqualArea) {
      // Rebuild Albers converters from their WKT so the projection
      // parameters can be inspected
      cc=GeotoolsCoordinateConverter.getCoordinateConverter(cc.getWKT());
    }
    // Any failure while reading the transform or its parameters turns into NaN, never an
    // exception.
    try {
    // NaN marks a parameter that was not found; all six must be present by the end of the loop.
    double refLon=Double.NaN;
    double refLat=Double.NaN;
    double falseEasting=Double.NaN;
    double falseNorthing=Double.NaN;
    double std1=Double.NaN;
    double std2=Double.NaN;
    if(cc instanceof GeotoolsCoordinateConverter) {
    final GeotoolsCoordinateConverter gccc=(GeotoolsCoordinateConverter)cc;
    final MathTransform t=gccc.getLL2XYTransformer();
    MathTransform pmt=null;
    MathTransform scaleTransform=null;
    // A concatenated transform is taken as the projection step followed by a scaling step; a
    // single transform means the projection alone, with no scaling.
    if(t instanceof ConcatenatedTransform) {
      ConcatenatedTransform ct=(ConcatenatedTransform)t;
      pmt=ct.transform1;
      scaleTransform=ct.transform2;
    } else {
      pmt=t;
    }
    // Only the GeoTools Albers projection is inspected; any other projection class returns NaN.
    if(pmt instanceof org.geotools.referencing.operation.projection.AlbersEqualArea) {
      org.geotools.referencing.operation.projection.AlbersEqualArea ae=(org.geotools.referencing.operation.projection.AlbersEqualArea)pmt;
      for(GeneralParameterValue v : (List<GeneralParameterValue>) (List) ae.getParameterValues().values()) {
        if(v instanceof Parameter) {
          Parameter p=(Parameter)v;
          String local_code=p.getDescriptor().getName().getCode();
          // Parameter codes are lower-cased before matching. The four angle parameters return NaN
          // as soon as one differs from its SHG constant. False easting and northing are only
          // recorded and may hold any value.
          switch(local_code.toLowerCase()) {
            case "latitude_of_origin": {
              refLat=p.doubleValue();
              if(Math.abs(refLat-REFLAT)>1e-6) {
                return Double.NaN;
              }
            }
            break;
            case "central_meridian": {
              refLon=p.doubleValue();
              if(Math.abs(refLon-REFLON)>1e-6) {
                return Double.NaN;
              }
            }
            break;
            case "standard_parallel_1": {
              std1=p.doubleValue();
              if(Math.abs(std1-LOWERPARALLEL)>1e-6) {
                return Double.NaN;
              }
            }
            break;
            case "standard_parallel_2": {
              std2=p.doubleValue();
              if(Math.abs(std2-UPPERPARALLEL)>1e-6) {
                return Double.NaN;
              }
            }
            break;
            case "false_easting": {
              falseEasting=p.doubleValue();
            }
            break;
            case "false_northing": {
              falseNorthing=p.doubleValue();
            }
            break;
          }
        }
      }
      // A parameter the projection did not list means it cannot be confirmed as SHG.
      if(Double.isNaN(falseEasting)) {
        return Double.NaN;
      }
      if(Double.isNaN(falseNorthing)) {
        return Double.NaN;
      }
      if(Double.isNaN(refLon)) {
        return Double.NaN;
      }
      if(Double.isNaN(refLat)) {
        return Double.NaN;
      }
      if(Double.isNaN(std1)) {
        return Double.NaN;
      }
      if(Double.isNaN(std2)) {
        return Double.NaN;
      }
      if(scaleTransform==null) {
        // With no scaling step, projected units are taken as meters, so the reported cell size is
        // 1.0.
        return 1.0;
      } else {
        if(scaleTransform instanceof AffineTransform) {
          AffineTransform at=(AffineTransform)scaleTransform;
          int type=at.getType();
          // getType() must equal exactly TYPE_UNIFORM_SCALE, so any added translation, flip or
          // rotation rejects the transform.
          if(type!=AffineTransform.TYPE_UNIFORM_SCALE) {
            return Double.NaN;
          }
          scale=at.getScaleX();
          // X and Y scales must agree within 1e-6, so cells must be square.
          final double ds=Math.abs(scale-at.getScaleY());
          if(ds>1e-6) {
            return Double.NaN;
          }
        } else {
          // A scaling step that is not an AffineTransform cannot be read for a cell size.
          return Double.NaN;
        }
      }
    } else {
      return Double.NaN;
    }
    } else {
      return Double.NaN;
    }
    } catch(Exception e) {
      return Double.NaN;
    }
    // The scale maps meters to output units, so its reciprocal is the cell size; for example,
    // 1/0.0005 = 2000 m.
    return 1/scale;
  }
  /**
   * Creates an Albers Equal Area object to represent a Standard 
   * Hydrologic Grid at the passed in cellSize
   * @param cellSize
   * @return Albers Equal Area object with projection parameters for the SHG
   */
  public static AlbersEqualArea getShgProjection(double cellSize){
    // Zero false easting and northing, in meter units, matching the SHG constants.
    AlbersEqualArea shgPrj = new AlbersEqualArea(Datum.NAD83,REFLON,REFLAT,LOWERPARALLEL,
                                                 UPPERPARALLEL,0,0,UnitConversion.METER_NAME);
    // The multiplier is set to the cell size itself.
    shgPrj.setUnitMultiplier(cellSize);
    return shgPrj;
  }
  
  /**
   * Creates a skeleton AlbersInfo object based on a MinMaxBoxLL.
   * 
   * @param minMaxBoxLL
   * @param cellSize
   * @param dataUnits
   * @param dateRange
   * @param dataTypeCode
   * @return AlbersInfo skeleton
   */
  public static AlbersInfo makeSkeletonShgInfo(MinMaxBoxLL minMaxBoxLL, double cellSize, 
          String dataUnits, DateRange dateRange, int dataTypeCode){
    // Box edges are snapped in SHG coordinates to a step of one cell, offset by half a cell.
    XYPoint cellSize2D = new XYPoint(cellSize,cellSize);
    XYPoint offset2D = new XYPoint(cellSize/2,cellSize/2);
    MinMaxBox minMaxBoxXY = minMaxBoxLL.roundToStepSizeInGivenCoodinateSystem(true, true, 
            getShgProjection(cellSize), cellSize2D,offset2D);
    // Rounding happens here, and the rounded box then takes the MinMaxBox overload.
    return makeSkeletonShgInfo(minMaxBoxXY, cellSize, dataUnits, dateRange, dataTypeCode);
  }
  
  public static AlbersInfo makeSkeletonShgInfo(MinMaxBox minMaxBox, double cellSize, 
          String dataUnits, DateRange dateRange, int dataTypeCode){
    AlbersEqualArea shgPrj = getShgProjection(cellSize);
    shgPrj.setUnitMultiplier(cellSize);
    AlbersInfo albersInfo = new AlbersInfo();
    albersInfo.setCentralMeridian((float )shgPrj.getReferenceLonDeg());
    albersInfo.setLatitudeOfProjectionOrigin((float)shgPrj.getReferenceLatDeg());
    albersInfo.setStandardParallels((float)shgPrj.getStandardParallelLowerDeg(), 
            (float)shgPrj.getStandardParallelUpperDeg());
    albersInfo.setFalseEastingAndNorthing((float)shgPrj.getFalseEasting(), (float)shgPrj.getFalseNorthing());
    // The minimum corner is rounded to integers as the grid origin. Extents count both end cells:
    // a min X of 10 and a max X of 14 give a width of 5.
    albersInfo.setCellInfo((int) Math.round(minMaxBox.min().getX()), 
            (int) Math.round(minMaxBox.min().getY()), 
            (int) Math.round(minMaxBox.max().getX() - minMaxBox.min().getX() + 1.0), 
            (int) Math.round(minMaxBox.max().getY() - minMaxBox.min().getY() + 1.0), 
            (float) cellSize);
    // Grid cell zero sits at coordinate (0, 0), matching the zero false easting and northing.
    albersInfo.setCoordOfGridCellZero(0, 0);
    albersInfo.setProjectionDatum(GridInfo.getNad83());
    // The projection units string is upper-cased for the header.
    albersInfo.setProjectionUnits(shgPrj.getUnits().toUpperCase());
    albersInfo.setDataUnits(dataUnits);
    albersInfo.setDataType(1);
    // The start and end of the date range become the grid's time span.
    albersInfo.setGridTimes(dateRange.getStartDate(), dateRange.getEndDate());
    albersInfo.setDataType(dataTypeCode);
    return albersInfo;
  }
}
