package rma.services.tz;

import java.util.TimeZone;

/**
 * A component that shows times in a time zone the user can switch.
 */
public interface TimeZoneComponent {

    /** Switches the shown times to the zone. */
    void setTimeZone(TimeZone timeZone);

    /** @return the zone times are shown in. */
    TimeZone getTimeZone();
}
