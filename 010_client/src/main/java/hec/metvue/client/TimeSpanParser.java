/*
 * Turns a time span string into milliseconds by trying four forms in turn and stopping at the
 * first that yields a value. The forms are a W3C duration such as P1DT2H, a clock form
 * [days.]hh:mm:ss, a run of number-unit pairs such as 2d3h, and finally an xsd:time string. A
 * leading minus sets a sign that the first three forms apply to their result. printTimespan goes
 * the other way and formats milliseconds as a W3C duration string.
 */
package hec.metvue.client;

import java.util.Calendar;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.bind.DatatypeConverter;
import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.Duration;

public class TimeSpanParser {

    /**
     * Unit letters of the number-unit form; the switch below falls through from D down to S to
     * build milliseconds.
     */
    enum Timespan
    {

        D,
        H,
        M,
        S;
    }
    
      /**
    * Parses a string to find a timespan which represents a long specifying milliseconds
    * @param string
    * @return milliseconds specified or null if input string is invalid
    */

    public static Long parseTimespanString(String string)
    {
        return parseTimespanString(string, null);
    }
    
    public static Long parseTimespanString(String string, Date target)
    {
        Long tspan = null;
        // a leading minus is removed and applied to each of the forms below
        int sign = 1;
        if( string.trim().startsWith("-"))
        {
            sign = -1;
            // Every minus in the string is removed, not only the leading one.
            string = string.replace("-", "");
        }
        if(  tspan == null  )
        {
            try
            {
                // Years and months in the duration vary in length, so they are resolved against
                // target, or against the current time when none is given.
                Duration dur = DatatypeFactory.newInstance().newDuration(string);
                if( target == null )
                {
                    target = new Date();
                }
                tspan = sign * dur.getTimeInMillis(target);
            }
            catch( Exception E )
            {
                // not a W3C duration; try the other forms
            }
        }
          
        if( tspan == null  )
        {
            // Example: 1.02:30:00 gives one day plus 2 h, so (24 + 2) × 3 600 000 + 30 × 60 000 =
            // 95 400 000 ms.
            Pattern regexClock = Pattern.compile("([\\ ]*[\\-]*[0-9]*[\\.])*([0-9]+)\\:([0-9]+)\\:([0-9]+)[\\s\\S]*");
            Matcher match = regexClock.matcher(string);
            long days = 0l;
            if( match.matches() && match.groupCount() >= 4 )
            {
                
                if( match.group(1) != null  && match.group(1).length() > 0 )
                {
                    // the day part ends with the '.' separator
                    days = Long.parseLong(match.group(1).replace(".", "").trim());
                }
                //return the millis for this representation
                return sign* ( (days * 24 + Long.parseLong(match.group(2))) * 60 * 60 * 1000 //hours to ms
                        + ( Long.parseLong(match.group(3)) * 60 * 1000 ) //mins to ms
                        + ( Long.parseLong(match.group(4)) * 1000 ) ); //secs to ms
                
            }
        }
        
        if(  tspan == null )
        {
            // Each pass consumes one number-unit pair and rematches the rest: 1h30m gives 3 600
            // 000 and then 1 800 000, for 5 400 000 ms, and the loop ends when the remainder no
            // longer matches.
            Pattern regex = Pattern.compile("([\\ ]*[\\-]*[0-9]*)([dDhHmMsS]+)([\\s\\S]*)");
            Matcher matcher = regex.matcher(string);
            long total = 0;
            try
            {
            while (matcher.matches() && matcher.groupCount() >= 2)
            {
                String stamp = matcher.group(1).trim();
                // An unknown letter run such as MS, or a missing number, throws
                // IllegalArgumentException (NumberFormatException is one), which drops the partial
                // total.
                Timespan t = Timespan.valueOf(matcher.group(2).toUpperCase());
                long duration = Long.parseLong(stamp);
                switch (t)
                {
                    case D:
                        duration *= 24;
                    case H:
                        duration *= 60;
                    case M:
                        duration *= 60;
                    case S:
                        duration *= 1000;
                }
            
                total += duration;
                tspan = sign * total;
                matcher = regex.matcher(matcher.group(3));
            }
            }
            catch( IllegalArgumentException E )
            {
                // not a valid unit form; try the xsd:time form
                tspan = null;
            }
        }

        // otherwise try it as an xsd:time string
        if( tspan == null )
        {
            try
            {
                Calendar c = DatatypeConverter.parseTime(string);
                if( c != null && c.getTime() != null )
                {
                    // The sign is not applied here; the zone's raw offset is added to the
                    // calendar's epoch milliseconds.
                    tspan = c.getTimeInMillis() + c.getTimeZone().getRawOffset();
                }
            }
            catch( Exception E )
            {
                Logger.getLogger(TimeSpanParser.class.getName()).log(Level.INFO, 
                        "Timespan definition string cannot be parsed. it must follow conventions for xsd:time or the W3C duration type" 
                        + " or something like '09d66h22m33s'");
            }
        }

        return tspan;
    }
    
    public static String printTimespan( long millis)
    {
        String toReturn = null;
        
        try
        {
            // Returns null only when no DatatypeFactory can be created.
            Duration dur = DatatypeFactory.newInstance().newDuration(millis);
            if( dur != null )
            {
                toReturn = dur.toString();
            }
        }
        catch (DatatypeConfigurationException ex)
        {
            Logger.getLogger(TimeSpanParser.class.getName()).log(Level.SEVERE, "Unable to get duration for " + millis + "milliseconds.", ex );
        }        
        
        return toReturn;
    }
}
