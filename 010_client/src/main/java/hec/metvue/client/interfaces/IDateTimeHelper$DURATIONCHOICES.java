/*
 * Maps duration units to their length in milliseconds and an abbreviation, and renders millisecond
 * counts as text. getLargestIntegralDuration picks the biggest unit, from Days down, that divides
 * a count exactly. toPrettyFormat shows one abbreviated figure in that unit, and
 * durationStringFromMs joins raw, chosen-unit and largest-unit figures.
 */
package hec.metvue.client.interfaces;

public enum IDateTimeHelper$DURATIONCHOICES {
        Milliseconds(1, "ms"),
        Seconds(1000, "sec"),
        Minutes(60*1000, "min"),
        Hours(60*60*1000, "hr"),
        Days(24*60*60*1000, "day"),
        /**
         * getLargestIntegralDuration never returns Month, so Month is reached only when a caller
         * names it directly.
         */
        Month(Math.round(2.629746E9), "month"); // average month length (30.436875 days)

        private IDateTimeHelper$DURATIONCHOICES(long ms, String s) {
            _ms = ms;
            _abbrev = s;
        }

        private long _ms;

        public long getMilliseconds() {
            return _ms;
        }

        private String _abbrev;

        public String getAbbreviation() {
            return _abbrev;
        }

        /**
         * Example: 7,200,000 ms is not a whole number of days but is whole hours, giving "2 hrs".
         * -3,600,000 gives "-1 hr", and 0 gives "0 days" because zero divides evenly by Days.
         */
        public static String toPrettyFormat(long milliseconds) {
            IDateTimeHelper$DURATIONCHOICES choice = getLargestIntegralDuration(milliseconds);
            long value = (milliseconds / choice.getMilliseconds());
            // The plural s is dropped for a magnitude of one, and always for the ms abbreviation.
            return value + " " + choice.getAbbreviation() + ((Math.abs(value) == 1 || choice.getAbbreviation().equals("ms")) ? "" : "s");
        }

        /**
         * Joins up to three figures with single spaces and labels them with enum names, not
         * abbreviations. A null choice skips the middle figure, and if no part is enabled the
         * result is an empty string. Example: 90,000 with Minutes and every flag set gives "90000
         * Milliseconds 1.5 Minutes 90 Seconds".
         */
        public static String durationStringFromMs(long milliseconds, boolean includeMillis, boolean includeChoice, IDateTimeHelper$DURATIONCHOICES choice, boolean includeLargest, boolean includeNames) {
            String retDurString = "";
            if (includeMillis) {
                retDurString = Long.toString(milliseconds);
                if (includeNames) {
                    retDurString += " " + Milliseconds.name();
                }
            }
            if (includeChoice && choice != null) {
                retDurString += (retDurString.isEmpty() ? "" : " ");
               if (milliseconds % choice.getMilliseconds() != 0) {
                   retDurString += Double.toString(milliseconds /  (double)choice.getMilliseconds());
               }
               else {
                   retDurString += Long.toString(milliseconds /  choice.getMilliseconds());
               }
               if (includeNames) {
                   retDurString += " " + choice.name();
               }
            }
            if (includeLargest) {
                retDurString += (retDurString.isEmpty() ? "" : " ");
                IDateTimeHelper$DURATIONCHOICES largestChoice = getLargestIntegralDuration(milliseconds);
               if (milliseconds % largestChoice.getMilliseconds() != 0) {
                   retDurString += Double.toString(milliseconds /  (double)largestChoice.getMilliseconds());
               }
               else {
                   retDurString += Long.toString(milliseconds /  largestChoice.getMilliseconds());
               }
               if (includeNames) {
                   retDurString += " " + largestChoice.name();
               }
            }

            return retDurString;
        }

        public static IDateTimeHelper$DURATIONCHOICES getLargestIntegralDuration(long milliseconds)
        {
            // Tested from largest to smallest so the first exact divisor wins; Milliseconds
            // divides any count and ends the chain.
            if (milliseconds % Days.getMilliseconds() == 0) {
                return Days;
            }
            if (milliseconds % Hours.getMilliseconds() == 0) {
                return Hours;
            }
            if (milliseconds % Minutes.getMilliseconds() == 0) {
                return Minutes;
            }
            if (milliseconds % Seconds.getMilliseconds() == 0) {
                return Seconds;
            }
            else {
                return Milliseconds;
            }
        }
    }
