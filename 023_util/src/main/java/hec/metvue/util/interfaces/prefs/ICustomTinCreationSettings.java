/*
 * Holds the inputs of a custom TIN build: title, start and end dates with a time zone, data type,
 * Z units, coordinate system, how Z values are given, and the output control file, grid type and
 * WKT. The time-series mapping keys each TIN point to a String array. isValid gives one yes-or-no
 * check over the whole set, and saveSettings stores it.
 */
package hec.metvue.util.interfaces.prefs;

import hec.metvue.util.interfaces.coordinate.ICoordinateSystemDefinition;
import hec.metvue.util.interfaces.prefs.IGage2TinOptions.GridType;
import hec.metvue.util.interfaces.tin.ITINPoint;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;

/**
 * Settings of the tool that builds a TIN from DSS gage records.
 */
public interface ICustomTinCreationSettings {
    /** Whether the Z values come from one image or a time series. */
    enum ZValueSpecificationType { SingleImage, TimeSeries }

    void saveSettings();
    String getTitle();
    void setTitle(String s);
    Date getStartDate();
    void setStartDate(Date d);
    Date getEndDate();
    void setEndDate(Date d);
    String getDataType();
    void setDataType(String s);
    String getZUnits();
    void setZUnits(String s);
    ICoordinateSystemDefinition getCoordinateSystem();
    void setCoordinateSystem(ICoordinateSystemDefinition cs);
    TimeZone getTimeZone();
    void setTimeZone(TimeZone tz);
    ZValueSpecificationType getZValueSpecificationType();
    void setZValueSpecificationType(ZValueSpecificationType ztype);
    String getOutputControlFile();
    void setOutputControlFile(String ctlfile);
    /**
     * Keys are ITINPoint objects, so lookups depend on how the map compares those points.
     */
    Map<ITINPoint, String[]> getTimeSeriesMapping();
    void setTimeSeriesMapping(Map<ITINPoint, String[]> mapping);
    IMapPanelSettings getParent();
    /**
     * Lets these settings be attached to a different map panel after creation.
     */
    void setParent(IMapPanelSettings parent);
    /**
     * GridType comes from IGage2TinOptions, so both tools share one set of grid choices.
     */
    GridType getOutputGridType();
    void setOutputGridType(GridType outputGridType);
    String getOutputWkt();
    void setOutputWkt(String outputWkt);
    boolean isValid();
}

