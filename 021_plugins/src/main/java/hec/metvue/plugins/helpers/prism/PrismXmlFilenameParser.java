/*
 * Pulls the PRISM data type and period out of a file name, all in the constructor; the getters
 * only return what it found. The name, less its last extension, is split at '_' and every token is
 * tested. The first token equal to a PrismXmlFilenameParser$DataType constant name, case ignored,
 * gives the type. The first token of 4, 6 or 8 digits that parses as a strict date gives the
 * period, which runs from that date's midnight to one year, month or day later.
 */
package hec.metvue.plugins.helpers.prism;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Reads what a PRISM file name tells about its data, for files that have no XML sidecar: names
 * such as PRISM_ppt_stable_4kmD2_20200101_bil.bil hold the data type (ppt, tmin, tmean, tmax) and
 * the period (yyyyMMdd a day, yyyyMM a month, yyyy a year) as tokens separated by '_'.
 */
public class PrismXmlFilenameParser {

    private PrismXmlFilenameParser$DataType dataType = null;
    private Date startTime = null;
    private Date endTime = null;

    /**
     * Parses the name of the file; the period starts at midnight of its first day in the time zone.
     */
    public PrismXmlFilenameParser(File file, TimeZone timeZone) {
        String name = file.getName();
        // The test dot > 0 keeps a name whose only dot is its first character, and only the last
        // extension is cut.
        int dot = name.lastIndexOf('.');
        if (dot > 0) {
            name = name.substring(0, dot);
        }
        for (String token : name.split("_")) {
            if (dataType == null) {
                for (PrismXmlFilenameParser$DataType type : PrismXmlFilenameParser$DataType.values()) {
                    if (type.name().equalsIgnoreCase(token)) {
                        dataType = type;
                    }
                }
            }
            if (startTime == null && token.matches("\\d{4}|\\d{6}|\\d{8}")) {
                String pattern = token.length() == 8 ? "yyyyMMdd" : token.length() == 6 ? "yyyyMM" : "yyyy";
                // The digit count picks the step: 20200101 ends at midnight of 20200102, 202001 at
                // 202002 and 2020 at 2021.
                int field = token.length() == 8 ? Calendar.DAY_OF_MONTH : token.length() == 6 ? Calendar.MONTH : Calendar.YEAR;
                SimpleDateFormat format = new SimpleDateFormat(pattern);
                format.setLenient(false);
                format.setTimeZone(timeZone);
                try {
                    startTime = format.parse(token);
                    Calendar calendar = Calendar.getInstance(timeZone);
                    calendar.setTime(startTime);
                    calendar.add(field, 1);
                    endTime = calendar.getTime();
                } catch (ParseException notADate) {
                    // A token the strict format rejects, such as 20201340, leaves the period
                    // unset, so a later token can still supply it.
                    startTime = null;
                }
            }
        }
    }

    /** The data type named in the file name, or null. */
    public PrismXmlFilenameParser$DataType getDataType() {
        return dataType;
    }

    /** The start of the period named in the file name, or null. */
    public Date getStartTime() {
        return startTime;
    }

    /** The end of the period named in the file name, or null. */
    public Date getEndTime() {
        return endTime;
    }
}
