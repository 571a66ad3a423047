/*
 * Builds its transforms once, in the constructor, from any geographic or projected CRS. It takes a
 * longitude-first version of the system's geographic base and finds the operation from it to the
 * system. For projected systems it rebuilds that operation so that the Albers or polar
 * stereographic projection sits in metres between unit scalings. The inverse of the result gives
 * xy2ll, and the class of the projection decides getProjectionType. Point conversion transforms
 * one point in place and turns any failure into NaN. A static helper describes a DSS specified
 * grid over an extent in a converter's system.
 */
package hec.metvue.util.conversion.v2;

import hec.heclib.grid.SpecifiedGridInfo;
import hec.metvue.util.conversion.BaseCoordinateConversion;
import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.interfaces.ILatLonPoint;
import hec.metvue.util.interfaces.IXYPoint;
import hec.metvue.util.primitives.LatLonPoint;
import hec.metvue.util.primitives.MinMaxBox;
import hec.metvue.util.primitives.XYPoint;
import hec.metvue.util.util.DateRange;
import hec.metvue.util.util.UnitConversion;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.measure.Unit;

import org.apache.sis.measure.Units;
import org.apache.sis.metadata.iso.citation.Citations;
import org.apache.sis.referencing.CRS;
import org.apache.sis.referencing.IdentifiedObjects;
import org.apache.sis.referencing.crs.AbstractCRS;
import org.apache.sis.referencing.cs.AxesConvention;
import org.apache.sis.referencing.operation.matrix.Matrix3;
import org.apache.sis.referencing.operation.transform.MathTransforms;
import org.geotools.parameter.Parameter;
import org.geotools.parameter.ParameterGroup;
import org.geotools.referencing.operation.projection.AlbersEqualArea;
import org.geotools.referencing.operation.projection.PolarStereographic;
import org.geotools.referencing.operation.transform.ConcatenatedTransform;
import org.opengis.parameter.GeneralParameterValue;
import org.opengis.parameter.ParameterValue;
import org.opengis.referencing.crs.CoordinateReferenceSystem;
import org.opengis.referencing.crs.GeographicCRS;
import org.opengis.referencing.crs.ProjectedCRS;
import org.opengis.referencing.datum.Ellipsoid;
import org.opengis.referencing.operation.MathTransform;

/**
 * A coordinate converter for any coordinate reference system given as WKT (a .prj text) or as a
 * CRS object. Longitude and latitude are in degrees on the system's own geographic datum; x and y
 * are in the system's units.
 */
public class GeotoolsCoordinateConverter extends BaseCoordinateConversion implements ICoordinateConversion {

    /**
     * All four fields are set once, in the constructor.
     */
    private final CoordinateReferenceSystem crs;
    private final MathTransform ll2xy;
    private final MathTransform xy2ll;
    private final PROJECTION projectionType;

    /**
     * Builds a converter for the system.
     *
     * @param crs a geographic or projected coordinate reference system
     */
    public GeotoolsCoordinateConverter(CoordinateReferenceSystem crs) {
        this.crs = crs;
        try {
            // A system that is neither projected nor geographic throws ClassCastException here,
            // which is reported as IllegalArgumentException below.
            GeographicCRS base = crs instanceof ProjectedCRS ? ((ProjectedCRS) crs).getBaseCRS() : (GeographicCRS) crs;
            // RIGHT_HANDED puts longitude first, so callers always pass (lon, lat), even for a
            // system whose definition lists latitude first.
            CoordinateReferenceSystem lonLat = AbstractCRS.castOrCopy(base).forConvention(AxesConvention.RIGHT_HANDED);
            // full maps lon/lat degrees to the system's x,y in the system's own units.
            MathTransform full = CRS.findOperation(lonLat, crs, null).getMathTransform();
            Unit<?> unit = crs.getCoordinateSystem().getAxis(0).getUnit();
            if (crs instanceof ProjectedCRS) {
                // The factor to metres: 1 for metres, 0.3048 for feet.
                double metresPerUnit = Units.toStandardUnit(unit);
                // Any unit whose symbol contains "ft" is labelled as feet. The exact factor still
                // comes from the multiplier.
                setUnits(unit.toString().toLowerCase(Locale.ROOT).contains("ft") ? UnitConversion.FOOT_NAME : UnitConversion.METER_NAME);
                setUnitMultiplier(metresPerUnit);
                ll2xy = projectionInMetres((ProjectedCRS) crs, full, metresPerUnit);
            } else {
                // For a geographic system, x and y are longitude and latitude in degrees, and the
                // multiplier is left as it was.
                setUnits(UnitConversion.DEGREES_ANGLE_NAME);
                ll2xy = full;
            }
            // Inverts the whole chain; if that fails, the constructor throws
            // IllegalArgumentException.
            xy2ll = ll2xy.inverse();
        } catch (Exception e) {
            throw new IllegalArgumentException("Cannot convert coordinates of " + crs.getName() + ": " + e.getMessage(), e);
        }
        // For non-metre units the projection is the first step of the ConcatenatedTransform built
        // by projectionInMetres; in metres it is the transform itself.
        if (ll2xy instanceof ConcatenatedTransform ? ((ConcatenatedTransform) ll2xy).transform1 instanceof AlbersEqualArea : ll2xy instanceof AlbersEqualArea) {
            projectionType = PROJECTION.AlbersEqualArea;
        } else if (ll2xy instanceof ConcatenatedTransform ? ((ConcatenatedTransform) ll2xy).transform1 instanceof PolarStereographic : ll2xy instanceof PolarStereographic) {
            // A polar stereographic is reported as Lfm.
            projectionType = PROJECTION.Lfm;
        } else if (crs instanceof GeographicCRS) {
            projectionType = PROJECTION.Geographic;
        } else {
            // Other projections, such as transverse Mercator, get null, so getProjectionType can
            // return null and isEqualArea is false.
            projectionType = null;
        }
    }

    /*
     * The projection in metres, followed by a scale into the system's units where they are not metres.
     */
    private static MathTransform projectionInMetres(ProjectedCRS crs, MathTransform full, double metresPerUnit) {
        // full ends in the system's units, and scaling by metresPerUnit brings it to metres. For
        // feet, 1000 ft × 0.3048 = 304.8 m.
        MathTransform metres = metresPerUnit == 1 ? full
                : MathTransforms.concatenate(full, MathTransforms.linear(new Matrix3(metresPerUnit, 0, 0, 0, metresPerUnit, 0, 0, 0, 1)));
        // Matched by substrings of the lower-cased method name. "albers" picks Albers, and
        // "stereographic" with "polar" or "pole" picks the polar stereographic.
        String method = crs.getConversionFromBase().getMethod().getName().getCode().toLowerCase(Locale.ROOT);
        MathTransform projection = metres;
        if (method.contains("albers")) {
            // The metre transform is handed to the projection class with its parameters, so the
            // instanceof tests in the constructor can recognise the projection type.
            projection = new AlbersEqualArea(metres, parameters(crs, false));
        } else if (method.contains("stereographic") && (method.contains("polar") || method.contains("pole"))) {
            // Passing true makes parameters() add a scale factor of 1 when the system gives none.
            projection = new PolarStereographic(metres, parameters(crs, true));
        }
        // In metres there is no scaling to undo.
        if (metresPerUnit == 1) {
            return projection;
        }
        // Scaling by 1/metresPerUnit undoes the metre scaling, so the output stays in the system's
        // units: feet go to metres, through the projection, and back to feet. The projection comes
        // first in this chain, which is where the constructor looks for it.
        return new ConcatenatedTransform(projection, MathTransforms.linear(new Matrix3(1 / metresPerUnit, 0, 0, 0, 1 / metresPerUnit, 0, 0, 0, 1)));
    }

    /*
     * The projection's parameters under their OGC names, lengths in metres and angles in degrees, with
     * the ellipsoid's axes (and, for a polar stereographic, the scale factor of 1 unless given).
     */
    private static ParameterGroup parameters(ProjectedCRS crs, boolean withScaleFactor) {
        List<GeneralParameterValue> values = new ArrayList<>();
        Ellipsoid ellipsoid = crs.getDatum().getEllipsoid();
        // The ellipsoid's axes are converted to metres whatever unit the ellipsoid uses.
        double toMetres = Units.toStandardUnit(ellipsoid.getAxisUnit());
        values.add(new Parameter<>("semi_major", Double.class, ellipsoid.getSemiMajorAxis() * toMetres));
        values.add(new Parameter<>("semi_minor", Double.class, ellipsoid.getSemiMinorAxis() * toMetres));
        for (GeneralParameterValue v : crs.getConversionFromBase().getParameterValues().values()) {
            // Only numeric parameter values are kept; all others are skipped.
            if (!(v instanceof ParameterValue) || !(((ParameterValue<?>) v).getValue() instanceof Number)) {
                continue;
            }
            ParameterValue<?> p = (ParameterValue<?>) v;
            // The OGC name is used first, with the descriptor's own code as the fallback.
            String name = IdentifiedObjects.getName(p.getDescriptor(), Citations.OGC);
            name = (name == null ? p.getDescriptor().getName().getCode() : name).toLowerCase(Locale.ROOT);
            // Albers' "_of_center" names are renamed to central_meridian and latitude_of_origin.
            name = name.equals("longitude_of_center") ? "central_meridian" : name.equals("latitude_of_center") ? "latitude_of_origin" : name;
            // The axes were already added from the ellipsoid, so they are not added a second time.
            if (name.equals("semi_major") || name.equals("semi_minor")) {
                continue;
            }
            Unit<?> unit = p.getUnit();
            // Linear values go to metres and angular ones to degrees; a value with no unit, or
            // another kind of unit, is taken as it is.
            double value = unit == null ? p.doubleValue()
                    : Units.isLinear(unit) ? p.doubleValue(Units.METRE)
                    : Units.isAngular(unit) ? p.doubleValue(Units.DEGREE) : p.doubleValue();
            values.add(new Parameter<>(name, Double.class, value));
            // A scale_factor given by the system clears the flag, so the default of 1 is not added
            // as a second entry. For Albers the flag starts false and stays false.
            withScaleFactor &= !name.equals("scale_factor");
        }
        if (withScaleFactor) {
            values.add(new Parameter<>("scale_factor", Double.class, 1.0));
        }
        // The group is named after the method's code.
        return new ParameterGroup(crs.getConversionFromBase().getMethod().getName().getCode(), values);
    }

    /**
     * A converter for the coordinate reference system in the WKT (for example a .prj file's text).
     *
     * @throws IllegalArgumentException if the text is not a WKT coordinate reference system
     */
    public static ICoordinateConversion getCoordinateConverter(String wkt) {
        try {
            // Parse errors, a null text (its trim throws) and a rejected system all end in the
            // IllegalArgumentException below.
            return new GeotoolsCoordinateConverter(CRS.fromWKT(wkt.trim()));
        } catch (Exception e) {
            throw new IllegalArgumentException("Not a coordinate reference system: " + wkt, e);
        }
    }

    /**
     * A converter for the coordinate reference system.
     */
    public static ICoordinateConversion getCoordinateConverter(CoordinateReferenceSystem crs) {
        // Unlike the WKT form, this does not wrap errors: the constructor's
        // IllegalArgumentException reaches the caller directly.
        return new GeotoolsCoordinateConverter(crs);
    }

    /**
     * The transform from longitude and latitude in degrees to x and y: the map projection in metres
     * (an {@link AlbersEqualArea} or {@link PolarStereographic} with its parameters), followed, in a
     * {@link ConcatenatedTransform}, by an affine scale into the system's units when these are not metres.
     */
    public MathTransform getLL2XYTransformer() {
        return ll2xy;
    }

    /** The coordinate reference system. */
    public CoordinateReferenceSystem getCoordinateReferenceSystem() {
        return crs;
    }

    @Override
    public IXYPoint LLToXY(double lon, double lat, IXYPoint storeIn) {
        // One point is transformed in place in a two-element array, longitude first.
        double[] p = {lon, lat};
        transform(ll2xy, p);
        // A null storeIn gets a new point, and the object written is the one returned.
        if (storeIn == null) {
            storeIn = new XYPoint();
        }
        storeIn.setXY(p[0], p[1]);
        return storeIn;
    }

    @Override
    public ILatLonPoint XYToLL(double x, double y, ILatLonPoint storeIn) {
        // x and y go in and come out as longitude and latitude.
        double[] p = {x, y};
        transform(xy2ll, p);
        if (storeIn == null) {
            storeIn = new LatLonPoint();
        }
        storeIn.setLonLat(p[0], p[1]);
        return storeIn;
    }

    /**
     * Never throws. A point that cannot be transformed comes back as NaN, NaN, so callers must
     * check for NaN.
     */
    private static void transform(MathTransform t, double[] p) {
        try {
            t.transform(p, 0, p, 0, 1);
        } catch (Exception e) {
            p[0] = Double.NaN;
            p[1] = Double.NaN;
        }
    }

    @Override
    public String getWKT() {
        // The text is written from the CRS object, so it may be formatted differently from any WKT
        // the system was read from.
        return crs.toWKT();
    }

    @Override
    public boolean isEqualArea() {
        return projectionType == PROJECTION.AlbersEqualArea;
    }

    @Override
    public PROJECTION getProjectionType() {
        return projectionType;
    }

    @Override
    public ICoordinateConversion clone() {
        // A new converter built from the same CRS, so its transforms are rebuilt rather than
        // shared.
        return new GeotoolsCoordinateConverter(crs);
    }

    @Override
    public boolean equals(Object o) {
        // Two converters are equal when their systems match with names and other metadata ignored.
        return o instanceof GeotoolsCoordinateConverter && org.apache.sis.util.Utilities.equalsIgnoreMetadata(crs, ((GeotoolsCoordinateConverter) o).crs);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    /**
     * Describes a grid over the extent in the converter's system as a specified-grid DSS record
     * header: the cells counted from the system's origin, the system's name and WKT.
     *
     * @param proj the converter whose system the grid uses
     * @param projExtents the extent of the grid, in the converter's x and y
     * @param dataUnitsString units of the gridded values
     * @param dateRange the times of the grid
     * @param pixelSizeX cell width in the converter's units
     * @param pixelSizeY cell height; must equal the width
     * @param dataType the DSS grid data type
     * @return the grid info, or null when the cells are not square
     */
    public static SpecifiedGridInfo constructSpecifiedGridInfoFromProjection(ICoordinateConversion proj, MinMaxBox projExtents,
            String dataUnitsString, DateRange dateRange, double pixelSizeX, double pixelSizeY, int dataType) {
        // Cells that differ by more than 1e-6 are not square, and the method returns null.
        if (Math.abs(pixelSizeX - pixelSizeY) > 1E-6) {
            return null;
        }
        String wkt = proj.getWKT();
        // For this class the name is the CRS's code; any other converter gives its projection
        // type's name, or "null" when the type is null.
        String name = proj instanceof GeotoolsCoordinateConverter
                ? ((GeotoolsCoordinateConverter) proj).crs.getName().getCode() : String.valueOf(proj.getProjectionType());
        // Cells are counted from the system's origin: floor for the lower corner and ceil for the
        // upper, so the whole extent is covered. With x from 1050 to 3020 and cell size 2000, llx
        // = 0 and urx = 2; a minimum of −1500 gives llx = −1.
        int llx = (int) Math.floor(projExtents.min().getX() / pixelSizeX);
        int lly = (int) Math.floor(projExtents.min().getY() / pixelSizeY);
        int urx = (int) Math.ceil(projExtents.max().getX() / pixelSizeX);
        int ury = (int) Math.ceil(projExtents.max().getY() / pixelSizeY);
        SpecifiedGridInfo info = new SpecifiedGridInfo();
        info.setSpatialReference(name, wkt, 0f, 0f);
        // The column and row counts are the corner differences, and the cell size is stored as a
        // float.
        info.setCellInfo(llx, lly, urx - llx, ury - lly, (float) pixelSizeX);
        info.setDataUnits(dataUnitsString);
        info.setDataType(dataType);
        // The grid times are the range's start and end.
        info.setGridTimes(dateRange.getStartDate(), dateRange.getEndDate());
        return info;
    }
}
