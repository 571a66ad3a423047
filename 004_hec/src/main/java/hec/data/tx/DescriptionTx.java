/*
 * Describes one time series of an office. The constructor parses and checks the identifier once,
 * keeps its first part as a LocationID, and rejects malformed identifiers early. The other
 * settings are plain mutable fields with defaults meaning "not set" or "active". Equality and
 * hashing use only the identifier with case ignored, so two descriptions of the same series match
 * in sets and maps even when their offsets, zones or privileges differ.
 */
package hec.data.tx;

/**
 * The description of a time series of an office: its identifier ("location.parameter.type.interval.duration.version",
 * the location "base-sub"), the offset of its values into their interval (seconds), its local time zone, whether it
 * is active and the user's privileges on it (4 read, 2 write). Identifiers are the same whatever their case.
 */
public class DescriptionTx {
    private final String _officeId;
    private final String _timeSeriesId;
    private final LocationID _locationId;
    /**
     * Integer.MIN_VALUE until set, which marks "no offset".
     */
    private int _utcIntervalOffset = Integer.MIN_VALUE;
    private String _localRegularTimeZone;
    private boolean _active = true;
    private int _userPrivilege;

    /** @throws IllegalArgumentException when the identifier has not its six parts */
    public DescriptionTx(String officeId, String timeSeriesId) {
        // The limit -1 keeps trailing empty parts. So "a.b.c.d.e." splits into six parts and
        // passes, while "a.b.c.d.e" gives five and is rejected; a null identifier throws
        // NullPointerException.
        String[] parts = timeSeriesId.split("\\.", -1);
        if (parts.length != 6 || parts[0].isEmpty()) {
            throw new IllegalArgumentException("not a time series identifier: " + timeSeriesId);
        }
        _officeId = officeId;
        _timeSeriesId = timeSeriesId;
        // The first of the six parts is the location, for example "base-sub".
        _locationId = new LocationID(parts[0]);
    }

    public String getOfficeId() {
        return _officeId;
    }

    public LocationID getLocationID() {
        return _locationId;
    }

    /** Seconds; Integer.MIN_VALUE or MAX_VALUE when there is none. */
    public int getUtcIntervalOffset() {
        return _utcIntervalOffset;
    }

    public void setUtcIntervalOffset(int seconds) {
        _utcIntervalOffset = seconds;
    }

    /** The offset in minutes; the marks of no offset as they are. */
    public int getUtcIntervalOffsetInMinutes() {
        if (_utcIntervalOffset == Integer.MIN_VALUE || _utcIntervalOffset == Integer.MAX_VALUE) {
            return _utcIntervalOffset;
        }
        // Integer division truncates toward zero: 3600 gives 60, 90 gives 1 and -90 gives -1.
        return _utcIntervalOffset / 60;
    }

    public String getLocalRegularTimeZoneString() {
        return _localRegularTimeZone;
    }

    public void setLocalRegularTimeZone(String timeZone) {
        _localRegularTimeZone = timeZone;
    }

    public boolean getActive() {
        return _active;
    }

    public void setActive(boolean active) {
        _active = active;
    }

    public int getUserPrivilege() {
        return _userPrivilege;
    }

    public void setUserPrivilege(int privilege) {
        _userPrivilege = privilege;
    }

    @Override
    public boolean equals(Object obj) {
        // The office and every other field are ignored here, so "A.b.c.d.e.f" equals "a.B.c.d.e.f"
        // in any office.
        return obj instanceof DescriptionTx && _timeSeriesId.equalsIgnoreCase(((DescriptionTx) obj)._timeSeriesId);
    }

    @Override
    public int hashCode() {
        // Upper-casing before hashing keeps identifiers that equalsIgnoreCase treats as equal in
        // the same hash bucket.
        return _timeSeriesId.toUpperCase().hashCode();
    }

    /** The identifier. */
    @Override
    public String toString() {
        return _timeSeriesId;
    }
}
