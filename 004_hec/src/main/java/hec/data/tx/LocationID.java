/*
 * Wraps the location part of a time series identifier and splits off its base at the first dash.
 */
package hec.data.tx;

/** The location part of a time series identifier: "base-sub", or the base alone. */
public class LocationID {
    private final String _locationId;

    public LocationID(String locationId) {
        _locationId = locationId;
    }

    /** The part before the first '-'. */
    public String getBaseLocation() {
        int dash = _locationId.indexOf('-');
        // For example, "A-B-C" gives "A", and "A" with no dash gives "A" itself.
        return dash < 0 ? _locationId : _locationId.substring(0, dash);
    }

    @Override
    public String toString() {
        return _locationId;
    }
}
