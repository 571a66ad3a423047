/*
 * Holds metadata for a triangulated irregular mesh whose values are stored in a DSS record named
 * by a DssDataObject. Values arrive from a TinContainer, from another ITINMetaData through
 * copyMetaData, or from a built grid through updateMetaDataFromGrid. Begin and end times load
 * lazily, first from the data object's metadata and then from its path. Each time setter and the
 * time zone setter replace the data object with one whose path is rebuilt for the dates.
 * getMetadataDescription gathers the fields into an ordered map for display, and several setters
 * are empty, so their getters return fixed values.
 */
package hec.metvue.ioprovider.dssirregtin;

import hec.heclib.dss.DssDataType;
import hec.io.TinContainer;
import hec.metvue.base.tin.primitives.TinGridBase;
import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.conversion.v2.GeotoolsCoordinateConverter;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINGrid.GridType;
import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.interfaces.tin.ITINMetaData;
import hec.metvue.util.interfaces.tin.ITINMetaData.DATATYPECODE;
import hec.metvue.util.interfaces.tin.ITINProvider;
import hec.metvue.util.ioprovider.DssDataObject;
import hec.metvue.util.primitives.MinMaxBoxLL;
import hec.metvue.util.primitives.MinMaxRange;
import hec.metvue.util.primitives.GageInfo;
import hec.metvue.util.util.DateRange;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * TIN metadata backed by a DSS data object.
 */
public class DssTinMetaData implements ITINMetaData {

    /**
     * Never changed in place by this class: changing a time or the time zone assigns a new
     * DssDataObject, so a reference taken earlier from getStorageObject still points at the
     * previous object.
     */
    private DssDataObject dataObject = null;

    private int metaDataVersion = 0;

    // mesh characteristics
    private int numPoints;
    private int numTriangles;

    // mesh extents
    private MinMaxBoxLL latLonRange = null;
    /**
     * Final and never replaced, and getZRange hands out this live instance, so callers that write
     * to it change this metadata directly.
     */
    private final MinMaxRange zRange = new MinMaxRange();
    /**
     * Null means not loaded yet; getImageBegTime and getImageEndTime fill these fields on first
     * use and cache them.
     */
    private Date imageBegTime = null;
    private Date imageEndTime = null;

    private String zUnits = null;
    private String zUnitsOriginal = null;
    private ICoordinateConversion storageToLLConverter = null;

    private String dataOrigin = null;

    // mesh properties
    private Date lastModifiedTime = null;
    /**
     * NaN until a container, a source metadata object or the setter supplies a ratio.
     */
    private double triangleSlendernessRemovalRatio = Double.NaN;

    private Class tinProviderClass = null;

    /**
     * Stays empty: setGageTypeMappings ignores its argument, and the getter returns this live
     * list.
     */
    private final List<GageInfo> gageTypeMappings = new ArrayList<GageInfo>(0);
    private DssDataType dssDataType;

    /**
     * Takes units, slenderness ratio, z extent and data type from the container, and builds the
     * XY/LL converter from its spatial reference system; point and triangle counts and the lat/lon
     * box stay unset until updateMetaDataFromGrid runs, and the times load lazily.
     */
    public DssTinMetaData(DssDataObject dataObject, TinContainer tinContainer) {
        this.dataObject = dataObject;
        zUnits = tinContainer.units;
        zUnitsOriginal = zUnits;
        triangleSlendernessRemovalRatio = tinContainer.slendernessRatio;
        this.storageToLLConverter = GeotoolsCoordinateConverter.getCoordinateConverter(tinContainer.SpatialReferenceSystem);
        this.zRange.setMin(tinContainer.minValue);
        this.zRange.setMax(tinContainer.maxValue);
        this.setDssDataType(DssDataType.fromString(tinContainer.type));
    }

    /**
     * The storage object is copied only when the source's identifier is a DssDataObject; otherwise
     * dataObject stays null, and a time lookup that is still empty fails both loads and falls to
     * its last fallback.
     */
    public DssTinMetaData(ITINMetaData src) {
        ITINIdentifier id = src.getStorageObject();
        if (id != null && id instanceof DssDataObject) {
            this.dataObject = new DssDataObject((DssDataObject) id);
        }

        this.copyMetaData(src);
    }

    @Override
    public Class<? extends ITINProvider> getTINProviderClass() {
        return tinProviderClass;
    }

    @Override
    public void setTINProviderClass(Class<? extends ITINProvider> cls) {
        tinProviderClass = cls;
    }

    /**
     * Dates and the lat/lon box are copied into new objects, and the z bounds go into this
     * object's own range, becoming NaN when the source has none. The converter, units and provider
     * class are taken as shared references. Version, data origin, last-modified time and storage
     * object are not copied.
     */
    public boolean copyMetaData(ITINMetaData src) {
        // Any non-null ITINMetaData passes this test, so false is returned only for a null source.
        if (!(src instanceof ITINMetaData)) {
            return false;
        }

        ITINMetaData source = src;

        storageToLLConverter = source.getStorageToLLConverter();

        numPoints = src.getNumpnt();
        numTriangles = src.getNumtri();

        latLonRange = (source.getLatLonRange() == null) ? null : new MinMaxBoxLL(source.getLatLonRange());
        zRange.setMin((source.getZRange() == null) ? Double.NaN : source.getZRange().getMin());
        zRange.setMax((source.getZRange() == null) ? Double.NaN : source.getZRange().getMax());

        // On a DssTinMetaData source these getters may trigger that source's lazy time loading.
        imageBegTime = (source.getImageBegTime() == null) ? null : new Date(source.getImageBegTime().getTime());
        imageEndTime = (source.getImageEndTime() == null) ? null : new Date(source.getImageEndTime().getTime());

        zUnits = source.getZUnits();
        zUnitsOriginal = source.getZUnitsOriginal();

        tinProviderClass = source.getTINProviderClass();
        triangleSlendernessRemovalRatio = source.getTriangleSlendernessRemovalRatio();

        this.dssDataType = source.getDssDataType();

        return true;
    }

    /**
     * Goes through the copy constructor, so the clone has its own DssDataObject copy and its own
     * Date objects.
     */
    @Override
    public ITINMetaData clone() {
        return new DssTinMetaData(this);
    }

    public int getMetaDataVersion() {
        return metaDataVersion;
    }

    public void setMetaDataVersion(int metaVers) {
        metaDataVersion = metaVers;
    }

    @Override
    public int getNumpnt() {
        return numPoints;
    }

    @Override
    public void setNumpnt(int numpnt) {
        numPoints = numpnt;
    }

    @Override
    public int getNumtri() {
        return numTriangles;
    }

    @Override
    public void setNumtri(int numtri) {
        numTriangles = numtri;
    }

    @Override
    public MinMaxBoxLL getLatLonRange() {
        return latLonRange;
    }

    @Override
    public MinMaxRange getZRange() {
        return zRange;
    }

    @Override
    public Date getImageBegTime() {
        // Loading happens only while the field is null, so once a value is cached no further
        // lookups are made. If the loaded start is, say, one hour after an end that is already
        // known, begin is pulled back to equal the end, so begin is never after end.
        try {
            if (imageBegTime == null) {
                DateRange timeSpan = dataObject.getMetadataTimespan();  //get time span from metadata
                imageBegTime = new Date(timeSpan.getStartDate().getTime());
                if (imageEndTime != null && imageBegTime.after(imageEndTime)) {
                    imageBegTime.setTime(imageEndTime.getTime());
                }
            }
        } catch (Exception ex1) {
            // Second source: the time span encoded in the DSS path.
            try {
                DateRange timeSpan = dataObject.getTimespanOfPath();  //get the time span from the path
                imageBegTime = new Date(timeSpan.getStartDate().getTime());
                if (imageEndTime != null && imageBegTime.after(imageEndTime)) {
                    imageBegTime.setTime(imageEndTime.getTime());
                }
            } catch (Exception e3) {
                // fall back to the end time
                if (imageEndTime != null) {
                    imageBegTime = new Date(imageEndTime.getTime());
                }

                java.util.logging.Logger.getLogger(this.getClass().getName()).log(Level.FINEST, e3.getMessage(), e3);
            }
        }

        return imageBegTime;
    }

    public void setImageBegTime(Date imageTime) {
        // imageTime must be non-null. The path is rebuilt from the end field directly, not through
        // getImageEndTime, so an end that has not been loaded yet is passed as null.
        imageBegTime = new Date(imageTime.getTime());

        String pathname = DssDataObject.createDssPathForDates(dataObject.getDssPath(), imageBegTime, imageEndTime, dataObject.getTimezoneForPath());
        dataObject = new DssDataObject(dataObject.getDssFileName(), pathname, dataObject.getTimezoneForPath());
    }

    @Override
    public Date getImageEndTime() {
        // Mirrors getImageBegTime: metadata span first, then the path span, then a copy of the
        // begin time. A loaded end earlier than a known begin is raised to equal the begin.
        try {
            if (imageEndTime == null) {
                DateRange timeSpan = dataObject.getMetadataTimespan();  //get time span from metadata
                imageEndTime = new Date(timeSpan.getEndDate().getTime());
                if (imageBegTime != null && imageEndTime.before(imageBegTime)) {
                    imageEndTime.setTime(imageBegTime.getTime());
                }
            }
        } catch (Exception e2) {
            try {
                DateRange timeSpan = dataObject.getTimespanOfPath();  //get the time span from the path
                imageEndTime = new Date(timeSpan.getEndDate().getTime());
                if (imageBegTime != null && imageEndTime.before(imageBegTime)) {
                    imageEndTime.setTime(imageBegTime.getTime());
                }
            } catch (Exception e3) {
                // fall back to the begin time
                if (imageBegTime != null) {
                    imageEndTime = new Date(imageBegTime.getTime());
                }

                java.util.logging.Logger.getLogger(this.getClass().getName()).log(Level.FINEST, e3.getMessage(), e3);
            }
        }

        return imageEndTime;
    }

    public void setImageEndTime(Date imageTime) {
        imageEndTime = new Date(imageTime.getTime());

        String pathname = DssDataObject.createDssPathForDates(dataObject.getDssPath(), imageBegTime, imageEndTime, dataObject.getTimezoneForPath());
        dataObject = new DssDataObject(dataObject.getDssFileName(), pathname, dataObject.getTimezoneForPath());
    }

    /**
     * Returns the element at index 2 of the split DSS path; any failure, such as a null or non-DSS
     * storage object or a short path, yields null.
     */
    public String getDataType() {
        try {
            ITINIdentifier id = this.getStorageObject();
            String[] pathArr = DssDataObject.splitPath(((DssDataObject)id).getDssPath());
            return pathArr[2];
        } catch (Exception io) {
            return null;
        }

    }

    /**
     * Empty: the data type is always read from the path.
     */
    public void setDataType(String dataType) {
    }

    public String getXYUnits() {
        // Units come only from the XY/LL converter, which is why setXYUnits has no body.
        return this.getStorageToLLConverter().getUnits();
    }

    public void setXYUnits(String units) {
    }

    public String getZUnits() {
        return zUnits;
    }

    public void setZUnits(String units) {
        zUnits = units;
    }

    public String getZUnitsOriginal() {
        return zUnitsOriginal;
    }

    public void setZUnitsOriginal(String units) {
        zUnitsOriginal = units;
    }

    public String getDataOrigin() {
        return dataOrigin;
    }

    public void setDataOrigin(String origin) {
        this.dataOrigin = origin;
    }

    /**
     * Always UnknownDataType; both setDataTypeCode overloads are empty.
     */
    public DATATYPECODE getDataTypeCode() {
        return ITINMetaData.DATATYPECODE.UnknownDataType;
    }

    public void setDataTypeCode(DATATYPECODE dtc) {
    }

    public void setDataTypeCode(int typeCode) {
    }

    public double getTriangleSlendernessRemovalRatio() {
        return triangleSlendernessRemovalRatio;
    }

    public void setTriangleSlendernessRemovalRatio(double ratio) {
        triangleSlendernessRemovalRatio = ratio;
    }

    public String getTitle() {
        return null;
    }

    public void setTitle(String str) {

    }

    public int getGageTypeCount() {
        return 0;
    }

    public void setGageTypeCount(int gtc) {
    }

    public List<GageInfo> getGageTypeMappings() {
        return gageTypeMappings;
    }

    public void setGageTypeMappings(List<GageInfo> gtm) {
    }

    @Override
    public void updateMetaDataFromGrid(ITINGrid tin) {
        // The hull extent must be computed before getHullExtentLL is read below.
        tin.computeHullExtent(true, false);
        // Counts and the z range are written to the metadata object the grid returns, while the
        // lat/lon box below is written to this object.
        tin.getTINMetaData().setNumpnt(tin.getTinPoints().size());
        tin.getTINMetaData().setNumtri(tin.getTriangles().size());

        // Created once; afterwards the existing box is updated in place, so holders of it see the
        // new extent.
        if (latLonRange == null) {
            latLonRange = new MinMaxBoxLL();
        }

        latLonRange.min().setLon(tin.getHullExtentLL().min().getLon());
        latLonRange.min().setLat(tin.getHullExtentLL().min().getLat());

        latLonRange.max().setLon(tin.getHullExtentLL().max().getLon());
        latLonRange.max().setLat(tin.getHullExtentLL().max().getLat());

        tin.getTINMetaData().getZRange().setMin(tin.getZRange().getMin());
        tin.getTINMetaData().getZRange().setMax(tin.getZRange().getMax());
    }

    /**
     *
     * @return the coordinate converter for XY/LL conversion
     */
    public ICoordinateConversion getStorageToLLConverter() {
        return storageToLLConverter;
    }

    /**
     *
     * @param converter coordinate converter for XY/LL conversion
     */
    public void setStorageToLLConverter(ICoordinateConversion converter) {
        storageToLLConverter = converter;
    }

    public void setStorageObject(ITINIdentifier id) {
        // Identifiers that are not DssDataObject are ignored without error.
        if (id instanceof DssDataObject) {
            this.dataObject = (DssDataObject) id;
        }

    }

    public ITINIdentifier getStorageObject() {
        return this.dataObject;
    }

    public GridType getGridType() {
        return GridType.UnGridded;
    }

    public void setGridType(GridType gridType) {
    }

    public Map<String, String> getMetadataDescription(TimeZone tz) {

        // assign the metadata fields
        final Map<String, String> metaFields = new LinkedHashMap<String, String>();
        metaFields.put("Read/Write Location", (getStorageObject() == null) ? "" : getStorageObject().toString());
        metaFields.put("Title", getTitle());
        metaFields.put("Data Origin", getDataOrigin());
        // Shown in hex, so version 10 appears as "0xa".
        metaFields.put("Version", "0x" + Integer.toHexString(getMetaDataVersion()));
        metaFields.put("Data Type", getDataType());
        metaFields.put("Type Code", getDataTypeCode().toString());
        metaFields.put("X-Y Storage Units", getXYUnits());
        metaFields.put("Grid Type", getGridType().toString());

        // Day, abbreviated month, four-digit year, 24-hour time without a colon, then the zone
        // name, rendered in the caller's zone rather than the data's encoding zone.
        final DateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy HHmm z");

        dateFormat.setTimeZone(tz);
        // Reading the times here can trigger their lazy loading.
        metaFields.put("Start Time", dateFormat.format(getImageBegTime()));
        metaFields.put("End Time", dateFormat.format(getImageEndTime()));
        metaFields.put("Source Time Zone for Reading", (getTimezoneOfDataEncoding() == null) ? "undefined" : getTimezoneOfDataEncoding().getDisplayName());

        if (getLatLonRange() != null) {
            metaFields.put("Longitude Range", Double.toString(getLatLonRange().min().getLon()) + " - " + Double.toString(getLatLonRange().max().getLon()));
            metaFields.put("Latitude Range", Double.toString(getLatLonRange().min().getLat()) + " - " + Double.toString(getLatLonRange().max().getLat()));
        }

        // Both bounds and the units are joined into one value, for example "0.0 - 12.5 mm" when
        // the units are mm.
        metaFields.put("Z Range", Double.toString(getZRange().getMin()) + " - " + Double.toString(getZRange().getMax()) + " " + getZUnits());
        metaFields.put("Storage Converter", getStorageToLLConverter().toString());

        metaFields.put("Mesh Point Count", Integer.toString(getNumpnt()));
        metaFields.put("Mesh Triangle Count", Integer.toString(getNumtri()));

        // This field shows the triangle slenderness removal ratio.
        metaFields.put("Effective Gage Distance", Double.toString(getTriangleSlendernessRemovalRatio()));

        metaFields.put("Parameter Type", (dssDataType == null) ? "" : dssDataType.toString());

        return metaFields;
    }

    public ITINGrid createTINGrid() {
        return new TinGridBase();
    }

    @Override
    public TimeZone getTimezoneOfDataEncoding() {
        // The time zone is held only by the data object, not by a field of this class.
        return dataObject.getTimezoneForPath();
    }

    @Override
    public void setTimezoneOfDataEncoding(TimeZone tz) {
        // Reading the times through their getters may load them before the path is rebuilt; the
        // new data object carries the new zone.
        String pathname = dataObject.createDssPathForDates(this.getImageBegTime(), this.getImageEndTime(), tz);
        dataObject = new DssDataObject(dataObject.getDssFileName(), pathname, tz);
    }

    public Date getLastModifiedTime(boolean forceLoad) {

        // Returns the cached value unless a reload is forced.
        if (lastModifiedTime != null && !forceLoad) {
            return lastModifiedTime;
        }

        // Cleared before reloading so that a failed reload cannot leave a stale value behind.
        lastModifiedTime = null;
        try {
            dataObject.getLastWrittenTime();
            lastModifiedTime = new Date(dataObject.getLastWrittenTime());
        } catch (Exception e) {
            // A failed read stores the earliest representable Date and caches it, so later calls
            // without forceLoad return it without retrying.
            lastModifiedTime = new Date(Long.MIN_VALUE);
        }

        return lastModifiedTime;
    }

    public void setLastModifiedTIme(Date lastModTime) {
        lastModifiedTime = lastModTime;
    }

    @Override
    public DssDataType getDssDataType() {
        return dssDataType;
    }

    /**
     * @param dssDataType the dssDataType to set
     */
    public void setDssDataType(DssDataType dssDataType) {
        this.dssDataType = dssDataType;
    }

}
