/*
 * Declares a provider's read settings, which select TIN identifiers of type T. They also carry the
 * time filter, the read constraints and the aggregation mode used to read those identifiers. A
 * STATIC selection is a fixed list, while a DYNAMIC one is found again, as
 * updateSelectedTinObjectListForDate does for a date. The stale and modified flags are kept
 * separately, and copySettings takes over another provider's values.
 */
package hec.metvue.util.interfaces.tin;

import hec.metvue.util.ioconstraints.ReadConstraints;
import hec.metvue.util.ioconstraints.TimeFilterSettings;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * A provider's settings for choosing and reading TINs, kept in preferences.
 *
 * @param <T> the kind of identifier the provider reads
 */
public interface ITINProviderReadSettings<T extends ITINIdentifier> {

    /** Key under which a read action puts its outcome. */
    String ReadActionReturnValuePropertyKey = "ReadActionReturnValue";

    /** How TINs read together are combined. */
    enum AggregationType { None, Temporal, Spatial, Both }

    /** Whether the selection is a fixed list or is found again on each read. */
    enum TINSELECTIONTYPE { STATIC, DYNAMIC }

    /** Which time zones a selection offers. */
    enum TimeZoneSelectionType { all, standard }

    String getProviderReadSettingsName();

    TimeFilterSettings getTimeFilterOptions();

    ReadConstraints getReadConstraints();

    AggregationType getAggregationType();

    void setAggregationType(AggregationType aggregationType);

    TINSELECTIONTYPE getSelectionType();

    void setSelectionType(TINSELECTIONTYPE selectionType);

    boolean isUseCachedSpatialTinsIfAvailable();

    void setUseCachedSpatialTinsIfAvailable(boolean useCachedSpatialTins);

    /** Takes the values of the other settings. */
    void copySettings(ITINProviderReadSettings otherSettings);

    void saveSettings() throws Exception;

    boolean isModified();

    boolean isStale();

    void setStale(boolean stale);

    /** The identifiers that the settings select. */
    List<T> getResultantDataObjects();

    Map<String, String> getMetadataDescription();

    /** Selects the TINs of the given date (dynamic selections) and returns them. */
    List<?> updateSelectedTinObjectListForDate(Date date);
}
