/*
 * Checks DateParser.parseDateString on absolute dates, on relative "T+" and "T@" forms counted
 * from a target date, and on dates with a "::" zone suffix. It also checks that unparsable text
 * gives null. Expected values are built in GMT by a helper so they compare equal to the parsed
 * Dates.
 */
package hec.metvue.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import org.junit.jupiter.api.Test;

class DateParserTest {

    private static final TimeZone GMT = TimeZone.getTimeZone("GMT");

    private static Date gmt(int year, int month, int day, int hour, int minute) {
        Calendar cal = new GregorianCalendar(GMT);
        // clear() zeroes the seconds and milliseconds, so the expected Date matches a parsed one
        // exactly; months are zero-based Calendar constants.
        cal.clear();
        cal.set(year, month, day, hour, minute);
        return cal.getTime();
    }

    @Test
    void parsesAbsoluteRelativeAndZonedDates() {
        assertEquals(gmt(2020, Calendar.JANUARY, 15, 13, 30),
                DateParser.parseDateString("15Jan2020,133000", GMT, null));
        Date target = gmt(2020, Calendar.MARCH, 1, 6, 0);
        // "T+2D" counts two days forward from the target passed as the third argument, from 1
        // March 06:00 to 3 March 06:00.
        assertEquals(gmt(2020, Calendar.MARCH, 3, 6, 0), DateParser.parseDateString("T+2D", GMT, target));
        // the zone after "::" wins over the one passed in: 12:00 in UTC-5 is 17:00 GMT
        assertEquals(gmt(2020, Calendar.JANUARY, 15, 17, 0),
                DateParser.parseDateString("15Jan2020,120000::GMT-05:00", GMT, null));
    }

    @Test
    void relativeTimeOfDayIsReadInTheGivenZone() {
        Date target = gmt(2020, Calendar.MARCH, 1, 6, 0);
        // 12:30 in UTC-5 is 17:30 GMT, whatever the machine's zone
        assertEquals(gmt(2020, Calendar.MARCH, 1, 17, 30), DateParser.parseDateString("T@12:30:00::GMT-05:00", GMT, target));
        // With no "::" suffix, the zone argument supplies the zone, giving the same 17:30 GMT.
        assertEquals(gmt(2020, Calendar.MARCH, 1, 17, 30), DateParser.parseDateString("T@12:30:00", TimeZone.getTimeZone("GMT-05:00"), target));
    }

    @Test
    void aCompactTimestampAtTwelveIsNoon() {
        // In the compact yyyyMMddHHmmss form, hour 12 must read as 12:30 noon, not 00:30.
        assertEquals(gmt(2020, Calendar.JANUARY, 15, 12, 30),
                DateParser.parseDateString("20200115123000", GMT, null));
    }

    @Test
    void rejectsMalformedDate() {
        assertNull(DateParser.parseDateString("not a date", GMT, null));
    }
}
