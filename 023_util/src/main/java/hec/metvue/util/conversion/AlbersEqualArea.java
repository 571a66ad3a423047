package hec.metvue.util.conversion;

import hec.data.Units;
import hec.heclib.grid.AlbersInfo;
import hec.heclib.grid.GridInfo;
import hec.metvue.util.conversion.v2.GeotoolsCoordinateConverter;
import hec.metvue.util.interfaces.ILatLonPoint;
import hec.metvue.util.interfaces.IXYPoint;
import hec.metvue.util.primitives.LatLonPoint;
import hec.metvue.util.primitives.MinMaxBox;
import hec.metvue.util.primitives.XYPoint;
import hec.metvue.util.util.DateRange;

import java.awt.geom.AffineTransform;

import org.geotools.parameter.Parameter;
import org.geotools.referencing.operation.transform.ConcatenatedTransform;
import org.opengis.parameter.GeneralParameterValue;
import org.opengis.referencing.operation.MathTransform;

/**
 * Handles Albers Equal Area conical projection calculations.
 */
public class AlbersEqualArea extends BaseCoordinateConversion implements ICoordinateConversion {

    /**
     * <b>TWO_PI</b>
     */
    private static final double TWO_PI = 2.0 * Math.PI;
    /**
     * <b>HALF_PI</b> 
     */
    private static final double HALF_PI = 0.5 * Math.PI;
    /**
     * <b>LARGE_REDUCTION_SCALE</b>
     */
    private static final double LARGE_REDUCTION_SCALE = 4.61168601E18;

    /**
     * <b>ellipsoid</b>
     */
    private Datum ellipsoid;
    /**
     * <b>Radian</b> value for Standard Parallel 1 for Albers
     */
    private double standardParallelLowerRad;
    /**
     * <b>Radian</b> value for Standard Parallel 2 for Albers
     */
    private double standardParallelUpperRad;
    /**
     * <b>Radian</b> longitude reference point
     */
    private double referenceLonRad;
    /**
     * <b>Radian</b> latitude reference point
     */
    private double referenceLatRad;
    /**
     * Used with the Coordinates to create an offset so that all calculated coordinate points lie in the first quadrant
     */
    private double falseEasting;
    /**
     * <b>falseNorthing</b>
     * The computed northing coordinate is increased by the false northing, given in the same units.
     */
    private double falseNorthing;

    /**
     * Sine of latitude value
     */
    private double sinValue;
    /**
     * Cosine of latitude value
     */
    private double cosValue;
    /**
     * Sine of standard parallel - use latitude value in radians
     */
    private double sinStandardParallelLower;

    // Constant C of the projection
    private double cConstant;
    /**
     * <b>coneConstant</b>
     * ratio between the angle from the central meridian to longitude on the cone and the longitude on the sphere
     */
    private double coneConstant;
    /**
     * <b>originRadius</b>
     */
    private double originRadius;

    /**
     * <b>firstMTerm</b>
     * The computation of m depends on which standard parallel is being considered
     */
    private double firstMTerm;//m1

    /**
     * <b>secondMTerm</b>
     */
    private double secondMTerm;//m2

    private double qReferenceLat;
    private double qStandardParallelLower;//q1
    private double qStandardParallelUpper;//q2

    //cache wkt
    private String wktCache = null;

    /**
     * <b>constructor</b>
     * Use WGS84 ellipsoid
     *
     * @param sProjectionArgument
     */
    public AlbersEqualArea(String sProjectionArgument) {
        // sets projection to default WGS84 ellipsoid with default
        // longitude, latitude, and standard parallel parameters

        try {
            // A string with no comma gets fixed defaults, and the whole string is taken as the
            // units.
            String sToken[] = sProjectionArgument.split(",");
            if (sToken.length == 1) {
                initialize(Datum.WGS84,
                        -96.0,
                        23.0,
                        29.5,
                        45.5,
                        0.0,
                        0.0,
                        sProjectionArgument);
                return;
            }
            int i = 0;
            for (; i < sToken.length; i++) {
                // The projection token may match either the enum name or its toString form. The
                // fields after it are read by their offset from this token.
                if (sToken[i].trim().equalsIgnoreCase(getProjectionType().name())) {
                    break;
                } else if (sToken[i].trim().equalsIgnoreCase(getProjectionType().toString())) {
                    break;
                }
            }
            //  no projection name token - nothing to initialize
            if (i >= sToken.length) {
                // Without a projection token, initialize is never called and all projection fields
                // keep their default value of zero.
                return;
            }

            String sUnits = sToken[i + 1];
            double dLon = Double.parseDouble(sToken[i + 2]);
            double dLat = Double.parseDouble(sToken[i + 3]);
            // Both parallel tokens are multiplied by degrees per radian, so they are read as
            // radians and passed on as degrees. This matches toString, which writes the parallels
            // in radians and everything else in degrees.
            double dSp1 = Double.parseDouble(sToken[i + 4]) * 57.29577951308232;
            double dSp2 = Double.parseDouble(sToken[i + 5]) * 57.29577951308232;
            double dFalseEasting = Double.parseDouble(sToken[i + 6]);
            double dFalseNorthing = Double.parseDouble(sToken[i + 7]);

            Datum datumDatum= null;
            // An unknown datum name yields null here and falls back to WGS84 below.
            if (sToken.length > i + 8) {
                String sDatumName = sToken[i + 8];
                datumDatum = Datum.getType(sToken[i + 8]);
            }
            //  if it's not specified, default to WGS84
            if (datumDatum == null) {
                datumDatum = Datum.WGS84;
            }
            initialize(datumDatum, dLon, dLat, dSp1, dSp2,
                    dFalseEasting, dFalseNorthing, sUnits);
        } catch (Exception e) {
            // Any parse failure is rethrown as IllegalArgumentException, including too few tokens
            // or a non-numeric value.
            throw new IllegalArgumentException(
                    "Cannot constuct a " + getClass().getName()
                    + " coordinate converter instance using the constructor argument '" + sProjectionArgument + "'. Original error was " + e.getMessage(), e);
        }
    }

    /**
     * constructor
     * Use WGS84 ellipsoid
     */
    public AlbersEqualArea(double dLon,
            double dLat,
            double dSp1,
            double dSp2,
            String sUnits) {
        this(Datum.WGS84, dLon, dLat, dSp1, dSp2, 0, 0, sUnits);
    }

    /**
     * constructor
     * Use WGS84 ellipsoid
     */
    public AlbersEqualArea(double dLon,
            double dLat,
            double dSp1,
            double dSp2,
            double dFalseEasting,
            double dFalseNorthing,
            String sUnits) {
        this(Datum.WGS84, dLon, dLat, dSp1, dSp2, dFalseEasting, dFalseNorthing, sUnits);
    }

    /**
     * constructor
     * Use given ellipsoid
     */
    public AlbersEqualArea(Datum datum,
            double dLon,
            double dLat,
            double dSp1,
            double dSp2,
            double dFalseEasting,
            double dFalseNorthing,
            String sUnits) {
        initialize(datum, dLon, dLat, dSp1, dSp2, dFalseEasting, dFalseNorthing, sUnits);
    }

    /*
    Passed in lat and lon should be decimal degrees, not radian
     */
    private void initialize(Datum datum,
            double dLon, double dLat, double dSp1, double dSp2,
            double dFalseEasting, double dFalseNorthing,
            String sUnits) {
        // Set the ellipsoid parameter
        ellipsoid = datum;

        //  even though the standard parallels are in degrees we
        //  must store them as radians because the computations take place in radians
        standardParallelLowerRad = dSp1 * 0.017453292519943295;
        standardParallelUpperRad = dSp2 * 0.017453292519943295;

        // Calculate the reference longitude and latitude in radians
        referenceLonRad = dLon * 0.017453292519943295;
        referenceLatRad = dLat * 0.017453292519943295;

        // Assign local variables for the false eastings and northings
        falseEasting = dFalseEasting;
        falseNorthing = dFalseNorthing;

        if (sUnits == null || sUnits.isEmpty()) {
            throw new IllegalArgumentException("You must specify a valid unit translation whe using an Albers Equal Area projection");
        } else if (sUnits.equals("m") || sUnits.equals("ft")) {
            setUnits(sUnits);
        } else {
            setUnits(Units.getBestMatch(sUnits));
        }

        // The sum is tested, not the difference. Parallels symmetric about the equator, e.g. 30
        // and -30, give m1 = m2 and q2 = -q1, so the cone constant is zero and the origin radius
        // below would divide by zero. Equal parallels are allowed and take the tangent-cone branch
        // further down.
        if (Math.abs(standardParallelLowerRad + standardParallelUpperRad) < 1.e-10) {
            throw new IllegalArgumentException("Standard parallels must be separate "
                    + "(currently set at " + dSp1 + " and " + dSp2 + ")");
        }

        // sinValue and cosValue are reused as scratch for each latitude in turn. When this method
        // finishes they hold the reference latitude's values.
        sinValue = Math.sin(standardParallelLowerRad);
        cosValue = Math.cos(standardParallelLowerRad);
         // Treat the latiude of standard parallel 1 as phi1
        sinStandardParallelLower = sinValue;
        firstMTerm=computeM(sinValue, cosValue);
        //  create Q value for sp1
        qStandardParallelLower = computeQ(sinValue);

        sinValue = Math.sin(standardParallelUpperRad);
        cosValue = Math.cos(standardParallelUpperRad);
        secondMTerm=computeM(sinValue, cosValue);     
        //   create Q value for sp2
        qStandardParallelUpper = computeQ(sinValue);
       
         //  create a Q value for the reference latitude point
        sinValue = Math.sin(referenceLatRad);
        cosValue = Math.cos(referenceLatRad);
        qReferenceLat = computeQ(sinValue);

         //  now calculate the coneConstant if the two latitudes parallels aren't identical
        if (Math.abs(standardParallelLowerRad - standardParallelUpperRad) > 1.e-10) {
            // n = (m1² - m2²) / (q2 - q1). For equal parallels this is 0/0, so the branch below
            // uses sin(phi1) instead.
            coneConstant = (firstMTerm * firstMTerm - secondMTerm * secondMTerm)
                    / (qStandardParallelUpper - qStandardParallelLower);
        } else {
            coneConstant = sinStandardParallelLower;
        }
        // C = m1² + n*q1, and rho0 = a*sqrt(C - n*q0)/n is the radius of the reference latitude in
        // ellipsoid units. LLToXY and XYToLL both depend on these two values.
        cConstant =  firstMTerm * firstMTerm +  coneConstant * qStandardParallelLower;
        originRadius =  ellipsoid.getEquatorRadius() * Math.sqrt( cConstant -  coneConstant * qReferenceLat) /  coneConstant;
    }

    @Override
    public ICoordinateConversion clone() {
        // Angles are converted back to degrees because the constructor expects degrees.
        return new AlbersEqualArea(ellipsoid,
                referenceLonRad * 57.29577951308232,
                referenceLatRad * 57.29577951308232,
                standardParallelLowerRad * 57.29577951308232,
                standardParallelUpperRad * 57.29577951308232,
                falseEasting, falseNorthing,
                getUnits());
    }

    @Override
    public boolean equals(Object object) {
        if (object instanceof AlbersEqualArea) {
            AlbersEqualArea oTest = (AlbersEqualArea) object;
            if (!this.ellipsoid.equals(oTest.ellipsoid)) {
                return false;
            }
            // Angles are compared within 1e-5 rad, and the false offsets within 1e-5 of their
            // units.
            if (!(Math.abs(this.referenceLonRad - oTest.referenceLonRad) < 1e-05)) {
                return false;
            }
            if (!(Math.abs(this.referenceLatRad - oTest.referenceLatRad) < 1e-05)) {
                return false;
            }
            if (!(Math.abs(this.standardParallelLowerRad - oTest.standardParallelLowerRad) < 1e-05)) {
                return false;
            }
            if (!(Math.abs(this.standardParallelUpperRad - oTest.standardParallelUpperRad) < 1e-05)) {
                return false;
            }
            if (!(Math.abs(this.falseEasting - oTest.falseEasting) < 1e-05)) {
                return false;
            }
            if (!(Math.abs(this.falseNorthing - oTest.falseNorthing) < 1e-05)) {
                return false;
            }
            return super.equals(object);
        }
        return false;
    }

    @Override
    public boolean isEqualArea() {
        return true;
    }

    /**
     * <b>getReferenceLonDeg</b>
     * Accessor
     *
     * @return double
     */
    public double getReferenceLonDeg() {
        return referenceLonRad * 57.29577951308232;
    }

    /**
     * <b>getReferenceLatDeg</b>
     * Accessor
     *
     * @return double
     */
    public double getReferenceLatDeg() {
        return referenceLatRad * 57.29577951308232;
    }

    /**
     * <b>getStandardParallelLowerDeg</b>
     * Accessor
     *
     * @return double
     */
    public double getStandardParallelLowerDeg() {
        return standardParallelLowerRad * 57.29577951308232;
    }

    /**
     * <b>getStandardParallelUpperDeg</b>
     * Accessor
     *
     * @return double
     */
    public double getStandardParallelUpperDeg() {
        return standardParallelUpperRad * 57.29577951308232;
    }

    /**
     * <b>getFalseEasting</b>
     * Accessor
     *
     * @return double
     */
    public double getFalseEasting() {
        return falseEasting;
    }

    /**
     * <b>getFalseNorthing</b>
     * Accessor
     *
     * @return double
     */
    public double getFalseNorthing() {
        return falseNorthing;
    }

    /**
     * <b>getProjectionName</b>
     * get Projection Name
     *
     * @return either: Albers_Equal_Area indicating Albers Equal Area
     *
     */
    public String getProjectionName() {
        return "Albers_Equal_Area";
    }

    /**
     * <b>getWKT</b>
     * Project as a PROJCS
     * EXAMPLE:
     * PROJCS["North_America_Albers_Equal_Area_Conic",
     * GEOGCS["GCS_North_American_1983",
     * DATUM["D_North_American_1983",
     * SPHEROID["GRS_1980",6378137,298.257222101]],
     * PRIMEM["Greenwich",0],
     * UNIT["Degree",0.017453292519943295]],
     * PROJECTION["Albers"],
     * PARAMETER["False_Easting",0],
     * PARAMETER["False_Northing",0],
     * PARAMETER["Central_Meridian",-96],
     * PARAMETER["Standard_Parallel_1",20],
     * PARAMETER["Standard_Parallel_2",60],
     * PARAMETER["Latitude_Of_Origin",40],
     * UNIT["Meter",1]]
     * @return String
     */
    @Override
    public String getWKT() {
        // The WKT is built on the first call and reused afterwards. Numbers are cast to float, so
        // -96 prints as -96.0. The datum name fills GEOGCS, DATUM and SPHEROID alike, and the
        // spheroid's second value is the inverse flattening.
        if (wktCache == null) {
            StringBuilder sb = new StringBuilder();
            sb.append("PROJCS[\"").append(getProjectionName()).append("\",");
            sb.append("GEOGCS[\"").append(ellipsoid.getName()).append("\",");
            sb.append("DATUM[\"").append(ellipsoid.getName()).append("\",");
            sb.append("SPHEROID[\"").append(ellipsoid.getName()).append("\",");
            sb.append(ellipsoid.getEquatorRadius()).append(",").append(1.0 / ellipsoid.getFlattening()).append("]],");
            sb.append("PRIMEM[\"Greenwich\",0.0],");
            sb.append("UNIT[\"Degree\",0.0174532925199433]],");
            sb.append("PROJECTION[\"Albers\"],");
            sb.append("PARAMETER[\"False_Easting\",").append((float) getFalseEasting()).append("],");
            sb.append("PARAMETER[\"False_Northing\",").append((float) getFalseNorthing()).append("],");
            sb.append("PARAMETER[\"Central_Meridian\",").append((float) getReferenceLonDeg()).append("],");
            sb.append("PARAMETER[\"Standard_Parallel_1\",").append((float) getStandardParallelLowerDeg()).append("],");
            sb.append("PARAMETER[\"Standard_Parallel_2\",").append((float) getStandardParallelUpperDeg()).append("],");
            sb.append("PARAMETER[\"Latitude_Of_Origin\",").append((float) getReferenceLatDeg()).append("],");
            sb.append("UNIT[\"").append(getUnits()).append("\",").append(getUnitMultiplier()).append("]]");
            wktCache = sb.toString();
        }
        return wktCache;
    }

    @Override
    public String toString() {
        StringBuilder sBuf = new StringBuilder();
        // The token order is projection name, units, lon, lat, sp1, sp2, false easting, false
        // northing, datum name. The String constructor parses exactly this order.
        sBuf.append(getProjectionType().name()).append(",");
        sBuf.append(getUnits()).append(",");
        sBuf.append(referenceLonRad * 57.29577951308232).append(",");
        sBuf.append(referenceLatRad * 57.29577951308232).append(",");
        sBuf.append(standardParallelLowerRad).append(",");
        sBuf.append(standardParallelUpperRad).append(",");
        sBuf.append(falseEasting).append(",");
        sBuf.append(falseNorthing).append(",");
        sBuf.append(ellipsoid.getName());
        return sBuf.toString();
    }

    @Override
    public PROJECTION getProjectionType() {
        return PROJECTION.AlbersEqualArea;
    }

    @Override
    public IXYPoint LLToXY(double dLon, double dLat) {
        return this.LLToXY(dLon, dLat, null);
    }

    /**
     * <b>LLToXY</b> enables converting latitude and longitude into x and y values.
     *
     * @param storeIn object to store the coordinate in
     * @return the point containing the coordinate
     */
    @Override
    public IXYPoint LLToXY(double dLon, double dLat, IXYPoint storeIn) {
        if (storeIn == null) {
            storeIn = new XYPoint();
        }
        // Transform lat and lon in degrees to radians
        dLat *= 0.017453292519943295;
        dLon *= 0.017453292519943295;
        double qValue=computeQ(Math.sin(dLat));

        // theta is the longitude offset wrapped to -PI..PI and then scaled by the cone constant.
        // For example, n = 0.6 and an offset of 10 degrees give a theta of 6 degrees.
        double r= ellipsoid.getEquatorRadius() * Math.sqrt( cConstant -  coneConstant * qValue) /  coneConstant;
        double theta=wrapAngle(dLon - referenceLonRad) *  coneConstant ;
        //x-axis is easting and y-axis is northing
        double ratio=getUnitMultiplier();
        // rho is divided by the unit multiplier before the false easting and northing are added,
        // so those offsets are in output units.
        storeIn.setX(r * Math.sin(theta) / ratio + falseEasting);
        storeIn.setY((originRadius -  r * Math.cos(theta) )/ratio + falseNorthing);
        return storeIn;
    }

    /**
     * <b>XYToLL</b> enables converting x and y values into latitude and longitude.
     * @param dX
     * @param dY
     * @return
     */
    @Override
    public ILatLonPoint XYToLL(double dX, double dY) {
        return this.XYToLL(dX, dY, null);
    }

    /**
     * <b>XYToLL</b> enables converting x and y values into latitude and longitude.
     *
     * @param storeIn object to store the point in
     * @return
     */
    @Override
    public ILatLonPoint XYToLL(double dX, double dY, ILatLonPoint storeIn) {
        if (storeIn == null) {
            storeIn = new LatLonPoint();
        }
        double dTemp, dAngle, dQTemp, dPhi, dSinPhi;

        // The false offsets are removed from the input coordinates before they are multiplied by
        // the unit multiplier.
        double ratio=getUnitMultiplier();
        dX = (dX - falseEasting) * ratio;
        dY = (dY - falseNorthing) * ratio;
        double x = dX;
        //  for Y, be sure to subtract from originRadius (again see algorithm detail)
        double y = (float)( originRadius - dY);
        
        double dFlip;
        // With a negative cone constant, rho and both atan2 arguments are negated, so the angle
        // keeps the same sense as theta in LLToXY.
        if( coneConstant >= 0.0) {
            dTemp = Math.sqrt(x * x + y * y);
            dFlip = 1.0;
        } else {
            dTemp = -Math.sqrt(x * x + y * y);
            dFlip = -1.0;
        }
        // If changing input to northing easting, switch x and y here
        dAngle = 0.0;
        if (dTemp != 0.0) {
            dAngle = Math.atan2(dFlip * x, dFlip * y);
        }
        // dSinPhi holds q here, not a sine: q = (C - (rho * n / a)²) / n, the inverse of the rho
        // formula used in LLToXY.
        dQTemp = dTemp *  coneConstant / ellipsoid.getEquatorRadius();
        dSinPhi = ( cConstant - dQTemp * dQTemp) /  coneConstant;
        //  need a check for the detection of a QOverC value that's too big
        // for the iteration below: if the computed value of phi isn't a number,
        // the QOverC value was too big
        if (ellipsoid.getEccentricity() >= 1.0E-10) {
            // q at a pole is 1 - (1 - e²)/(2e) * ln((1 - e)/(1 + e)), about 1.9955 for WGS84. When
            // |q| matches it within 1e-10, the latitude is set straight to plus or minus 90
            // degrees, because the iteration divides by cos(phi), which is zero there.
            if (Math.abs(Math.abs(1.0 - .5 * (1.0 - ellipsoid.getEccentricitySquared())
                    * Math.log((1.0 - ellipsoid.getEccentricity()) / (1.0 + ellipsoid.getEccentricity())) / ellipsoid.getEccentricity())
                    - Math.abs(dSinPhi)) > 1.0E-10) {
                dPhi = computeLatitudeFromQ(dSinPhi);
                // NaN means the iteration did not converge, e.g. for a point outside the
                // projectable range. The result is (0, 0), which callers cannot tell apart from a
                // real point at that longitude and latitude.
                if (Double.isNaN(dPhi)) {
                    // the qOverC value was too big - just set the
                    // point to an arbitrary value rather than throwing an exception
                    storeIn.setLonLat(0.0, 0.0);
                    return storeIn;
                }
            } else if (dSinPhi >= 0.0) {
                dPhi = HALF_PI;
            } else {
                dPhi = -HALF_PI;
            }
        } else {
            dPhi = computeLatitudeFromQ(dSinPhi);
            if (Double.isNaN(dPhi)) {
                // the qOverC value was too big - just set the
                // point to an arbitrary value rather than throwing an exception
                storeIn.setLonLat(0.0, 0.0);
                return storeIn;
            }
        }
        //  again switch the x and y if they were switched above...
        storeIn.setLonLat(wrapAngle(dAngle / coneConstant + referenceLonRad) * 57.29577951308232,
                dPhi * 57.29577951308232);
        return storeIn;
    }

    private double computeM(double dSinPhi, double dCosPhi) {
        // m = cos(phi) / sqrt(1 - e² sin²(phi)). On a sphere this reduces to cos(phi).
        double dEccenTimesSinPhi = ellipsoid.getEccentricity() * dSinPhi;
        return dCosPhi / Math.sqrt(1.0 - dEccenTimesSinPhi * dEccenTimesSinPhi);
    }



    private double computeQ(double dSinPhi) {
        // The full ellipsoidal q divides by e, so for e at or below 1e-7 the sphere limit
        // 2*sin(phi) is used. For example, phi = 30 degrees on a sphere gives q = 1.0.
        if (ellipsoid.getEccentricity() > 1.0E-7) {
            double dEccenTimesSinPhi = ellipsoid.getEccentricity() * dSinPhi;
            double term1 = dSinPhi / (1.0 - dEccenTimesSinPhi * dEccenTimesSinPhi);
            double term2 = .5 / ellipsoid.getEccentricity() * Math.log((1.0 - dEccenTimesSinPhi) / (1.0 + dEccenTimesSinPhi));
            return (1.0 - (ellipsoid.getEccentricity() * ellipsoid.getEccentricity())) * (term1 - term2);
        } else {
            return 2.0 * dSinPhi;
        }
    }


    /*
    Reduces the angle into the range -PI to PI, giving up after five reduction steps.
     */
    private double wrapAngle(double angle) {
        // At most five reduction passes run, so a huge angle can come back still outside -PI..PI.
        // For example, 4 rad goes to 4 - 2PI = -2.283 in one pass, and 7 rad goes to 7 - 2PI =
        // 0.717.
        long count = 0;
        while (true) {
            if (Math.abs(angle) <= Math.PI) {
                break;
            }
            // A cast to long saturates at Long.MAX_VALUE, so for very large quotients the
            // less-than tests fail and control falls through to the next branch.
            if ((long) Math.abs(angle / Math.PI) < 2L) {
                if (angle < 0) {
                    angle -= -TWO_PI;
                } else {
                    angle -= TWO_PI;
                }
            } else if ((long) Math.abs(angle / TWO_PI) < Long.MAX_VALUE) {
                angle -= (long) (angle / TWO_PI) * TWO_PI;
            } else if ((long) Math.abs(angle / 5.795215566461698E19) < Long.MAX_VALUE) {
                angle -= (long) (angle / 5.795215566461698E19) * 5.795215566461698E19;
            } else if ((long) Math.abs(angle / 2.897607777935765E19) < Long.MAX_VALUE) {
                angle -= (long) (angle / 2.897607777935765E19) * 2.897607777935765E19;
            } else {
                //the angle is too large to reduce by multiples
                if (angle < 0) {
                    angle -= -TWO_PI;
                } else {
                    angle -= TWO_PI;
                }
            }
            count++;
            if (count > 4) {
                break;
            }
        }
        return angle;
    }

    private double computeLatitudeFromQ(double qValue) {
        final int maxCounter = 25;
        // The sphere solution asin(q/2) is the starting guess. When e is below 1e-10 it is the
        // final answer.
        double phi = asinClamped(0.5 * qValue);
        if (ellipsoid.getEccentricity() < 1.0E-10) {
            return phi;
        }
        for (int i = 1; i <= maxCounter; i++) {
            double s = Math.sin(phi);
            double c = Math.cos(phi);
            double es = ellipsoid.getEccentricity() * s;
            double oneMinusEsSq = 1 - es * es;
            // This step divides by cos(phi), so it must not be reached at a pole. XYToLL handles
            // the pole case before calling.
            double phiDelta = .5 * oneMinusEsSq * oneMinusEsSq / c * (qValue / (1 - ellipsoid.getEccentricitySquared()) - s / oneMinusEsSq 
                + 0.5 / ellipsoid.getEccentricity() * Math.log((1.0 - es) / (1.0 + es)));
            phi += phiDelta;
            // Converged once a step is at most 1e-7 rad. After 25 steps without converging the
            // result is NaN, which callers treat as out of range.
            if (Math.abs(phiDelta) <= 1.0E-7) {
                return phi;
            }
        }
        return Double.NaN;
    }
    /*
    Arcsine with the argument clamped to the range -1 to 1
     */
    private double asinClamped(double phi) {
        // Near the poles q/2 can exceed 1 in magnitude by rounding, and Math.asin would then
        // return NaN.
        if (Math.abs(phi) > 1) {
            if (phi > 1) {
                phi = 1;
            } else {
                phi = -1;
            }
        }
        return Math.asin(phi);
    };

    /**
     * <b>constructAlbersInfoFromProjection</b>
     * @param proj
     * @param projExtents
     * @param dataUnitsString
     * @param dateRange time times of the grid
     * @param dataType data type associated with the data
     * @return An AlbersInfo thing, or null if the projection is not an Albers Equal Area projection.
     */
    static public AlbersInfo constructAlbersInfoFromProjection(ICoordinateConversion proj, 
            MinMaxBox projExtents, String dataUnitsString, DateRange dateRange, int dataType) {
       // With NaN overrides, a projection that supplies no cell size makes this return null.
       return constructAlbersInfoFromProjection(proj, projExtents, dataUnitsString, dateRange, Double.NaN, Double.NaN, dataType);
    }

    /**
     *
     * @param proj
     * @param projExtents
     * @param dataUnitsString
     * @param dateRange
     * @param override_pixelSizeX pixel size in x used when the projection doesn't supply one
     * @param override_pixelSizeY pixel size in y used when the projection doesn't supply one
     * @param dataType
     * @return
     */
    static public AlbersInfo constructAlbersInfoFromProjection(ICoordinateConversion proj,
                MinMaxBox projExtents, String dataUnitsString, DateRange dateRange,
                double override_pixelSizeX, double override_pixelSizeY, int dataType) {

        double dX = Double.NaN;
        double dY = Double.NaN;
        double dRefLon = Double.NaN;
        double dRefLat = Double.NaN;
        double dStandard1 = Double.NaN;
        double dStandard2 = Double.NaN;
        double dPixSizeX = override_pixelSizeX;
        double dPixSizeY = override_pixelSizeY;

        if (proj instanceof AlbersEqualArea) {
            AlbersEqualArea albers = (AlbersEqualArea) proj;
            dRefLon = albers.getReferenceLonDeg();
            dRefLat = albers.getReferenceLatDeg();
            dX = albers.getFalseEasting();
            dY = albers.getFalseNorthing();
            dStandard1 = albers.getStandardParallelLowerDeg();
            dStandard2 = albers.getStandardParallelUpperDeg();
             //  we can set these as well...
            dPixSizeX = albers.getUnitMultiplier();
            dPixSizeY = albers.getUnitMultiplier();
        } else {
            try {
                if (proj instanceof GeotoolsCoordinateConverter) {

                    // Now check if the transformer is a ConcatenatedTransformer
                    // In this case, allow properties to be loaded from the Albers sub-transform.
                    GeotoolsCoordinateConverter tools = (GeotoolsCoordinateConverter) proj;
                    MathTransform transformer = tools.getLL2XYTransformer();
                    if (transformer instanceof ConcatenatedTransform) {
                        ConcatenatedTransform transform = (ConcatenatedTransform) transformer;

                        // Only transform1 is searched for Albers parameters. Any parameter not
                        // found stays NaN, and the method then returns null.
                        if (transform.transform1 instanceof org.geotools.referencing.operation.projection.AlbersEqualArea) {
                            for (GeneralParameterValue param : ((org.geotools.referencing.operation.projection.AlbersEqualArea)transform.transform1).getParameterValues().values()) {

                                if (param instanceof Parameter) {
                                   Parameter crnt= (Parameter)param;
                                   String name = crnt.getDescriptor().getName().getCode().toLowerCase();
                                    switch (name) {
                                        case "central_meridian":
                                            dRefLon = crnt.doubleValue();
                                            break;
                                        case "latitude_of_origin":
                                            dRefLat = crnt.doubleValue();
                                            break;
                                        case "standard_parallel_1":
                                            dStandard1 = crnt.doubleValue();
                                            break;
                                        case "standard_parallel_2":
                                            dStandard2 = crnt.doubleValue();
                                            break;
                                        case "false_easting":
                                            dX = crnt.doubleValue();
                                            break;
                                        case "false_northing":
                                            dY = crnt.doubleValue();
                                            break;
                                    }
                                }
                            }

                            if (transform.transform2 instanceof AffineTransform) {
                                AffineTransform affine = (AffineTransform) transform.transform2;
                                // getType is compared for equality, so a uniform scale combined
                                // with a translation carries extra flags and takes the else
                                // branch.
                                if (affine.getType() == AffineTransform.TYPE_UNIFORM_SCALE) {
				//  In case of a uniform scale only, keep the given
				//  dPixSizeX and dPixSizeY
                                } else {
				//  Get them from the affine transform
                                    dPixSizeX = 1.0 / ((AffineTransform) transform.transform2).getScaleX();
                                    dPixSizeY = 1.0 / ((AffineTransform) transform.transform2).getScaleY();
                                }
                            }
                        }
                    } else if (transformer instanceof org.geotools.referencing.operation.projection.AlbersEqualArea) {
                        for (GeneralParameterValue param :((org.geotools.referencing.operation.projection.AlbersEqualArea) transformer).getParameterValues().values()) {
                            if (param instanceof Parameter) {
                                Parameter crnt = (Parameter) param;
                                String name = crnt.getDescriptor().getName().getCode().toLowerCase();
                                switch (name) {
                                    case "central_meridian":
                                        dRefLon = crnt.doubleValue();
                                        break;
                                    case "latitude_of_origin":
                                        dRefLat = crnt.doubleValue();
                                        break;
                                    case "standard_parallel_1":
                                        dStandard1 = crnt.doubleValue();
                                        break;
                                    case "standard_parallel_2":
                                        dStandard2 = crnt.doubleValue();
                                        break;
                                    case "false_easting":
                                        dX = crnt.doubleValue();
                                        break;
                                    case "false_northing":
                                        dY = crnt.doubleValue();
                                        break;
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                 //  if there is a problem, just keep going
            }
        }
        //  if we didn't define all of the projection properties needed in the
        //  loop above, then this wasn't an Albers Equal Area projection type - return null
        if (Double.isNaN(dX) || Double.isNaN(dY)
                || Double.isNaN(dRefLon) || Double.isNaN(dRefLat)
                || Double.isNaN(dStandard1) || Double.isNaN(dStandard2)
                || Double.isNaN(dPixSizeX) || Double.isNaN(dPixSizeY)) {
            return null;
        }
        //  we require that the cell size be the same in x and y - if they aren't then we can't do this
        //  right now...
        if (Math.abs(dPixSizeX - dPixSizeY) > 1E-6) {
            return null;
        }
        
        //  units may carry a multiplier in the form [units]*[multiplier] - handle that
        //  by first extracting the multiplier
        String sUnits=null;
        // A "*" in the units marks a multiplier, which replaces the cell size. For example,
        // "FT*2000" gives units "FT" and a cell size of 2000.
        if (proj.getUnits().contains("*")) {
            String sTok[]=proj.getUnits().split("\\*");
            dPixSizeX=Float.valueOf(sTok[1]).floatValue();
            sUnits=sTok[0].toUpperCase();
        }
        else {
            sUnits=proj.getUnits().toUpperCase();
        }
        //  translate "M" into METERS for the GridInfo structure.
        //  This gets around the ambiguous nature of "M" as units
        if (sUnits.equalsIgnoreCase("M")) {
            sUnits="METERS";
        }

        AlbersInfo alb = new AlbersInfo();

        alb.setCentralMeridian((float) dRefLon);
        alb.setLatitudeOfProjectionOrigin((float) dRefLat);
        alb.setStandardParallels((float) dStandard1, (float) dStandard2);
        alb.setFalseEastingAndNorthing((float) dX, (float) dY);
        
	//  "projExtents" are in coordinates in units specified by the grid...but they
	//  aren't cell coordinates - convert from coordinates to cell indices
	double dLLX=Math.floor( projExtents.min().getX() );
	double dLLY=Math.floor( projExtents.min().getY() );
	double dURX=Math.ceil( projExtents.max().getX() );
	double dURY=Math.ceil( projExtents.max().getY() );

        alb.setCellInfo((int) dLLX, (int) dLLY, (int) (dURX - dLLX), (int) (dURY - dLLY), (float) dPixSizeX);

        //  coordinate of grid cell zero is always at the origin
        alb.setCoordOfGridCellZero((float) 0.0, (float) 0.0);

        // The datum is always NAD83, whatever ellipsoid proj uses.
        alb.setProjectionDatum( GridInfo.getNad83() );
        
        alb.setProjectionUnits(sUnits);
        
        alb.setDataUnits(dataUnitsString);
         //  We need to record whether or not the data is intensive or cumulative
         //  so we can determine how to convert is back and forth
        alb.setDataType(dataType);

        //  set the times
        alb.setGridTimes(dateRange.getStartDate(), dateRange.getEndDate());
        return alb;

    }
}
