package hec.metvue.util.interfaces.prefs;

import hec.heclib.dss.DssDataType;
import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.interfaces.tin.ITINProviderWriteSettings;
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
}

