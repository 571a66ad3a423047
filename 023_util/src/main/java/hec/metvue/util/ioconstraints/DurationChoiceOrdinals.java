/*
 * Gives each IDateTimeHelper$DURATIONCHOICES constant a fixed code from 1 (Days) to 5
 * (Milliseconds), indexed by the constant's ordinal, so TimeFilterSettings.getDurationAsLong can
 * switch on these stable codes. A constant that cannot be resolved at run time raises
 * NoSuchFieldError, which is ignored, so its slot stays 0 and matches no switch case.
 */
package hec.metvue.util.ioconstraints;

import hec.metvue.client.interfaces.IDateTimeHelper$DURATIONCHOICES;

 class DurationChoiceOrdinals {
       static final int[] ordinalCodes = new int[IDateTimeHelper$DURATIONCHOICES.values().length];
       static {
         try {
           ordinalCodes[IDateTimeHelper$DURATIONCHOICES.Days.ordinal()] = 1;
  }
 catch (NoSuchFieldError ignored)
 {
 }
  try {
           ordinalCodes[IDateTimeHelper$DURATIONCHOICES.Hours.ordinal()] = 2;
  }
 catch (NoSuchFieldError ignored)
 {
 }
  try {
           ordinalCodes[IDateTimeHelper$DURATIONCHOICES.Minutes.ordinal()] = 3;
  }
 catch (NoSuchFieldError ignored)
 {
 }
  try {
           ordinalCodes[IDateTimeHelper$DURATIONCHOICES.Seconds.ordinal()] = 4;
  }
 catch (NoSuchFieldError ignored)
 {
 }
  try {
           ordinalCodes[IDateTimeHelper$DURATIONCHOICES.Milliseconds.ordinal()] = 5;
  } catch (NoSuchFieldError ignored) {
  }
         }
 }
