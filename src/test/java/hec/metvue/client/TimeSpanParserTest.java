/*
 * Feeds TimeSpanParser ISO durations, day.clock strings, number-unit strings and compound spans,
 * and checks the milliseconds returned or null.
 */
package hec.metvue.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

class TimeSpanParserTest {

    @Test
    void parsesDurationClockAndUnitForms() {
        assertEquals(3_600_000L, TimeSpanParser.parseTimespanString("PT1H"));
        // One day, 2 hours, 3 minutes and 4 seconds is 86400 + 7200 + 180 + 4 = 93784 seconds.
        assertEquals(93_784_000L, TimeSpanParser.parseTimespanString("1.02:03:04"));
        assertEquals(18_000_000L, TimeSpanParser.parseTimespanString("5H"));
        // The sign applies to the whole span: 2 × 86 400 000 gives -172 800 000.
        assertEquals(-172_800_000L, TimeSpanParser.parseTimespanString("-2d"));
        // 5 400 000 ms is 1.5 hours; whatever printTimespan writes must parse back to the same
        // value.
        assertEquals(5_400_000L, TimeSpanParser.parseTimespanString(TimeSpanParser.printTimespan(5_400_000L)));
    }

    @Test
    void addsEachPartOfACompoundSpanAndKeepsTheSignOfADuration() {
        // Each part adds its own unit, giving the same total as the "1.02:03:04" form.
        assertEquals(93_784_000L, TimeSpanParser.parseTimespanString("1d2h3m4s"));
        assertEquals(-3_600_000L, TimeSpanParser.parseTimespanString("-PT1H"));
    }

    @Test
    void aUnitWithoutANumberIsNoTimespan() {
        // The result is null, not zero, so callers can tell a bad span from an empty one.
        assertNull(TimeSpanParser.parseTimespanString("h"));
    }

    @Test
    void rejectsTextThatIsNoTimespan() {
        assertNull(TimeSpanParser.parseTimespanString("next week"));
    }
}
