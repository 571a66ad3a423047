/*
 * Holds the temporal TIN tool's settings: an alternating switch, pattern name, start and end
 * dates, output interval and DSS data type. The static getOutputIdentifiers splits a time window
 * into fixed steps. It asks the write settings for one output object per step and stamps each
 * object with its step's span.
 */
package hec.metvue.util.interfaces.prefs;

import hec.heclib.dss.DssDataType;
import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.interfaces.tin.ITINProviderWriteSettings;
import hec.metvue.util.util.DateRange;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.NavigableMap;
import java.util.TimeZone;

/**
 * Settings of the temporal TIN tool of a map panel.
 */
public interface ITemporalTINTransformationSettings {
    IMapPanelSettings getMapPanelSettings();
    boolean isAlternating();
    void setAlternating( boolean alternating );
    String getPatternName();
    void setPatternName( String patternName );
    Date getStartDate();
    void setStartDate( Date startDate );
    Date getEndDate();
    void setEndDate( Date endDate );
    void saveSettings();
    void copyFromSettings( ITemporalTINTransformationSettings settings );
    void setParent( IMapPanelSettings parent );
    long getOutputTimeInterval();
    void setOutputTimeInterval( long outputTimeInterval );
    List<ITINIdentifier> getOutputIdentifiers( ITINProviderWriteSettings parent, ITINIdentifier source, TimeZone tz, boolean useSourceTimeZone );
    NavigableMap<Date, Double> getTransformationWeights( Date startDate, Date endDate );
    String getOutputTimeIntervalName();
    DssDataType getOutputDataType();
    void setOutputDataType(DssDataType outputDataType);

    /**
     * The objects the transformation writes: one a step of the given interval from start to end,
     * each made by the write settings from the source and given its step's time span.
     */
    static List<ITINIdentifier> getOutputIdentifiers(Date start, Date end, long interval, ITINProviderWriteSettings parent,
            ITINIdentifier source, TimeZone tz, boolean useSourceTimeZone) {
        List<ITINIdentifier> ids = new ArrayList<>();
        // UTC is used unless useSourceTimeZone is set and tz is given, so a null tz falls back to
        // UTC even when the source zone is asked for.
        TimeZone zone = !useSourceTimeZone || tz == null ? TimeZone.getTimeZone("UTC") : tz;
        int index = 0;
        // A zero or negative interval gives an empty list. A window from 0 to 10 with interval 4
        // yields steps at 0, 4 and 8, and the last step runs past the end to 12.
        for (long t = start.getTime(); interval > 0 && t < end.getTime(); t += interval) {
            // Each object is keyed to its step's end time, t plus interval, with the current time
            // as the second date. The index counts every step attempted, so a step that returns
            // null still uses up its index.
            ITINIdentifier id = parent.getDiscreteTinStorageObject(source, new Date(t + interval), new Date(), 0, index++, zone);
            // A null from the write settings drops that step from the result.
            if (id != null) {
                id.setTinTimespan(new DateRange(new Date(t), new Date(t + interval)));
                ids.add(id);
            }
        }
        return ids;
    }
}
