/*
 * Turns name patterns into text. A parser splits a pattern into plain and wildcard tokens, and
 * expand gives each wildcard its value from the dates, the sequence number and the zone. One
 * method finds the finest date unit a pattern writes. The list method steps from start to end by
 * such a unit, expanding the pattern once per step. All methods are static and share only constant
 * tables.
 */
package hec.metvue.client.util;

import hec.metvue.client.TimeSpanParser;
import hec.metvue.client.interfaces.IDateTimeHelper$DURATIONCHOICES;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.Duration;

/**
 * Expands file and path name patterns. Text between two '%' signs is a wildcard:
 * <ul>
 * <li>%t% the temporary directory, with a trailing separator;</li>
 * <li>%n%, %nnn% the sequence number, zero-padded to the number of n's;</li>
 * <li>%durfmt1% the span from start to end such as "1HR", %durfmt2% the same as an XML schema duration;</li>
 * <li>%s:fmt% the start date in the java date format fmt, %e:fmt% or %fmt% the end date.</li>
 * </ul>
 * "%%" stands for one percent sign.
 */
public class DateTimePatternUtil {

    private DateTimePatternUtil() {
    }

    /**
     * Splits the pattern at its '%' signs into plain text and wildcards; "%%" becomes a plain "%". An unclosed
     * '%' leaves the rest as plain text.
     */
    public static List<FilenamePatternToken> parseStringAndIdentifyWildcards(String pattern) {
        List<FilenamePatternToken> tokens = new ArrayList<>();
        StringBuilder plain = new StringBuilder();
        int i = 0;
        while (i < pattern.length()) {
            char c = pattern.charAt(i);
            int close = c == '%' ? pattern.indexOf('%', i + 1) : -1;
            // An unclosed sign is kept as text, so "a%b" gives one plain token "a%b".
            if (c != '%' || close < 0) {
                plain.append(c);
                i++;
            } else if (close == i + 1) {
                plain.append('%');
                i += 2;
            } else {
                if (plain.length() > 0) {
                    tokens.add(new FilenamePatternToken(plain.toString(), false));
                    plain.setLength(0);
                }
                // The wildcard is the text between the signs, without them, so "%yyyyMMdd%" gives
                // wildcard "yyyyMMdd".
                tokens.add(new FilenamePatternToken(pattern.substring(i + 1, close), true));
                i = close + 1;
            }
        }
        if (plain.length() > 0) {
            tokens.add(new FilenamePatternToken(plain.toString(), false));
        }
        return tokens;
    }

    /**
     * Expands the pattern with sequence number 1, dates in GMT.
     *
     * @return the expanded text, or null if a wildcard is neither known nor a valid date format
     */
    public static String getStringFromPattern(String pattern, Date start, Date end) {
        return getStringFromPattern(pattern, start, end, 1, null, false);
    }

    /**
     * Expands the pattern.
     *
     * @param sequence the number for %n%
     * @param tz the zone the dates are written in; GMT when null
     * @param keepUnknownWildcards true to keep a wildcard that cannot be expanded as written, with its '%'
     * signs; false to give null then
     * @return the expanded text
     */
    public static String getStringFromPattern(String pattern, Date start, Date end, int sequence, TimeZone tz,
            boolean keepUnknownWildcards) {
        StringBuilder sb = new StringBuilder();
        for (FilenamePatternToken token : parseStringAndIdentifyWildcards(pattern)) {
            String value = token.isWildcard ? expand(token.text, start, end, sequence, tz) : token.text;
            // Only a wildcard can give null here, since plain text is copied as it is.
            if (value == null) {
                if (!keepUnknownWildcards) {
                    return null;
                }
                // The wildcard is rewrapped as written, so "%xyz%" stays "%xyz%" in the output.
                value = '%' + token.text + '%';
            }
            sb.append(value);
        }
        return sb.toString();
    }

    private static String expand(String wildcard, Date start, Date end, int sequence, TimeZone tz) {
        if (wildcard.equals("t")) {
            String tmp = System.getProperty("java.io.tmpdir");
            // A trailing separator is added when missing, so "%t%out.txt" lands inside the
            // directory.
            return tmp.endsWith(File.separator) ? tmp : tmp + File.separator;
        }
        if (wildcard.matches("n+")) {
            // The width is the count of n's, so "nnn" with sequence 7 gives "007". A longer number
            // is not cut, so "nn" with 1234 gives "1234".
            return String.format("%0" + wildcard.length() + "d", sequence);
        }
        if (wildcard.equals("durfmt1") || wildcard.equals("durfmt2")) {
            // A span needs both dates, so a missing one makes the wildcard unknown.
            if (start == null || end == null) {
                return null;
            }
            long ms = end.getTime() - start.getTime();
            if (wildcard.equals("durfmt2")) {
                return TimeSpanParser.printTimespan(ms);
            }
            IDateTimeHelper$DURATIONCHOICES unit = IDateTimeHelper$DURATIONCHOICES.getLargestIntegralDuration(ms);
            // The suffix table is indexed by the enum ordinal, so it must follow the enum's order.
            // If the unit for 7,200,000 ms is the hour, the division gives 2 and the text is
            // "2HR".
            return (ms / unit.getMilliseconds()) + DURATION_SUFFIX[unit.ordinal()];
        }
        // Without a prefix the wildcard is a format of the end date. An "s:" or "e:" prefix picks
        // the date and is stripped, so "s:yyyyMMdd" formats the start.
        Date date = end;
        String format = wildcard;
        if (wildcard.startsWith("s:") || wildcard.startsWith("e:")) {
            date = wildcard.charAt(0) == 's' ? start : end;
            format = wildcard.substring(2);
        }
        // A format must hold at least one letter of LETTERS outside quotes. So "%a%" is unknown,
        // even though SimpleDateFormat would accept it.
        if (date == null || significantLetter(format) == 0) {
            return null;
        }
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            sdf.setTimeZone(tz == null ? TimeZone.getTimeZone("GMT") : tz);
            return sdf.format(date);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** the name endings of %durfmt1%, by the ordinal of IDateTimeHelper$DURATIONCHOICES */
    private static final String[] DURATION_SUFFIX = {"MS", "SEC", "MIN", "HR", "DAY", "MON"};

    /** date format letters from the finest unit to the coarsest, and the step each one stands for */
    private static final String LETTERS = "smhHkKdDEuFwWMLyY";
    /**
     * STEPS runs parallel to LETTERS, with 17 entries each, and index i is the step of letter i.
     * So 'h', 'H', 'k' and 'K' all step an hour, 'F', 'w' and 'W' step seven days, and 'M' and 'L'
     * step a month. Letters outside LETTERS, such as 'S', never set the step.
     */
    private static final String[] STEPS = {"PT1S", "PT1M", "PT1H", "PT1H", "PT1H", "PT1H", "P1D", "P1D", "P1D",
        "P1D", "P7D", "P7D", "P7D", "P1M", "P1M", "P1Y", "P1Y"};

    /**
     * @return the finest date format letter (of LETTERS) in the format outside quotes, or 0 if none
     */
    private static char significantLetter(String format) {
        int best = -1;
        boolean quoted = false;
        // A quote toggles quoting, so letters inside quoted text are ignored and "yyyy'h'" yields
        // 'y'.
        for (char c : format.toCharArray()) {
            if (c == '\'') {
                quoted = !quoted;
            } else if (!quoted) {
                int idx = LETTERS.indexOf(c);
                if (idx >= 0 && (best < 0 || idx < best)) {
                    best = idx;
                }
            }
        }
        return best < 0 ? 0 : LETTERS.charAt(best);
    }

    /**
     * The step between two names the pattern gives: the finest date unit its date wildcards write, such as one
     * hour for %yyyyMMdd_HH%.
     *
     * @return null if the pattern writes no date
     */
    public static Duration getSignificantDurationFromPattern(String pattern) {
        int best = -1;
        for (FilenamePatternToken token : parseStringAndIdentifyWildcards(pattern)) {
            // The non-date wildcards that expand handles first are skipped here too, so they never
            // count as date formats.
            if (!token.isWildcard || token.text.equals("t") || token.text.matches("n+|durfmt[12]")) {
                continue;
            }
            String format = token.text.startsWith("s:") || token.text.startsWith("e:") ? token.text.substring(2)
                    : token.text;
            char c = significantLetter(format);
            // The finest letter across all date wildcards wins. For example, "%s:yyyyMMdd%_%e:HH%"
            // finds 'd' and 'H', and 'H' yields PT1H.
            if (c != 0 && (best < 0 || LETTERS.indexOf(c) < best)) {
                best = LETTERS.indexOf(c);
            }
        }
        if (best < 0) {
            return null;
        }
        try {
            return DatatypeFactory.newInstance().newDuration(STEPS[best]);
        } catch (DatatypeConfigurationException e) {
            return null;
        }
    }

    /**
     * Expands the pattern once for each step from start to end: the n-th name has start + n steps as its start,
     * one step later as its end, and sequence + n as its number. With no step, or no dates, the pattern is
     * expanded once.
     *
     * @return the names in time order, without the ones that could not be expanded
     */
    public static List<String> getStringsFromPatternAndDuration(String pattern, Date start, Date end,
            Duration step, int sequence, TimeZone tz, boolean keepUnknownWildcards) {
        List<String> names = new ArrayList<>();
        // Without a step, or without both dates, one name is made with the sequence as given.
        if (step == null || start == null || end == null) {
            addIfExpanded(names, getStringFromPattern(pattern, start, end, sequence, tz, keepUnknownWildcards));
            return names;
        }
        Date time = start;
        // The end is inclusive, so start 00:00, end 02:00 and a one-hour step give names for
        // 00-01, 01-02 and 02-03.
        while (!time.after(end)) {
            // Duration.addTo changes the Date it is given, so a copy is stepped and time stays
            // unchanged.
            Date next = (Date) time.clone();
            step.addTo(next);
            // A zero or negative step, such as PT0S, would never pass the end, so the loop stops
            // here instead.
            if (!next.after(time)) {
                break;
            }
            // The sequence advances even when a name comes back null and is dropped, so the
            // numbers follow the steps and not the names kept.
            addIfExpanded(names, getStringFromPattern(pattern, time, next, sequence++, tz, keepUnknownWildcards));
            time = next;
        }
        return names;
    }

    private static void addIfExpanded(List<String> names, String name) {
        if (name != null) {
            names.add(name);
        }
    }
}
