/*
 * Holds two independent optional overrides for a write. Both start null, which the getters
 * document as keeping the grid's own time zone and units. Passing null to a setter returns to that
 * behaviour.
 */
package hec.metvue.util.ioconstraints;

import java.util.TimeZone;

/**
 * Constraints on writing a TIN: the time zone and the units to write it in, when they are not the
 * grid's.
 */
public class WriteConstraints {
    private TimeZone _tzOverrideForWrite;
    private String _outputUnitsAliasOverride;

    /** The time zone to write in, or null for the grid's own. */
    public TimeZone getTzOverrideForWrite() {
        return _tzOverrideForWrite;
    }

    public void setTzOverrideForWrite(TimeZone tzOverrideForWrite) {
        _tzOverrideForWrite = tzOverrideForWrite;
    }

    /** The units to write the values in, or null for the grid's own. */
    public String getOutputUnitsAliasOverride() {
        return _outputUnitsAliasOverride;
    }

    public void setOutputUnitsAliasOverride(String outputUnitsAliasOverride) {
        _outputUnitsAliasOverride = outputUnitsAliasOverride;
    }
}
