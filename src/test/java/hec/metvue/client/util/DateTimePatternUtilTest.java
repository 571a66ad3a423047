/*
 * Expands file-name patterns whose %...% wildcards stand for the temp folder, the duration,
 * formatted start and end dates, and a padded number. It also derives a pattern's step from its
 * finest date field and lists one name per step.
 */
package hec.metvue.client.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.File;
import java.util.Arrays;
import java.util.Date;
import java.util.TimeZone;

import org.junit.jupiter.api.Test;

class DateTimePatternUtilTest {

    private static final Date START = new Date(1577836800000L); // 01Jan2020 00:00 GMT
    private static final long HOUR = 3_600_000L;

    @Test
    void expandsWildcards() {
        String tmp = System.getProperty("java.io.tmpdir");
        // The expected name is the temp folder with exactly one trailing separator, which is what
        // %t% is checked to expand to.
        tmp = tmp.endsWith(File.separator) ? tmp : tmp + File.separator;
        Date end = new Date(START.getTime() + HOUR);
        // From 00:00 to 01:00, %durfmt1% gives "1HR" and %e:...% formats the end date,
        // 2020Jan01_0100.
        assertEquals(tmp + "1HR_2020Jan01_0100.tin",
                DateTimePatternUtil.getStringFromPattern("%t%%durfmt1%_%e:yyyyMMMdd_HHmm%.tin", START, end));
        // %nnn% pads 7 to three digits, and %% becomes a single literal percent sign.
        assertEquals("20200101_007_100%", DateTimePatternUtil.getStringFromPattern("%s:yyyyMMdd%_%nnn%_100%%",
                START, end, 7, TimeZone.getTimeZone("GMT"), false));
        // With the short overload, an unknown wildcard makes the whole result null.
        assertNull(DateTimePatternUtil.getStringFromPattern("%b%.tin", START, end));
        // When the last argument is true, the pattern comes back unchanged instead of null.
        assertEquals("%b%.tin", DateTimePatternUtil.getStringFromPattern("%b%.tin", START, end, 1, null, true));
    }

    @Test
    void expandsOneNamePerStepOfThePattern() {
        String pattern = "grid_%yyyyMMdd_HH%.tin";
        // The finest date field is HH, so the step is one hour.
        assertEquals("PT1H", DateTimePatternUtil.getSignificantDurationFromPattern(pattern).toString());
        // With no date fields there is no step, and the result is null.
        assertNull(DateTimePatternUtil.getSignificantDurationFromPattern("%t%fixed_%nn%.tin"));
        // From 00:00 to 02:00 in one-hour steps there are three names, stamped 01, 02 and 03: each
        // step is named by its end time.
        assertEquals(Arrays.asList("grid_20200101_01.tin", "grid_20200101_02.tin", "grid_20200101_03.tin"),
                DateTimePatternUtil.getStringsFromPatternAndDuration(pattern, START, new Date(START.getTime() + 2 * HOUR),
                        DateTimePatternUtil.getSignificantDurationFromPattern(pattern), 1, null, false));
    }
}
