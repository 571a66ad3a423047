package hec.metvue.client;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Turns absolute or relative date text into a Date.
 */
public class DateParser {
    
    // separates a date string from the name of its time zone
    public static final String TIMEZONE_SEPARATOR = "::";
    // list of default parsing formats...ones we can parse
    static String[] PATTERNS = {"yyyyMMddHHmmss", "yyMMddHHmmss", "ddMMMyy,HHmmss", "ddMMMyyyy,HHmmss","yy/MM/dd,HH:mm:ss", "yyyy/MM/dd,HH:mm:ss", "yyyyMMdd", "yyMMdd", "ddMMMyy", "ddMMMyyyy", "yy/MM/dd", "yyyy/MM/dd"};


    public static Date parseDateString(String string)
    {
        return parseDateString(string, null, null);
    }
    
    /**
     * Quotes are removed first. Text after "::" names a time zone, which takes the place of tz.
     */
    public static Date parseDateString(String string, TimeZone tz, Date target)
    {
        // see if we have a date and a separator, if so take the stuff
        // after the separator as the time zone name and use
        // this as the timezone of the string
        if( string.contains("\"") )
        {
            string = string.replace("\"", "");
        }
        
        if( string.contains(TIMEZONE_SEPARATOR) )
        {
            String[] temp = string.split(TIMEZONE_SEPARATOR);
            
            TimeZone theTz = TimeZone.getTimeZone(temp[1]);
            if( theTz == null )
            {
                Logger.getLogger(DateParser.class.getName()).log(Level.WARNING, "Unable to parse time zone: " + temp[1]);
            }
            else
            {
                tz = theTz;
            }
            string = temp[0];
        }

        // a leading 't' or 'T' marks a relative time
        string = string.trim();
        // The string must not be empty after trimming.
        if( string.charAt(0) == 't' || string.charAt(0) == 'T' )
        {
            // If the relative form fails, the absolute patterns are still tried.
            Date parsed = DateParser.parseRelativeDate(string, target, tz);
            if( parsed != null )
            {
                return parsed;
            }
        }
        // The first pattern that parses wins, and parse need not consume the whole string. The
        // order of PATTERNS therefore decides which format is used.
        SimpleDateFormat sdf = new SimpleDateFormat();
        if (tz != null)
        {
            sdf.setTimeZone(tz);
        }

        for (String patt : PATTERNS)
        {
            try
            {
                sdf.applyPattern(patt);
                return sdf.parse(string);
            }
            catch (ParseException e)
            {
                //ignore move to next attempt
            }
        }
        // No pattern matched.
        return null;
    }

    /**
     * Parses a string representing a relative time based on the given target
     * time. Letters are not case sensitive.
     * 
     * Format:
     * 
     * T[offset][@fields]
     * 
     * Where [offset]:
     * [+|-]number[Y|MO|D|H|M|S]
     *       (years, months, days, hours, minutes, seconds)
     * OR
     *  [leave blank]
     *  
     * Where [fields] are up to six numbers separated by non-digits. The last
     * number sets the second, the one before it the minute, then hour, day,
     * month and year.
     *
     * T+45D       45 days after target time
     *
     * T-42MO      42 months before target time
     * 
     * T-23Y       23 years before target time
     *
     * T@12:30:15  12:30:15 on the target date
     * 
     * T+5D@05:14:30  offset the target date by 5 days,
     *  then set the time to 05:14:30
     * 
     * 
     * @param strOffset Offset string.
     * @param target Target to make relative to; the current time if null.
     * @param tz Time zone of the fields and of year and month offsets; the default zone if null.
     * @return Date, or null if the string cannot be parsed.
     */
    public static Date parseRelativeDate(String strOffset, Date target, TimeZone tz) 
    {

        if( target == null )
        {
            target = new Date();
        }
        if( tz == null )
        {
            tz = TimeZone.getDefault();
        }
        if( strOffset.contains("\"") )
        {
            strOffset = strOffset.replace("\"", "");
        }

        strOffset = strOffset.toUpperCase().trim();

        if( strOffset.charAt(0) != 'T' )
        {
            return null;
        }

        // "T" alone gives a copy of the target.
        if( strOffset.length() == 1 )
        {
            //no offset: a copy of the target
            return new Date(target.getTime());

        }

        // pieces[0] holds the offset and pieces[1] holds the fields after '@'.
        String[] pieces = strOffset.substring(1).split("@");

        try{
            Date theDate;

            // offset: a sign, digits, then the unit
            if( !pieces[0].isEmpty() )
            {
                long offset = 0l;
                int sign = 0;

                switch (pieces[0].charAt(0))
                {
                    case '+':
                        sign = 1;
                        break;
                    case '-':
                        sign = -1;
                        break;
                    default:
                        sign = 0;
                }

                // Digits are read from index 1, just after the sign character.
                int cursor = 1;
                
                int digit = -1;

                while (cursor < pieces[0].length() )
                {
                    switch( pieces[0].charAt(cursor) )
                    {
                        case '0': digit = 0; break;
                        case '1': digit = 1; break;
                        case '2': digit = 2; break;
                        case '3': digit = 3; break;
                        case '4': digit = 4; break;
                        case '5': digit = 5; break;
                        case '6': digit = 6; break;
                        case '7': digit = 7; break;
                        case '8': digit = 8; break;
                        case '9': digit = 9; break;
                        default: digit = -1;
                    }
                    if(digit < 0)
                    {
                        break;
                    }
                    // Builds the number digit by digit, e.g. "+45D" gives 4, then 45.
                    offset = 10*offset + digit;
                    cursor++;
                }

                //cursor is at the timespan identifier
                offset *= sign;

                // This is the rest of the text after the digits, starting with the unit.
                String subString = pieces[0].substring(cursor-1+1);

                // Years and months go through the calendar so month lengths and leap years are
                // respected. "MO" is tested before the 'M' of minutes.
                if( subString.startsWith("Y") )
                {
                    // calendar has a facility to compute +- from a starting point expressed in date
                    // so we use it to compute year and month relative results

                    GregorianCalendar calendar = new GregorianCalendar(tz);
                    calendar.setTime(target);

                    calendar.add(Calendar.YEAR, (int) offset);
                    theDate = calendar.getTime();
                }
                else if( subString.startsWith("MO") )
                {
                    //calendar time
                    GregorianCalendar calendar = new GregorianCalendar(tz);
                    calendar.setTime(target);
                    calendar.add(Calendar.MONTH, (int) offset);
                    theDate = calendar.getTime();
                    
                }
                else
                {
                    //convert the offset to seconds
                    switch (subString.charAt(0))
                    {
                        case 'D':
                            // For example, 45D gives 45 * 86400 = 3,888,000 seconds, later
                            // multiplied by 1000 for milliseconds.
                            offset = offset * 24 * 60 * 60;
                            break;
                        case 'H':
                            offset = offset * 60 * 60;
                            break;
                        case 'M':
                            offset = offset * 60;
                            break;
                        case 'S':
                            break;
                        default:
                            // An unknown unit gives null.
                            return null;
                    }

                    //apply offset
                    theDate = new Date(target.getTime() + offset * 1000);
                }

            }
            else
            {
                theDate = new Date(target.getTime());
                
            }
            //apply the fields following @
            if (pieces.length > 1 && !pieces[1].isEmpty())
            {
                // Any non-digit separates fields, e.g. "12:30:15" gives [12, 30, 15].
                String[] parts = pieces[1].split("[^0-9]");

                if( parts.length > 6 )
                {
                    // Caught below, so the method logs and returns null.
                    throw new Exception("Relative time value following @ has too many parts to parse correctly");
                }
                
                int cursor = 0;

                //the fields fill from the second upward
                GregorianCalendar targetCal = new GregorianCalendar(tz);
                targetCal.setTime(theDate);
                // The cases fall through, so fields fill from the second upward. Three parts set
                // hour, minute and second.
                switch (parts.length)
                {
                    case 6:
                        targetCal.set(Calendar.YEAR, Integer.parseInt(parts[cursor]));
                        cursor++;
                    case 5:
                        // MO is represented (0,11) instead of (1,12), -- this takes care of it
                        int val = Integer.parseInt(parts[cursor]);
                        // Input months 1-12 become Calendar's 0-11, and 0 is treated as January.
                        targetCal.set(Calendar.MONTH, val > 0 ? val - 1 : 0);
                        cursor++;
                    case 4:
                        targetCal.set(Calendar.DAY_OF_MONTH, Integer.parseInt(parts[cursor]));
                        cursor++;
                    case 3:
                        targetCal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(parts[cursor]));
                        cursor++;
                    case 2:
                        targetCal.set(Calendar.MINUTE, Integer.parseInt(parts[cursor]));
                        cursor++;
                    case 1:
                        targetCal.set(Calendar.SECOND, Integer.parseInt(parts[cursor]));
                        cursor++;
                }

                //set the time to have this value
                theDate.setTime(targetCal.getTimeInMillis());
            }
            
            return theDate;
        }
        catch( Exception e )
        {
            // Any failure, such as a bad number or missing unit, is logged at INFO and gives null.
            Logger.getLogger(DateParser.class.getName()).log(Level.INFO, "Could not parse string as relative time.", e);
        }
        
        return null;
    }

}
