/*
 * Holds the metadata of one grid read from a NetCDF or GRIB variable, on top of TRNMetaDataBase.
 * The provider fills it in a fixed order: definition and variable, then titles and times, then
 * setWkt to choose the storage-to-lat/lon converter. The column and row coordinates follow, then
 * resetXYBounds, and finally the units. readTinGrid accepts the metadata only once
 * setFullyInitialized(true) marks that sequence complete.
 */
package hec.metvue.ioprovider.multidataformat;

import hec.metvue.base.tin.io.TRNMetaDataBase;
import hec.metvue.util.conversion.Geographic;
import hec.metvue.util.conversion.Lfm;
import hec.metvue.util.conversion.v2.GeotoolsCoordinateConverter;
import hec.metvue.util.primitives.MinMaxBox;
import hec.metvue.util.primitives.XYPoint;

import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ucar.nc2.Attribute;
import ucar.nc2.Variable;

/**
 * The metadata of one grid of a NetCDF or GRIB variable: its definition, the variable, the
 * coordinates of its columns and rows in the storage system (set from a WKT) and its values' units.
 */
public class MultiDataFormatMetaDataBase extends TRNMetaDataBase {

    /**
     * Captures the number after "1/" in a PROJCS name such as "1/4 LFM", and that number is passed
     * to Lfm as its fraction.
     */
    private static final Pattern LFM_NAME = Pattern.compile("PROJCS\\[\"1/([0-9.]+) LFM\"");

    private DataFormatDefinition _definition;
    /**
     * The field is transient, so a deserialised copy has no variable; getMetadataDescription and
     * parseDataUnits both handle it being null.
     */
    private transient Variable _variable;
    private String _wkt;
    private double[] _xValues;
    private double[] _yValues;
    private boolean _fullyInitialized;

    public MultiDataFormatMetaDataBase() {
    }

    public MultiDataFormatMetaDataBase(MultiDataFormatMetaDataBase other) {
        // The coordinate arrays and the variable are shared with the original, not copied, so
        // writing an element of one copy's coordinates changes the other's.
        super(other);
        _definition = other._definition;
        _variable = other._variable;
        _wkt = other._wkt;
        _xValues = other._xValues;
        _yValues = other._yValues;
        _fullyInitialized = other._fullyInitialized;
    }

    @Override
    public MultiDataFormatMetaDataBase clone() {
        return new MultiDataFormatMetaDataBase(this);
    }

    public DataFormatDefinition getDefinition() {
        return _definition;
    }

    public void setDefinition(DataFormatDefinition definition) {
        _definition = definition;
    }

    public Variable getVariable() {
        return _variable;
    }

    public void setVariable(Variable variable) {
        _variable = variable;
    }

    public String getWkt() {
        return _wkt;
    }

    /**
     * Sets the storage system: an LFM (HRAP) system by its fraction, lat/lon for a geographic WKT,
     * else the system the WKT describes.
     */
    public void setWkt(String wkt) {
        _wkt = wkt;
        // The LFM test comes first because an LFM WKT is projected and would otherwise reach the
        // general converter. WKTs built by the provider's getWkt carry a CF mapping name, so they
        // never match this pattern.
        Matcher lfm = LFM_NAME.matcher(wkt);
        if (lfm.find()) {
            setStorageToLLConverter(new Lfm(Double.parseDouble(lfm.group(1))));
        } else if (wkt.trim().startsWith("GEOGCS")) {
            setStorageToLLConverter(new Geographic());
        } else {
            setStorageToLLConverter(GeotoolsCoordinateConverter.getCoordinateConverter(wkt));
        }
        // The XY units come from whichever converter was just chosen, so this line must follow the
        // branch above.
        setXYUnits(getStorageToLLConverter().getUnits());
    }

    public double[] getXValues() {
        return _xValues;
    }

    /** The coordinates of the columns, in the file's order. */
    public void setXValues(double[] xValues) {
        _xValues = xValues;
    }

    public double[] getYValues() {
        return _yValues;
    }

    /** The coordinates of the rows, in the file's order. */
    public void setYValues(double[] yValues) {
        _yValues = yValues;
    }

    /** The XY range, increments and column and row counts from the column and row coordinates (evenly spaced). */
    public void resetXYBounds() {
        // Only the first and last coordinates are used. For example, x = [0, 10, 20, 30] gives an
        // increment of 30 / 3 = 10 and a range from 0 to 30. Descending values such as [30, 20,
        // 10, 0] give the same result because of abs, min and max, and a single column gets an
        // increment of 1.
        int nx = _xValues.length;
        int ny = _yValues.length;
        setXIncrement(nx > 1 ? Math.abs(_xValues[nx - 1] - _xValues[0]) / (nx - 1) : 1.0);
        setYIncrement(ny > 1 ? Math.abs(_yValues[ny - 1] - _yValues[0]) / (ny - 1) : 1.0);
        setXYRange(new MinMaxBox(new XYPoint(Math.min(_xValues[0], _xValues[nx - 1]), Math.min(_yValues[0], _yValues[ny - 1])),
                new XYPoint(Math.max(_xValues[0], _xValues[nx - 1]), Math.max(_yValues[0], _yValues[ny - 1]))));
        // The available range starts out equal to the full range.
        setXYRangeAvailable(getXYRange());
        updateColumnAndRowCounts();
    }

    public boolean isFullyInitialized() {
        return _fullyInitialized;
    }

    public void setFullyInitialized(boolean fullyInitialized) {
        _fullyInitialized = fullyInitialized;
    }

    /**
     * The units of the values: the definition's where it overrides them, else the "units"
     * attribute of the variable or, failing that, of the attributes given.
     *
     * @return false when no units are found
     */
    public boolean parseDataUnits(List<Attribute> attributes) {
        String units = null;
        // An override with blank units is ignored, and the variable's attribute is used instead.
        // The global attributes are tried whenever neither source gave units.
        if (_definition != null && _definition.overrideUnits() && _definition.getUnits() != null && !_definition.getUnits().isEmpty()) {
            units = _definition.getUnits();
        } else if (_variable != null) {
            units = ClimateForecastNamingConventions.getUnits(_variable.getAttributes());
        }
        if (units == null) {
            units = ClimateForecastNamingConventions.getUnits(attributes);
        }
        if (units == null) {
            return false;
        }
        // Current and original Z units are set together. When false is returned, neither is
        // changed, and readMetaData then uses the grid's unit string.
        setZUnits(units);
        setZUnitsOriginal(units);
        return true;
    }

    /**
     * The title and data origin from the CF global attributes "title" and "institution" (or
     * "source") where the file has them; the ones already set stay otherwise.
     *
     * @return true
     */
    public boolean parseDataAttributes(List<Attribute> globalAttributes) {
        for (Attribute a : globalAttributes) {
            if (!a.isString()) {
                continue;
            }
            // Attributes are taken in file order, so where both "institution" and "source" exist,
            // the later one ends up as the data origin. Other names and non-string values are
            // ignored.
            switch (a.getShortName()) {
                case "title":
                    setTitle(a.getStringValue());
                    break;
                case "institution":
                case "source":
                    setDataOrigin(a.getStringValue());
                    break;
                default:
            }
        }
        return true;
    }

    @Override
    public Map<String, String> getMetadataDescription(TimeZone aTimeZone) {
        Map<String, String> m = super.getMetadataDescription(aTimeZone);
        // String.valueOf writes "null" for a missing definition, title or origin instead of
        // failing.
        m.put("Definition", String.valueOf(_definition));
        m.put("Variable", _variable == null ? "" : _variable.getFullName());
        m.put("Title", String.valueOf(getTitle()));
        m.put("Data origin", String.valueOf(getDataOrigin()));
        return m;
    }
}
