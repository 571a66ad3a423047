package hec.metvue.base.tin.io;

import hec.heclib.dss.DssDataType;
import hec.metvue.base.tin.io.modified.ucar.unidata.io.RandomAccessFile;
import hec.metvue.util.conversion.Geographic;
import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.interfaces.tin.ITINMetaData;
import hec.metvue.util.interfaces.tin.ITINProvider;
import hec.metvue.util.ioconstraints.ReadConstraints;
import hec.metvue.util.ioprovider.TinFileObject;
import hec.metvue.util.primitives.GageInfo;
import hec.metvue.util.primitives.MinMaxBoxLL;
import hec.metvue.util.primitives.MinMaxRange;
import hec.metvue.util.util.UnitConversion;

import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;

/**
 * Provides access to the primitive base for the layout of the header
 * information within the tin file.
 */
public abstract class TINDataFileHeaderBase implements ITINMetaData 
{
    // The file version.
    private int metaDataVersion;
        
    // The number of mesh points in the file. This includes points that have been deleted from use.
    private int pointCount;
    
    // The number of triangles in the file.
    private int triangleCount;
    
    // The lat-lon extent of the spatial data and the range of the Z values.
    private MinMaxBoxLL latLonRange;
    private MinMaxRange zRange;
    
    // The beginning of the time span the data represents.
    private Date imageBegTime = new Date();
    
    // The ending of the time span the data represents.
    private Date imageEndTime = new Date();
    
    // Indicates what kind of dataset this grid contains.
    private String dataType;
    
    // The horizontal coordinate units of the data.
    // The y units are kept equal to the x-y units.
    private String xyUnits;
    private String yUnits;    
    
    // The units of the stored values.
    private String zUnits;
    
    // A copy of zunits at time of reading for possible conversion to another set of zunits
    private String zUnitsOriginal;
    
    // Indicates where the data originated.
    private String dataOrigin;
    
    private ITINMetaData.DATATYPECODE dataTypeCode;
    
    // The effective gage distance used for edge triangles.
    private double triangleSlendernessRemovalRatio;
    
    // The location in the file of the beginning of the Title string.
    private int titleOffset;
    
    // One line summary title.
    private String title;
    
    // The number of gage type mappings.
    private int gageTypeCount;
    
    private short gageTypeFieldMeaning;
    
    // The location in the file of the gage type look-up table.
    private int gageTypeOffset;

    /**
     * Starts empty; setGageTypeMappings replaces the list reference rather than copying entries.
     */
    private List<GageInfo> gageTypeMappings = new ArrayList<GageInfo>();
    
     
    private int contourOffset;
    private int triangleOffset;
    private ICoordinateConversion storageToLLConverter;
    /**
     * Holds only a TinFileObject; setStorageObject drops other identifier types.
     */
    private TinFileObject storageObject;
    private ITINGrid.GridType gridType = ITINGrid.GridType.UnGridded;

    /**
     * Null means no encoding time zone was specified.
     */
    private TimeZone timezoneOfDataEncoding = null;
    /**
     * Cached file time; null means it has not been read yet.
     */
    private Date lastModifiedTime = null;
    private Class tinProviderClass;

    /**
     * Parameter type used until one is set or copied in.
     */
    private DssDataType dssDataType = DssDataType.PER_CUM;

    /**
     * Creates a header with default values.
     */
    public TINDataFileHeaderBase() {
        // Default extent is longitude -180 to 0 and latitude 0 to 90 until real data sets it.
        this.latLonRange = new MinMaxBoxLL();
        this.latLonRange.min().setLon(-180.);
        this.latLonRange.min().setLat(0.);
        this.latLonRange.max().setLon(0.);
        this.latLonRange.max().setLat(90.);

        this.zRange = new MinMaxRange();
        // NaN marks the Z range as not yet known; any comparison with NaN is false.
        this.zRange.setMin(Double.NaN);
        this.zRange.setMax(Double.NaN);

        this.dataType = "Unknown";

        this.xyUnits = UnitConversion.DEGREES_ANGLE_NAME;
        this.yUnits = UnitConversion.DEGREES_ANGLE_NAME;
        this.zUnits = "Unknown";
        this.zUnitsOriginal = "Unknown";

        this.dataOrigin = "Unknown";

        this.dataTypeCode = DATATYPECODE.UnknownDataType;
        this.triangleSlendernessRemovalRatio = 0.;
        // Initial title offset; readMetaData or setTitleOffset may replace it.
        this.titleOffset = 512;
        this.title = "Unknown";
        this.gageTypeOffset = 0;
        this.gageTypeCount = 0;
        this.gageTypeFieldMeaning = 0;
        this.tinProviderClass = null;
        this.storageToLLConverter = new Geographic();
    }

    /**
     * Copy Constructor
     * @param other the header to copy
     */
    public TINDataFileHeaderBase(TINDataFileHeaderBase other){
        // Ranges and dates are deep-copied, and a null in the source stays null.
        this.latLonRange = (other.latLonRange == null) ? null : new MinMaxBoxLL(other.latLonRange);
        this.zRange = (other.zRange == null) ? null : new MinMaxRange(other.zRange);
        this.dataType = other.dataType;
        this.xyUnits = other.xyUnits;
        this.yUnits = other.yUnits;
        this.zUnits = other.zUnits;
        this.zUnitsOriginal = other.zUnitsOriginal;
        this.dataTypeCode = other.dataTypeCode;
        this.dataType = other.dataType;
        this.dataOrigin = other.dataOrigin;
        this.triangleSlendernessRemovalRatio = other.triangleSlendernessRemovalRatio;
        this.title = other.title;
        this.imageBegTime = (other.imageBegTime == null) ? null : new Date(other.imageBegTime.getTime());
        this.imageEndTime = (other.imageEndTime == null) ? null : new Date(other.imageEndTime.getTime());
        this.timezoneOfDataEncoding = other.timezoneOfDataEncoding;
        // The converter reference is shared with the source, not cloned.
        this.storageToLLConverter = other.storageToLLConverter;
        this.tinProviderClass = other.tinProviderClass;
        this.metaDataVersion = other.metaDataVersion;
        this.titleOffset = other.titleOffset;
        this.gageTypeOffset = other.gageTypeOffset;
        this.gageTypeCount = other.gageTypeCount;
        this.gageTypeFieldMeaning = other.gageTypeFieldMeaning;
        this.gageTypeMappings = (other.gageTypeMappings == null) ? null : new ArrayList<GageInfo>(other.gageTypeMappings);
        this.contourOffset = other.contourOffset;
        this.triangleOffset = other.triangleOffset;
        this.storageObject = other.storageObject;
        this.gridType = other.gridType;
        this.pointCount = other.pointCount;
        this.triangleCount = other.triangleCount;

        this.tinProviderClass = other.getTINProviderClass();
        this.dssDataType = other.getDssDataType();
     }

    /**
     * equals compares exact classes, so a clone equals its source only if it is of the same
     * concrete class.
     */
    @Override
    public abstract TINDataFileHeaderBase clone();

    /**
     * Gets the TIN provider class, which is the default source for fetching data for this instance
     * @return one of the known classes that can provide TIN grid data
     */
    @Override
    public Class<? extends ITINProvider> getTINProviderClass() {
        return this.tinProviderClass;
    }

    /**
     * Set the data provider class, that is, the source for fetching data for this instance
     * @param providerClass one of the known classes that can provide TIN grid data
     */
    @Override
    public void setTINProviderClass(Class<? extends ITINProvider> providerClass) {
        this.tinProviderClass = providerClass;
    }

    /**
     * Copy this information from another MetaData instance to this instance
     * @param source the source 
     * @return true if the copy was successful
     */
    @Override
    public boolean copyMetaData(ITINMetaData source) {
        // Offsets, version, gage type fields and encoding time zone exist only on this base class,
        // so they are copied only when the source is one.
        if (source instanceof TINDataFileHeaderBase) {
            TINDataFileHeaderBase baseSource = (TINDataFileHeaderBase) source;

            this.metaDataVersion = baseSource.metaDataVersion;
            this.titleOffset = baseSource.titleOffset;
            this.gageTypeOffset = baseSource.gageTypeOffset;
            this.gageTypeCount = baseSource.gageTypeCount;
            this.gageTypeFieldMeaning = baseSource.gageTypeFieldMeaning;
            this.gageTypeMappings = (baseSource.gageTypeMappings == null) ? null : new ArrayList<GageInfo>(baseSource.gageTypeMappings);
            this.timezoneOfDataEncoding = baseSource.timezoneOfDataEncoding;
        }

        // Ranges are deep-copied so later edits to either header do not show up in the other.
        this.latLonRange = (source.getLatLonRange() == null) ? null : new MinMaxBoxLL(source.getLatLonRange());
        this.zRange = (source.getZRange() == null) ? null : new MinMaxRange(source.getZRange());
        // The source's begin and end times must be non-null; they are copied by value.
        this.imageBegTime = new Date(source.getImageBegTime().getTime());
        this.imageEndTime = new Date(source.getImageEndTime().getTime());
        this.dataType = source.getDataType();
        this.xyUnits = source.getXYUnits();
        // Y units are taken from the X-Y units to keep the two equal.
        this.yUnits = source.getXYUnits();
        this.zUnits = source.getZUnits();
        this.zUnitsOriginal = source.getZUnitsOriginal();
        this.dataOrigin = source.getDataOrigin();
        this.dataTypeCode = source.getDataTypeCode();
        this.triangleSlendernessRemovalRatio = source.getTriangleSlendernessRemovalRatio();
        this.title = source.getTitle();
        // The converter is cloned here, whereas the copy constructor shares the same converter
        // instance.
        this.storageToLLConverter = source.getStorageToLLConverter().clone();
        this.gridType = source.getGridType();
        this.pointCount = source.getNumpnt();
        this.triangleCount = source.getNumtri();

        this.tinProviderClass = source.getTINProviderClass();
        // A source storage object that is not a TinFileObject is ignored, leaving this header's
        // current one unchanged.
        this.setStorageObject(source.getStorageObject());
        this.dssDataType = source.getDssDataType();

        // Always true; failures surface only as exceptions.
        return true;
    }

    /**
     * Computes basic information from a grid instance, such as range values and point counts, and loads the information into the meta data
     * @param grid
     */
    @Override
    public void updateMetaDataFromGrid(ITINGrid grid) {

        // The assert runs only when assertions are enabled; otherwise a metadata object of another
        // type fails at the cast below with a ClassCastException.
        assert(grid.getTINMetaData() instanceof TINDataFileHeaderBase):
            "Error. In TINDataFileBase::UpdateTinHeaderInfo(). Grid metaData is " +
            "not an instance of TiINDataFileHeaderBase";

        // updates with actual values
        grid.computeHullExtent(true, false);

        // Everything here updates the grid's own metadata object, not this instance, unless the
        // two are the same object.
        grid.getTINMetaData().setNumpnt(grid.getTinPoints().size());
        grid.getTINMetaData().setNumtri(grid.getTriangles().size());

        ((TINDataFileHeaderBase)grid.getTINMetaData()).setGageTypeCount(grid.getTINMetaData().getGageTypeMappings().size());

        // Values are copied into the existing range objects, so the grid's metadata must already
        // hold non-null lat-lon and Z ranges.
        grid.getTINMetaData().getLatLonRange().min().setLon(grid.getHullExtentLL().min().getLon());
        grid.getTINMetaData().getLatLonRange().min().setLat(grid.getHullExtentLL().min().getLat());
        grid.getTINMetaData().getLatLonRange().max().setLon(grid.getHullExtentLL().max().getLon());
        grid.getTINMetaData().getLatLonRange().max().setLat(grid.getHullExtentLL().max().getLat());
        grid.getTINMetaData().getZRange().setMin(grid.getZRange().getMin());
        grid.getTINMetaData().getZRange().setMax(grid.getZRange().getMax());
        grid.getTINMetaData().setNumpnt(grid.getTinPoints().size());
        grid.getTINMetaData().setNumtri(grid.getTriangles().size());
    }


    /**
     * Read the meta data from a file matching the format used for TIN. Note that the file is left open in both ready and error cases. 
     * It is the responsibility of the caller to close the file to prevent leaks.
     * Note also that the file pointer position is not guaranteed to remain or be restored to the position at the start of the method.
     * @param raf file to read
     * @param readConstraints extent constraints for Z contained in the file
     * @throws Exception 
     */
    public abstract void readMetaData(RandomAccessFile raf, ReadConstraints readConstraints) throws Exception;

    /**
     * Write the meta data to a file matching the format used for TIN.
     * @param raf file to write
     * @param timezone the timezone to use when encoding data that has timestamps
     * @throws Exception 
     */
    public abstract void writeMetaData(RandomAccessFile raf, TimeZone timezone) throws Exception;

    @Override
    public int getMetaDataVersion() {
        return this.metaDataVersion;
    }

    public void setMetaDataVersion(int val) {
        this.metaDataVersion = val;
    }

    @Override
    public int getNumpnt() {
        return this.pointCount;
    }

    @Override
    public void setNumpnt( int val) {
        this.pointCount = val;
    }


    @Override
    public int getNumtri() {
        return this.triangleCount;
    }

    @Override
    public void setNumtri( int val) {
        this.triangleCount = val;
    }

    @Override
    public MinMaxBoxLL getLatLonRange() {
        return this.latLonRange;
    }

    public void setLatLonRange(MinMaxBoxLL val) {

        this.latLonRange = val;
    }

    @Override
    public MinMaxRange getZRange() {
        return this.zRange;
    }

    public void setZRange(MinMaxRange val) {
        this.zRange = val;
    }

    @Override
    public Date getImageBegTime() {
        return this.imageBegTime;
    }

    @Override
    public void setImageBegTime( final Date val) {
        this.imageBegTime = val;
    }

    @Override
    public Date getImageEndTime() {
        return this.imageEndTime;
    }

    @Override
    public void setImageEndTime( final Date val) {
        this.imageEndTime = val;
    }

    @Override
    public String getDataType() {
        return this.dataType;
    }

    @Override
    public void setDataType(final String val) {
        this.dataType = val;
    }

    @Override
    public String getXYUnits() {
        return this.xyUnits;
    }

    /**
     * X and Y units are always set together so they stay equal.
     */
    public void setXYUnits(String val) {
        this.xyUnits = val;
        this.yUnits = val;
    }

    @Override
    public String getZUnits() {
        return this.zUnits;
    }

    @Override
    public void setZUnits(final String val) {
        this.zUnits = val;
    }

    @Override
    public String getZUnitsOriginal() {
        return this.zUnitsOriginal;
    }

    @Override
    public void setZUnitsOriginal(final String val) {
        this.zUnitsOriginal = val;
    }

    @Override
    public String getDataOrigin() {
        return this.dataOrigin;
    }

    @Override
    public void setDataOrigin(final String val) {
        this.dataOrigin = val;
    }

    @Override
    public ITINMetaData.DATATYPECODE getDataTypeCode() {
        return this.dataTypeCode;
    }

    @Override
    public void setDataTypeCode(final ITINMetaData.DATATYPECODE val) {
        this.dataTypeCode = val;
    }

    @Override
    public double getTriangleSlendernessRemovalRatio() {
        return this.triangleSlendernessRemovalRatio;
    }

    public void setTriangleSlendernessRemovalRatio(double val) {
        this.triangleSlendernessRemovalRatio = val;
    }

    @Override
    public String getTitle() {
        return this.title;
    }

    @Override
    public void setTitle(final String val) {
        this.title = val;
    }

    @Override
    public int getGageTypeCount() {
        return this.gageTypeCount;
    }

    public void setGageTypeCount(int val) {
        this.gageTypeCount = val;
    }

    public short getGageTypeFieldMeaning() {
        return this.gageTypeFieldMeaning;
    }

    public void setGageTypeFieldMeaning(short val) {
        this.gageTypeFieldMeaning = val;
    }

    @Override
    public List<GageInfo> getGageTypeMappings() {
    return this.gageTypeMappings;
    }

    @Override
    public void setGageTypeMappings(List<GageInfo> val) {
        this.gageTypeMappings = val;
    }


    public int getContourOffset() {
        return this.contourOffset;
    }

    public void setContourOffset(int val) {
        this.contourOffset = val;
    }

     public int getTriangleOffset() {
        return this.triangleOffset;
    }

    public void setTriangleOffset(int val) {
        this.triangleOffset = val;
    }

    public int getTitleOffset() {
        return this.titleOffset;
    }

    public void setTitleOffset(int val) {
        this.titleOffset = val;
    }

     public int getGageTypeOffset() {
        return this.gageTypeOffset;
    }

    public void setGageTypeOffset(int val) {
        this.gageTypeOffset = val;
    }

    /**
     * Converts a stored integer code to the enum through valueFromInt.
     */
    public void setDataTypeCode(int val) {
        this.dataTypeCode = ITINMetaData.DATATYPECODE.valueFromInt(val);
    }

    @Override
    public ICoordinateConversion getStorageToLLConverter(){
        return this.storageToLLConverter;
    }

    @Override
    public void setStorageToLLConverter(ICoordinateConversion val){
        this.storageToLLConverter = val;
    }

    @Override
    public ITINIdentifier getStorageObject() {
        return this.storageObject;
    }

    @Override
    public void setStorageObject(ITINIdentifier val) {
        // Anything that is not a TinFileObject, null included, is ignored and the previous storage
        // object is kept.
        if (val instanceof TinFileObject) {
            this.storageObject = (TinFileObject)val;
        }
    }

    @Override
    public ITINGrid.GridType getGridType() {
        return gridType;
    }

    @Override
    public void setGridType(ITINGrid.GridType itinGrid2GridType) {
       this.gridType = itinGrid2GridType;
    }

    /**
     * Returns the timezone to use when encoding data with timestamps from the file info
     * @return the time zone. Null if not specified.
     */
    @Override
    public TimeZone getTimezoneOfDataEncoding() {
        return this.timezoneOfDataEncoding;
    }

    /**
     * Returns the last modified date associated to this instance, from the persistent tin file.
     * Not the in-memory instance 
     * @param forceRefresh if true, forces a re-load of the last modified date from the file system
     * @return the last modified time, or a date of Long.MIN_VALUE if it could not be obtained from the file system.
     */
    public Date getLastModifiedTime(boolean forceRefresh) {

        // The file time is read once and cached; later calls reuse it until forceRefresh is true
        // or setLastModifiedTIme replaces it.
        if (lastModifiedTime == null || forceRefresh) {
            // Cleared first so that a failed read can never leave the previously cached time in
            // place.
            lastModifiedTime = null;   // clear in case of failure
            try {

                // With no storage object set this throws inside the try, so the caller gets the
                // Long.MIN_VALUE sentinel rather than an exception.
                Path path = storageObject.getFile().toPath();

                // NOFOLLOW_LINKS means that if the path is a symbolic link, the link's own time is
                // returned, not its target's.
                Map<String, Object> view = Files.readAttributes(path,
                   "lastModifiedTime", LinkOption.NOFOLLOW_LINKS);

                FileTime time;
                time = (FileTime)view.get("lastModifiedTime");
                lastModifiedTime = new Date(time.toMillis());
            } catch (Exception e) {

                // we don't allow null to be returned so we are using this as the 'flag' to indicate an error getting the last modified date
                lastModifiedTime = new Date(Long.MIN_VALUE);
            }
        }

        // A failure sentinel is cached like a real time, so it keeps being returned until a forced
        // refresh succeeds.
        return lastModifiedTime;
    }

    public void setLastModifiedTIme(Date val) {
        this.lastModifiedTime = val;
    }

    /**
     * Set the timezone to use when encoding data with timestamps from the file info.
     * @param timezone may be null
     */
    @Override
    public void setTimezoneOfDataEncoding(TimeZone timezone) {
        this.timezoneOfDataEncoding = timezone;
    }

    @Override
    public String toString() {

        StringBuilder result = new StringBuilder();
       
        result.append("\r\n\r\nBase info: ");
        result.append("\r\nTitle: ").append(this.title);
        // Version is printed in hex, so a version of 256 shows as 0x100.
        result.append("\r\nRainFileVersion: 0x").append(Integer.toHexString(this.metaDataVersion));
        result.append("\r\nPoint Count (includes deleted points): ").append(this.pointCount);
        result.append("\r\nTriangle Count: ").append(this.triangleCount);
        // Both ranges must be non-null here, or toString throws a NullPointerException.
        result.append("\r\nSpatial Extent: ").append(this.latLonRange.toString());
        result.append("\r\nMeasuement Extent: ").append(this.zRange.toString());
        // Times are printed as raw milliseconds since the epoch, not formatted dates.
        result.append("\r\nStart Time: ").append(this.imageBegTime.getTime());
        result.append("\r\nEnd Time: ").append(this.imageEndTime.getTime());
        result.append("\r\nDate Type: ").append(this.dataType);
        result.append("\r\nX Units: ").append(this.xyUnits);
        result.append("\r\nY Units: ").append(this.yUnits);
        result.append("\r\nMeasurement Units: ").append(this.zUnits);
        result.append("\r\nOriginal Measurement Units: ").append(this.zUnitsOriginal);
        result.append("\r\nDate Origin: ").append(this.dataOrigin);
        result.append("\r\nDate Type Code: ").append(this.dataTypeCode);
        result.append("\r\nDate Type: ").append(this.dataType);
        result.append("\r\nEffective Gage Distance (for edge triangles): ").append(this.triangleSlendernessRemovalRatio);
        result.append("\r\nGage Type Count: ").append(this.gageTypeCount);

        result.append("\r\nParameter Type: ").append(dssDataType);

        return result.toString();
    }
    
    /**
     * Create a description of the metadata fields for the instance, formatted for presentation to users
     * @param timezone the timezone to use for any timezone sensitive meta data fields
     * @return the field descriptions keyed by field name, in display order
     */
    @Override
    public Map<String, String> getMetadataDescription(TimeZone timezone) {
        // LinkedHashMap keeps insertion order, which is the display order promised to callers.
        Map<String, String> result = new LinkedHashMap<>();

        // Empty text stands in when no storage object is set.
        result.put("Read/Write Location", this.getStorageObject() == null ? "" : this.getStorageObject().toString());
        result.put("Title", this.getTitle());
        result.put("Data Origin", this.getDataOrigin());
        result.put("Version", "0x" + Integer.toHexString(this.getMetaDataVersion()));
        result.put("Data Type", this.getDataType());
        result.put("Type Code", this.getDataTypeCode().toString());
        result.put("X-Y Storage Units", this.getXYUnits());
        result.put("Grid Type", this.getGridType().toString());
  
        // A new formatter per call, because SimpleDateFormat is not thread-safe. HHmm gives hours
        // and minutes with no separator, such as 1430.
        DateFormat df = new SimpleDateFormat("dd MMM yyyy HHmm z");
        // Times are shown in the caller's time zone; the zone the data was encoded in is listed
        // separately below.
        df.setTimeZone(timezone);
        result.put("Start Time", df.format(this.getImageBegTime()));
        result.put("End Time", df.format(this.getImageEndTime()));
        
        // A null encoding time zone is shown as "undefined".
        result.put("Source Time Zone for Reading",  this.getTimezoneOfDataEncoding() == null ? "undefined" : this.getTimezoneOfDataEncoding().getDisplayName());

        result.put("Longitude Range", Double.toString(this.getLatLonRange().min().getLon()) + " - " + Double.toString(this.getLatLonRange().max().getLon()));
        result.put("Latitude Range", Double.toString(this.getLatLonRange().min().getLat()) + " - " + Double.toString(this.getLatLonRange().max().getLat()));
        // Unknown Z limits show as "NaN - NaN" followed by the units.
        result.put("Z Range", Double.toString(this.getZRange().getMin()) + " - " + Double.toString(this.getZRange().getMax()) + " " + this.getZUnits());
        result.put("Storage Converter", this.getStorageToLLConverter().toString());
        result.put("Mesh Point Count", Integer.toString(this.getNumpnt()));
        result.put("Mesh Triangle Count", Integer.toString(this.getNumtri()));
        result.put("Effective Gage Distance", Double.toString(this.getTriangleSlendernessRemovalRatio()));
          
        // Empty text stands in when no parameter type is set.
        result.put("Parameter Type", dssDataType == null ? "" : dssDataType.toString());

        return result;
    }

    @Override
    public int hashCode() {

        // Keep in step with equals: both use the same field set. Offsets, version, encoding time
        // zone, converter, gage type mappings and last modified time are left out, so headers
        // differing only in these hash and compare equal.
        int hash = 7;
        hash = 13 * hash + this.pointCount;
        hash = 13 * hash + this.triangleCount;
        hash = 13 * hash + Objects.hashCode(this.latLonRange);
        hash = 13 * hash + Objects.hashCode(this.zRange);
        hash = 13 * hash + Objects.hashCode(this.imageBegTime);
        hash = 13 * hash + Objects.hashCode(this.imageEndTime);
        hash = 13 * hash + Objects.hashCode(this.dataType);
        hash = 13 * hash + Objects.hashCode(this.xyUnits);
        hash = 13 * hash + Objects.hashCode(this.yUnits);
        hash = 13 * hash + Objects.hashCode(this.zUnits);
        hash = 13 * hash + Objects.hashCode(this.zUnitsOriginal);
        hash = 13 * hash + Objects.hashCode(this.dataOrigin);
        hash = 13 * hash + Objects.hashCode(this.dataTypeCode);
        // Folds the 64 bits of the double into 32, giving the same value as Double.hashCode.
        hash = 13 * hash + (int) (Double.doubleToLongBits(this.triangleSlendernessRemovalRatio) ^ (Double.doubleToLongBits(this.triangleSlendernessRemovalRatio) >>> 32));
        hash = 13 * hash + Objects.hashCode(this.title);
        hash = 13 * hash + this.gageTypeCount;
        hash = 13 * hash + this.gageTypeFieldMeaning;
        hash = 13 * hash + Objects.hashCode(this.storageObject);
        hash = 13 * hash + Objects.hashCode(this.gridType);
        hash = 13 * hash + Objects.hashCode(this.tinProviderClass);

        hash = 13 * hash + Objects.hashCode(this.dssDataType);

        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        // Exact class match, so instances of two different subclasses are never equal even with
        // identical fields.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final TINDataFileHeaderBase other = (TINDataFileHeaderBase) obj;
        if (this.pointCount != other.pointCount) {
            return false;
        }
        if (this.triangleCount != other.triangleCount) {
            return false;
        }
        if (!Objects.equals(this.latLonRange, other.latLonRange)) {
            return false;
        }
        if (!Objects.equals(this.zRange, other.zRange)) {
            return false;
        }
        if (!Objects.equals(this.imageBegTime, other.imageBegTime)) {
            return false;
        }
        if (!Objects.equals(this.imageEndTime, other.imageEndTime)) {
            return false;
        }
        if (!Objects.equals(this.dataType, other.dataType)) {
            return false;
        }
        if (!Objects.equals(this.xyUnits, other.xyUnits)) {
            return false;
        }
        if (!Objects.equals(this.yUnits, other.yUnits)) {
            return false;
        }
        if (!Objects.equals(this.zUnits, other.zUnits)) {
            return false;
        }
        if (!Objects.equals(this.zUnitsOriginal, other.zUnitsOriginal)) {
            return false;
        }
        if (!Objects.equals(this.dataOrigin, other.dataOrigin)) {
            return false;
        }
        if (this.dataTypeCode != other.dataTypeCode) {
            return false;
        }
        // Bit comparison makes NaN equal NaN and 0.0 differ from -0.0, matching the bits used in
        // hashCode.
        if (Double.doubleToLongBits(this.triangleSlendernessRemovalRatio) != Double.doubleToLongBits(other.triangleSlendernessRemovalRatio)) {
            return false;
        }
        if (!Objects.equals(this.title, other.title)) {
            return false;
        }
        if (this.gageTypeCount != other.gageTypeCount) {
            return false;
        }
        if (this.gageTypeFieldMeaning != other.gageTypeFieldMeaning) {
            return false;
        }
        if (!Objects.equals(this.storageObject, other.storageObject)) {
            return false;
        }
        if (this.gridType != other.gridType) {
            return false;
        }
        // A null provider class equals only another null.
        if (this.tinProviderClass == null ? other.tinProviderClass != null : !this.tinProviderClass.equals(other.tinProviderClass)) {
            return false;
        }
        return dssDataType == null ? other.dssDataType == null : dssDataType.equals(other.dssDataType);
    }


    @Override
    public DssDataType getDssDataType() {
        return dssDataType;
    }

    /**
     * Sets the dss data type
     * @param dssDataType the dss data type
     */
        @Override
    public void setDssDataType(DssDataType dssDataType) {
        this.dssDataType = dssDataType;
    }
}
