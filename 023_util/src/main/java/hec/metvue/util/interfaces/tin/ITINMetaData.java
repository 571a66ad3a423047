/*
 * Declares the metadata contract of a TIN and two pieces of logic that every implementation
 * shares. A provider class recorded here reads the data, and the storage object says where the
 * data lives. The storage-to-LL converter maps stored x,y to latitude and longitude.
 * updateMetaDataFromGrid pulls counts and ranges from a loaded grid, and createTINGrid goes the
 * other way by building an empty grid of the kind described. inferDssDataTypeFromMetaData derives
 * a DSS data type from the free-text data type, and isMetadataFullyInitialized tells whether the
 * time window has been filled.
 */
package hec.metvue.util.interfaces.tin;

import hec.heclib.dss.DssDataType;
import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.primitives.GageInfo;
import hec.metvue.util.primitives.MinMaxBoxLL;
import hec.metvue.util.primitives.MinMaxRange;
import hec.metvue.util.util.DataType;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * What is known of a TIN without its points: its time window, ranges, units, type, where it is
 * stored and which provider reads it.
 */
public interface ITINMetaData extends Cloneable {

    /** Codes of special data types. */
    enum DATATYPECODE {
        /**
         * The order of declaration fixes the integer codes that valueFromInt reads: 0 is
         * UnknownDataType, 1 is CalibratedRaderData and 2 is RadarRainfallDifferenceData.
         * Reordering these constants changes what stored integers mean.
         */
        UnknownDataType, CalibratedRaderData, RadarRainfallDifferenceData;

        /** The code stored as the integer i (its ordinal); UnknownDataType for any other value. */
        public static DATATYPECODE valueFromInt(int i) {
            // Input out of range falls back rather than throwing. For example, 2 gives
            // RadarRainfallDifferenceData, while 3 or -1 gives UnknownDataType.
            return i >= 0 && i < values().length ? values()[i] : UnknownDataType;
        }
    }

    DssDataType getDssDataType();

    void setDssDataType(DssDataType dssDataType);

    Class<? extends ITINProvider> getTINProviderClass();

    void setTINProviderClass(Class<? extends ITINProvider> provider);

    /** Copies the values of the given metadata into this one; true when it did. */
    boolean copyMetaData(ITINMetaData theMetaData);

    ITINMetaData clone();

    int getMetaDataVersion();

    void setMetaDataVersion(int metaDataVersion);

    int getNumpnt();

    void setNumpnt(int numpnt);

    int getNumtri();

    void setNumtri(int numtri);

    MinMaxBoxLL getLatLonRange();

    MinMaxRange getZRange();

    Date getImageBegTime();

    void setImageBegTime(Date imageBegTime);

    Date getImageEndTime();

    void setImageEndTime(Date imageEndTime);

    String getDataType();

    void setDataType(String dataType);

    String getXYUnits();

    void setXYUnits(String xyUnits);

    String getZUnits();

    void setZUnits(String zUnits);

    String getZUnitsOriginal();

    void setZUnitsOriginal(String zUnitsOriginal);

    String getDataOrigin();

    void setDataOrigin(String dataOrigin);

    DATATYPECODE getDataTypeCode();

    void setDataTypeCode(DATATYPECODE eType);

    void setDataTypeCode(int iType);

    double getTriangleSlendernessRemovalRatio();

    void setTriangleSlendernessRemovalRatio(double minRemovedDimensionRatio);

    String getTitle();

    void setTitle(String title);

    int getGageTypeCount();

    void setGageTypeCount(int gageTypeCount);

    List<GageInfo> getGageTypeMappings();

    void setGageTypeMappings(List<GageInfo> gageTypeMappings);

    /** Takes the counts and ranges of the given grid. */
    void updateMetaDataFromGrid(ITINGrid tinGrid);

    ICoordinateConversion getStorageToLLConverter();

    void setStorageToLLConverter(ICoordinateConversion converter);

    void setStorageObject(ITINIdentifier newStorageObject);

    ITINIdentifier getStorageObject();

    ITINGrid.GridType getGridType();

    void setGridType(ITINGrid.GridType aGridType);

    /** Labelled values for display, times given in the time zone. */
    Map<String, String> getMetadataDescription(TimeZone aTimeZone);

    /** A new empty grid of the kind this metadata describes. */
    ITINGrid createTINGrid();

    TimeZone getTimezoneOfDataEncoding();

    void setTimezoneOfDataEncoding(TimeZone theTimezoneOfEncoding);

    Date getLastModifiedTime(boolean assumeNonNull);

    void setLastModifiedTIme(Date lastModifiedTime);

    /**
     * The DSS data type of the metadata's kind of data (precipitation is period cumulative,
     * temperature instantaneous, ...); period cumulative when the kind is not known.
     */
    static DssDataType inferDssDataTypeFromMetaData(ITINMetaData metaData) {
        // The exact-name lookup runs first so that a full match wins over a looser one. The
        // contains lookup runs only when the exact lookup finds nothing.
        DataType type = DataType.getDataTypeFromName(metaData.getDataType());
        if (type == null) {
            type = DataType.getDataTypeFromNameIfContains(metaData.getDataType());
        }
        // When neither lookup yields a type, the result is PER_CUM. Otherwise the type's default
        // parameter type string is converted with DssDataType.fromString.
        return type == null ? DssDataType.PER_CUM : DssDataType.fromString(DataType.getDefaultParameterType(type));
    }

    /** True when the begin and end times of the image are known. */
    default boolean isMetadataFullyInitialized() {
        // Only the two image times are checked, so counts, ranges and units may still be unset
        // when this returns true.
        return getImageBegTime() != null && getImageEndTime() != null;
    }
}
