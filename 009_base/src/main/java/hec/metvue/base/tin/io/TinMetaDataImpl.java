/*
 * Holds the descriptive values of a TIN, such as counts, extents, times, units, data type codes,
 * gage mappings and storage links, in plain fields that the interface getters and setters read and
 * write. copyMetaData fills these fields from any ITINMetaData through its getters, so overrides
 * in subclasses are honoured. copyFields reads another instance's fields directly and bypasses
 * overrides. updateMetaDataFromGrid refreshes the counts and ranges from a built grid.
 * createTINGrid goes the other way and builds an empty grid that points back at this same object.
 * Range boxes and the gage list are copied on every copy, while converters, storage objects and
 * dates are shared.
 */
package hec.metvue.base.tin.io;

import hec.heclib.dss.DssDataType;
import hec.metvue.base.tin.primitives.TinGridBase;
import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.interfaces.tin.ITINMetaData;
import hec.metvue.util.interfaces.tin.ITINProvider;
import hec.metvue.util.primitives.GageInfo;
import hec.metvue.util.primitives.MinMaxBoxLL;
import hec.metvue.util.primitives.MinMaxRange;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * The ITINMetaData of an ungridded TIN: the plain values of any metadata, copied through the interface.
 */
public class TinMetaDataImpl implements ITINMetaData
{
    protected DssDataType _dssDataType;
    protected Class<? extends ITINProvider> _providerClass;
    protected int _metaDataVersion;
    protected int _numpnt;
    protected int _numtri;
    protected MinMaxBoxLL _latLonRange = new MinMaxBoxLL();
    /**
     * The range starts with +infinity and -infinity, an inverted range that holds no z value until
     * it is replaced from a grid or a copy.
     */
    protected MinMaxRange _zRange = new MinMaxRange(Double.POSITIVE_INFINITY, Double.NEGATIVE_INFINITY);
    protected Date _imageBegTime;
    protected Date _imageEndTime;
    protected String _dataType;
    protected String _xyUnits;
    protected String _zUnits;
    protected String _zUnitsOriginal;
    protected String _dataOrigin;
    /**
     * Stays UnknownDataType until a setter or a copy supplies a code.
     */
    protected DATATYPECODE _dataTypeCode = DATATYPECODE.UnknownDataType;
    protected double _triangleSlendernessRemovalRatio;
    protected String _title;
    protected List<GageInfo> _gageTypeMappings = new ArrayList<>();
    protected ICoordinateConversion _storageToLLConverter;
    protected ITINIdentifier _storageObject;
    /**
     * Defaults to UnGridded; subclasses for DSS grids switch this to RegularXYGrid in their
     * constructors.
     */
    protected ITINGrid.GridType _gridType = ITINGrid.GridType.UnGridded;
    /**
     * GMT is used both when no zone is set and as the fallback formatting zone in
     * getMetadataDescription.
     */
    protected TimeZone _timezoneOfDataEncoding = TimeZone.getTimeZone("GMT");
    protected Date _lastModifiedTime;

    public TinMetaDataImpl()
    {
    }

    /** Copies every value that the interface gives from any other metadata. */
    @Override
    public boolean copyMetaData(ITINMetaData o)
    {
        // A null source leaves every field untouched and reports false, so the caller can tell
        // that nothing was copied.
        if (o == null)
        {
            return false;
        }
        // Values are read through the source's getters, so a subclass that computes a value on the
        // fly (for example a fixed version number or a lazily built converter) has that computed
        // value copied.
        _dssDataType = o.getDssDataType();
        _providerClass = o.getTINProviderClass();
        _metaDataVersion = o.getMetaDataVersion();
        _numpnt = o.getNumpnt();
        _numtri = o.getNumtri();
        // The lat/lon box and z range are rebuilt as new objects, so later changes to the source's
        // ranges do not reach this copy; the converter, storage object and dates below stay shared
        // references.
        _latLonRange = new MinMaxBoxLL(o.getLatLonRange());
        _zRange = new MinMaxRange(o.getZRange());
        _imageBegTime = o.getImageBegTime();
        _imageEndTime = o.getImageEndTime();
        _dataType = o.getDataType();
        _xyUnits = o.getXYUnits();
        _zUnits = o.getZUnits();
        _zUnitsOriginal = o.getZUnitsOriginal();
        _dataOrigin = o.getDataOrigin();
        _dataTypeCode = o.getDataTypeCode();
        _triangleSlendernessRemovalRatio = o.getTriangleSlendernessRemovalRatio();
        _title = o.getTitle();
        // The gage list is copied into a new ArrayList, so adding or removing mappings on one side
        // leaves the other unchanged, although the GageInfo elements themselves are shared.
        _gageTypeMappings = new ArrayList<>(o.getGageTypeMappings());
        _storageToLLConverter = o.getStorageToLLConverter();
        _storageObject = o.getStorageObject();
        _gridType = o.getGridType();
        _timezoneOfDataEncoding = o.getTimezoneOfDataEncoding();
        // Passing false keeps a missing time as null instead of turning it into the epoch
        // placeholder.
        _lastModifiedTime = o.getLastModifiedTime(false);
        return true;
    }

    /** Copies this class's fields directly from another TinMetaDataImpl. */
    protected void copyFields(TinMetaDataImpl o)
    {
        // Unlike copyMetaData, this reads the fields directly, so subclass getter overrides are
        // skipped and a null argument is not checked.
        _dssDataType = o._dssDataType;
        _providerClass = o._providerClass;
        _metaDataVersion = o._metaDataVersion;
        _numpnt = o._numpnt;
        _numtri = o._numtri;
        _latLonRange = new MinMaxBoxLL(o._latLonRange);
        _zRange = new MinMaxRange(o._zRange);
        _imageBegTime = o._imageBegTime;
        _imageEndTime = o._imageEndTime;
        _dataType = o._dataType;
        _xyUnits = o._xyUnits;
        _zUnits = o._zUnits;
        _zUnitsOriginal = o._zUnitsOriginal;
        _dataOrigin = o._dataOrigin;
        _dataTypeCode = o._dataTypeCode;
        _triangleSlendernessRemovalRatio = o._triangleSlendernessRemovalRatio;
        _title = o._title;
        _gageTypeMappings = new ArrayList<>(o._gageTypeMappings);
        _storageToLLConverter = o._storageToLLConverter;
        _storageObject = o._storageObject;
        _gridType = o._gridType;
        _timezoneOfDataEncoding = o._timezoneOfDataEncoding;
        _lastModifiedTime = o._lastModifiedTime;
    }

    @Override
    public TinMetaDataImpl clone()
    {
        // Always builds a plain TinMetaDataImpl, whatever the runtime class of this object, so
        // subclasses override clone to keep their own type and extra fields.
        TinMetaDataImpl copy = new TinMetaDataImpl();
        copy.copyMetaData(this);
        return copy;
    }

    @Override public DssDataType getDssDataType() { return _dssDataType; }
    @Override public void setDssDataType(DssDataType dssDataType) { _dssDataType = dssDataType; }
    @Override public Class<? extends ITINProvider> getTINProviderClass() { return _providerClass; }
    @Override public void setTINProviderClass(Class<? extends ITINProvider> provider) { _providerClass = provider; }
    @Override public int getMetaDataVersion() { return _metaDataVersion; }
    @Override public void setMetaDataVersion(int metaDataVersion) { _metaDataVersion = metaDataVersion; }
    @Override public int getNumpnt() { return _numpnt; }
    @Override public void setNumpnt(int numpnt) { _numpnt = numpnt; }
    @Override public int getNumtri() { return _numtri; }
    @Override public void setNumtri(int numtri) { _numtri = numtri; }
    @Override public MinMaxBoxLL getLatLonRange() { return _latLonRange; }
    @Override public MinMaxRange getZRange() { return _zRange; }
    @Override public Date getImageBegTime() { return _imageBegTime; }
    @Override public void setImageBegTime(Date imageBegTime) { _imageBegTime = imageBegTime; }
    @Override public Date getImageEndTime() { return _imageEndTime; }
    @Override public void setImageEndTime(Date imageEndTime) { _imageEndTime = imageEndTime; }
    @Override public String getDataType() { return _dataType; }
    @Override public void setDataType(String dataType) { _dataType = dataType; }
    @Override public String getXYUnits() { return _xyUnits; }
    @Override public void setXYUnits(String xyUnits) { _xyUnits = xyUnits; }
    @Override public String getZUnits() { return _zUnits; }
    @Override public void setZUnits(String zUnits) { _zUnits = zUnits; }
    @Override public String getZUnitsOriginal() { return _zUnitsOriginal; }
    @Override public void setZUnitsOriginal(String zUnitsOriginal) { _zUnitsOriginal = zUnitsOriginal; }
    @Override public String getDataOrigin() { return _dataOrigin; }
    @Override public void setDataOrigin(String dataOrigin) { _dataOrigin = dataOrigin; }
    @Override public DATATYPECODE getDataTypeCode() { return _dataTypeCode; }
    @Override public void setDataTypeCode(DATATYPECODE eType) { _dataTypeCode = eType; }
    @Override public void setDataTypeCode(int iType) { _dataTypeCode = DATATYPECODE.valueFromInt(iType); }
    @Override public double getTriangleSlendernessRemovalRatio() { return _triangleSlendernessRemovalRatio; }
    @Override public void setTriangleSlendernessRemovalRatio(double ratio) { _triangleSlendernessRemovalRatio = ratio; }
    @Override public String getTitle() { return _title; }
    @Override public void setTitle(String title) { _title = title; }
    /**
     * The count is always derived from the list size.
     */
    @Override public int getGageTypeCount() { return _gageTypeMappings.size(); }
    /**
     * The count cannot be set apart from the list, so this setter ignores its argument.
     */
    @Override public void setGageTypeCount(int gageTypeCount) { }
    @Override public List<GageInfo> getGageTypeMappings() { return _gageTypeMappings; }
    /**
     * A null list becomes an empty one, which keeps getGageTypeCount and copyMetaData from
     * dereferencing null; a non-null list is stored as given, not copied.
     */
    @Override public void setGageTypeMappings(List<GageInfo> mappings) { _gageTypeMappings = mappings == null ? new ArrayList<>() : mappings; }
    @Override public ICoordinateConversion getStorageToLLConverter() { return _storageToLLConverter; }
    @Override public void setStorageToLLConverter(ICoordinateConversion converter) { _storageToLLConverter = converter; }
    @Override public void setStorageObject(ITINIdentifier newStorageObject) { _storageObject = newStorageObject; }
    @Override public ITINIdentifier getStorageObject() { return _storageObject; }
    @Override public ITINGrid.GridType getGridType() { return _gridType; }
    @Override public void setGridType(ITINGrid.GridType aGridType) { _gridType = aGridType; }
    @Override public TimeZone getTimezoneOfDataEncoding() { return _timezoneOfDataEncoding; }
    @Override public void setTimezoneOfDataEncoding(TimeZone tz) { _timezoneOfDataEncoding = tz; }
    @Override public void setLastModifiedTIme(Date lastModifiedTime) { _lastModifiedTime = lastModifiedTime; }

    @Override
    public Date getLastModifiedTime(boolean assumeNonNull)
    {
        // With assumeNonNull true, a missing time becomes new Date(0), the epoch, so callers can
        // compare times without a null check; with false, null comes back as is.
        return _lastModifiedTime == null && assumeNonNull ? new Date(0) : _lastModifiedTime;
    }

    /** Point and triangle counts, lat/lon extent and z range from the grid. */
    @Override
    public void updateMetaDataFromGrid(ITINGrid tinGrid)
    {
        // The hull extent is computed first so that getHullExtentLL, read below, reflects the
        // grid's current points.
        tinGrid.computeHullExtent(true, false);
        _numpnt = tinGrid.getTinPoints().size();
        // A grid without a triangle list counts as zero triangles.
        _numtri = tinGrid.getTriangles() == null ? 0 : tinGrid.getTriangles().size();
        _latLonRange = new MinMaxBoxLL(tinGrid.getHullExtentLL());
        _zRange = new MinMaxRange(tinGrid.getZRange());
    }

    @Override
    public Map<String, String> getMetadataDescription(TimeZone aTimeZone)
    {
        // A LinkedHashMap keeps the keys in insertion order, so a display shows Start, End, Data
        // type, Units and Points in that order.
        Map<String, String> m = new LinkedHashMap<>();
        // The pattern gives a two-digit day, a three-letter month, a four-digit year, then hours
        // (0–23) and minutes.
        java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("ddMMMyyyy HHmm");
        // Dates are shown in the caller's zone, or in the zone of the data encoding when the
        // caller passes null.
        f.setTimeZone(aTimeZone == null ? _timezoneOfDataEncoding : aTimeZone);
        m.put("Start", _imageBegTime == null ? "" : f.format(_imageBegTime));
        m.put("End", _imageEndTime == null ? "" : f.format(_imageEndTime));
        // String.valueOf prints "null" for an unset type or unit, unlike the times, which show as
        // empty strings.
        m.put("Data type", String.valueOf(_dataType));
        m.put("Units", String.valueOf(_zUnits));
        m.put("Points", String.valueOf(_numpnt));
        return m;
    }

    /** An empty grid that carries this metadata. */
    @Override
    public ITINGrid createTINGrid()
    {
        TinGridBase grid = new TinGridBase();
        try
        {
            // The grid receives this very object, not a copy, so later changes to this metadata
            // are seen by the grid; any checked failure becomes an unchecked
            // IllegalStateException.
            grid.setTINMetaData(this);
        }
        catch (Exception ex)
        {
            throw new IllegalStateException(ex);
        }
        // The grid's z units are set after the metadata so that they match this object's z units.
        grid.setGridZUnits(_zUnits);
        return grid;
    }
}
