/*
 * Holds the constraints a read applies and tracks whether they differ from what was last loaded or
 * saved. The time zone and the alternate-zone flag are kept here, while the spatial extents are
 * delegated to an ExtentsReadConstraint, and isModified combines both modified flags. loadSettings
 * and saveSettings move only the time zone, the flag and the extents through a preferences node,
 * and both reset the modified flag. The z unit override and the temporal aggregation method are
 * held in memory and passed on by the copy constructor.
 */
package hec.metvue.util.ioconstraints;

import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.primitives.MinMaxBox;

import java.io.File;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;
import java.util.prefs.Preferences;

/**
 * Constraints on reading a TIN: the spatial extents to read, the time zone to read its times in
 * when it is not the data's own, and a z unit to take in place of the stored one.
 */
public class ReadConstraints {
    /**
     * These are the preference keys. clearNodes removes exactly these plus the extents' own keys,
     * so a newly persisted field needs its key added there as well.
     */
    private static final String TIME_ZONE_KEY = "readtimezone";
    private static final String USE_ALTERNATE_TIME_ZONE_KEY = "usealternatetimezoneforread";

    private TimeZone _tzData;
    private boolean _useAlternateTimeZoneForRead;
    /**
     * Created eagerly so that the delegating methods have an object to call from construction
     * onward.
     */
    private ExtentsReadConstraint _extentsReadConstraint = new ExtentsReadConstraint();
    private String _zUnitOverride;
    private ITINGrid.COINCIDENTPOINTACTION _tinTemporalAggregationOverrideMethod;
    private boolean _modified;

    public ReadConstraints() {
    }

    /** Constraints reading in the given time zone, which is not used until asked for. */
    public ReadConstraints(TimeZone tzData) {
        _tzData = tzData;
    }

    /**
     * The extents are copied through ExtentsReadConstraint's copy constructor rather than sharing
     * the reference. _modified is not carried over, so the copy's own flag starts false.
     */
    public ReadConstraints(ReadConstraints other) {
        _tzData = other._tzData;
        _useAlternateTimeZoneForRead = other._useAlternateTimeZoneForRead;
        _extentsReadConstraint = new ExtentsReadConstraint(other._extentsReadConstraint);
        _zUnitOverride = other._zUnitOverride;
        _tinTemporalAggregationOverrideMethod = other._tinTemporalAggregationOverrideMethod;
    }

    public TimeZone getTzData() {
        return _tzData;
    }

    public void setTzData(TimeZone tzData) {
        // Objects.equals handles null on either side, so setting the same zone again, or null
        // twice, leaves the modified flag untouched.
        if (!Objects.equals(_tzData, tzData)) {
            _tzData = tzData;
            _modified = true;
        }
    }

    /** True when the times are read in getTzData() rather than the data's own zone. */
    public boolean isUseAlternateTimeZoneForRead() {
        return _useAlternateTimeZoneForRead;
    }

    public void setUseAlternateTimeZoneForRead(boolean useAlternateTimeZoneForRead) {
        if (_useAlternateTimeZoneForRead != useAlternateTimeZoneForRead) {
            _useAlternateTimeZoneForRead = useAlternateTimeZoneForRead;
            _modified = true;
        }
    }

    public ExtentsReadConstraint getExtentReadConstraint() {
        return _extentsReadConstraint;
    }

    public void setExtentsReadConstraint(ExtentsReadConstraint extentsReadConstraint) {
        // Unlike the other setters, this one marks the object modified even when the same object
        // is passed again.
        _extentsReadConstraint = extentsReadConstraint;
        _modified = true;
    }

    /** The extents to read in the converter's x,y, or null when no spatial constraint is active. */
    public MinMaxBox getRectConstraint(ICoordinateConversion conversion) {
        return _extentsReadConstraint.getRectConstraintForRead(conversion);
    }

    public boolean isRectIsUnion() {
        return _extentsReadConstraint.isRectIsUnion();
    }

    /** The z unit to take in place of the stored one, or null. */
    public String getZUnitOverride() {
        return _zUnitOverride;
    }

    public void setZUnitOverride(String zUnitOverride) {
        _zUnitOverride = zUnitOverride;
    }

    /** How coincident values are combined when TINs are added in time, or null for their data type's way. */
    public ITINGrid.COINCIDENTPOINTACTION getTinTemporalAggregationOverrideMethod() {
        return _tinTemporalAggregationOverrideMethod;
    }

    public void setTinTemporalAggregationOverrideMethod(ITINGrid.COINCIDENTPOINTACTION method) {
        _tinTemporalAggregationOverrideMethod = method;
    }

    public boolean isModified() {
        // A change made only inside the extents object still counts here, so callers need not
        // track it separately.
        return _modified || _extentsReadConstraint.isModified();
    }

    /** Adds labelled values of the constraints for display. */
    public void addConstraintsToMap(Map<String, String> map) {
        // The zone is listed only when it is actually used for reading; a zone held while the flag
        // is off is left out.
        if (_useAlternateTimeZoneForRead && _tzData != null) {
            map.put("Read Time Zone", _tzData.getID());
        }
        _extentsReadConstraint.addConstraintsToMap(map);
    }

    /** Reads the constraints from the node; shapefile paths are resolved against the directory. */
    public void loadSettings(Preferences node, File negotiatedFile) {
        String tz = node.get(TIME_ZONE_KEY, null);
        // A missing key keeps the zone already held, such as one given to the constructor, instead
        // of clearing it. The boolean below likewise defaults to its current value.
        _tzData = tz == null ? _tzData : TimeZone.getTimeZone(tz);
        _useAlternateTimeZoneForRead = node.getBoolean(USE_ALTERNATE_TIME_ZONE_KEY, _useAlternateTimeZoneForRead);
        _extentsReadConstraint.loadSettings(node, negotiatedFile);
        // Cleared last so that the values just read count as the saved state.
        _modified = false;
    }

    /** Writes the constraints to the node; shapefile paths are kept relative to the directory. */
    public void saveSettings(Preferences node, File negotiatedFile) {
        // A null zone removes the key, so a later load keeps its current zone rather than reading
        // an old one.
        if (_tzData == null) {
            node.remove(TIME_ZONE_KEY);
        } else {
            node.put(TIME_ZONE_KEY, _tzData.getID());
        }
        node.putBoolean(USE_ALTERNATE_TIME_ZONE_KEY, _useAlternateTimeZoneForRead);
        _extentsReadConstraint.saveSettings(node, negotiatedFile);
        _modified = false;
    }

    /** Removes the saved constraints from the node. */
    public static void clearNodes(Preferences node) {
        node.remove(TIME_ZONE_KEY);
        node.remove(USE_ALTERNATE_TIME_ZONE_KEY);
        ExtentsReadConstraint.clearNodes(node);
    }
}
