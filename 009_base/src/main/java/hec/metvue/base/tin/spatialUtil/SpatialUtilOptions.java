package hec.metvue.base.tin.spatialUtil;

import hec.metvue.util.ioconstraints.ReadConstraints;
import hec.metvue.util.ioconstraints.WriteConstraints;
import hec.metvue.util.util.ErrorMessage;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.xml.datatype.Duration;

/**
 * Options shared by the TIN tools. The three time fields follow a two-of-three rule that
 * processCommandLineDateRange enforces. The file and path masks are expanded into the potential*
 * lists only by expandAllDateMasks.
 */
public class SpatialUtilOptions {

    // time control
    // at most two of startTime, endTime and deltaTime may be given; the missing
    // start or end time is then derived from the other two.
    public Date startTime;
    public Date endTime;
    // timespan between the start and end time
    public Duration deltaTime;
    // record duration constraint for the input datasets
    public Duration recordDuration;

    // verbosity flag
    public boolean verbose;

    // shift the times in the incoming or resulting datasets by this value
    public Long timeShift;
    // the input file masks
    public List<String> fileMasks;
    // this is a list of the potential filenames computed using date math on the fileMasks
    // over the timespan startTime - endTime
    public List<String> potentialFilenames;

    // the input dss pathname masks
    public List<String> pathMasks;
    // this is a list of the potential dss pathnames
    // computed using date math on the pathMasks over the timespan startTime - endTime
    public List<String> potentialDssPathnames;

    // read constraints for AddTins and TinBasins
    public ReadConstraints readConstraints;
    // write constraints for AddTins and TinBasins
    public WriteConstraints writeConstraints;
    public boolean strictMode;

    // Make a new SpatialUtil options object
    public SpatialUtilOptions() {
        startTime = null;
        endTime = null;
        deltaTime = null;
        recordDuration = null;
        fileMasks = new ArrayList<>();
        pathMasks = new ArrayList<>();
        // Both lists stay null until expandAllDateMasks has run, so read them only after it has
        // run.
        potentialFilenames = null;
        potentialDssPathnames = null;
        verbose = false;
        readConstraints = new ReadConstraints();
        // Boxed, but set to zero here, so toString prints 0 rather than null unless it is
        // reassigned.
        timeShift = 0L;
        writeConstraints = new WriteConstraints();
        strictMode = false;
    }

    // resolves the date range, then expands the file and path date masks
    public void expandAllDateMasks(java.util.logging.Logger logger, List<ErrorMessage> errors, Duration recordDuration, int timestepInMinutes, String newline) throws Exception {
        try {
            // This must run first. The expansions below read startTime and endTime, which may only
            // be filled in by this call.
            processCommandLineDateRange();

            // An empty file mask list aborts the run. An empty path mask list is not checked and
            // is expanded like any other.
            if (fileMasks.isEmpty()) {
                String exceptionMessage = "No files/masks to process";
                logger.log(java.util.logging.Level.SEVERE, exceptionMessage);
                throw new Exception(exceptionMessage);
            }

            // now take the command line filemasks and expand the
            // file date Masks into potential filenames that relate to the
            // overall timespan sTime - eTime
            errors.clear();
            // The caller's list is cleared before each expansion, so the level and the abort
            // decision reflect only that expansion. Afterwards the list holds only the messages
            // from the last expansion that ran. recordDuration here is the parameter, which hides
            // the field of the same name.
            potentialFilenames = TinSpatialAggregator.expandDateMasks(fileMasks, startTime, endTime, recordDuration, timestepInMinutes, false, errors);
            if (!errors.isEmpty()) {
                java.util.logging.Level level;
                // The log level follows the worst severity present. Only errors stop the run;
                // warnings and info messages are logged and the run continues.
                if (ErrorMessage.getErrorCount(errors) > 0) {
                    level = java.util.logging.Level.SEVERE;
                } else if (ErrorMessage.getWarningCount(errors) > 0) {
                    level = java.util.logging.Level.WARNING;
                } else {
                    level = java.util.logging.Level.INFO;
                }
                logger.log(level, ErrorMessage.errorsToString(errors, 20));

                if (ErrorMessage.getErrorCount(errors) > 0) {
                    String exceptionMessage = "Error expanding file date masks";
                    throw new Exception(exceptionMessage);
                }
            }

            if (verbose) {
                StringBuilder buf = new StringBuilder();
                buf.append("Potential filenames computed using date masks " + "for the given timespan: ").append(newline);
                for (String aLine : potentialFilenames) {
                    buf.append('\t').append(aLine).append(newline);
                }
                // Level.ALL is the lowest java.util.logging level, so this listing appears only
                // when the logger itself is set to ALL. Setting verbose alone does not show it.
                logger.log(java.util.logging.Level.ALL, buf.toString());
            }

            // now take the command line pathMasks and expand the
            // dss PathName Masks into potential dss pathnames that relate to the
            // overall timespan sTime - eTime
            errors.clear();
            // Same handling as the file masks, but with the path mask list and the boolean flag
            // set to true.
            potentialDssPathnames = TinSpatialAggregator.expandDateMasks(pathMasks, startTime, endTime, recordDuration, timestepInMinutes, true, errors);
            if (!errors.isEmpty()) {
                java.util.logging.Level level;
                if (ErrorMessage.getErrorCount(errors) > 0) {
                    level = java.util.logging.Level.SEVERE;
                } else if (ErrorMessage.getWarningCount(errors) > 0) {
                    level = java.util.logging.Level.WARNING;
                } else {
                    level = java.util.logging.Level.INFO;
                }
                logger.log(level, ErrorMessage.errorsToString(errors, 20));

                if (ErrorMessage.getErrorCount(errors) > 0) {
                    String exceptionMessage = "Error expanding path date masks";
                    throw new Exception(exceptionMessage);
                }
            }

            if (verbose) {
                StringBuilder buf = new StringBuilder();
                buf.append("Potential DSS pathnames computed using date " + "masks for the given timespan: ").append(newline);
                for (String aLine : potentialDssPathnames) {
                    buf.append('\t').append(aLine).append(newline);
                }
                logger.log(java.util.logging.Level.ALL, buf.toString());
            }
        } catch (Exception e) {
            // Every failure, including ones already logged above, is logged again at SEVERE with
            // its stack trace. It is then rethrown unchanged.
            logger.log(java.util.logging.Level.SEVERE, "Exception while trying to process command line options: " + e.getMessage(), e);
            throw e;
        }
    }

    /**
     * Counts how many of startTime, endTime and deltaTime are set. With 0, nothing changes and
     * both times stay null. With 1 or 3, it throws. With 2, it fills in a missing start or end
     * time. When start and end are both given, deltaTime stays null and is not computed.
     */
    public void processCommandLineDateRange() throws java.lang.Exception {
        Exception exception;
        try {
            //derive defaults for start and end time if possible
            int timeRangeCnt = 0;
            // Each catch passes the same exception through wrapException, so the messages thrown
            // below reach the caller as they are.
            try {
                if (startTime != null) {
                    timeRangeCnt++;
                }
            } catch (Exception ex2) {
                exception = wrapException(ex2);
                throw exception;
            }
            try {
                if (endTime != null) {
                    timeRangeCnt++;
                }
            } catch (Exception ex2) {
                exception = wrapException(ex2);
                throw exception;
            }
            try {
                if (deltaTime != null) {
                    timeRangeCnt++;
                }
            } catch (Exception ex2) {
                exception = wrapException(ex2);
                throw exception;
            }
            try {
                if (timeRangeCnt == 1) {
                    throw new Exception("If any of the times 'sTime', 'eTime', or 'dTime' are defined, then at least two of the times must be defined");
                }
            } catch (Exception ex2) {
                exception = wrapException(ex2);
                throw exception;
            }
            try {
                if (timeRangeCnt == 3) {
                    throw new Exception("Only two of the times " + "'sTime', " + "'eTime', and " + "'dTime' can be defined.");
                }
            } catch (Exception ex2) {
                exception = wrapException(ex2);
                throw exception;
            }

            try {
                if (timeRangeCnt == 2) {
                    {
                        if (startTime == null) {
                            // With a count of 2 and no start, endTime and deltaTime are both set
                            // here. The duration is measured forward from endTime, and Math.abs
                            // treats a negative duration as positive. Example: endTime 12:00 with
                            // deltaTime PT6H gives startTime 06:00.
                            startTime = new Date(endTime.getTime() - (Math.abs(deltaTime.getTimeInMillis(endTime))));
                        } else if (endTime == null) {
                            // Example: startTime 06:00 with deltaTime -PT6H gives endTime 12:00,
                            // because the sign is dropped.
                            endTime = new Date(startTime.getTime() + (Math.abs(deltaTime.getTimeInMillis(startTime))));
                        }

                    }

                }
            } catch (Exception ex2) {
                exception = wrapException(ex2);
                throw exception;
            }
        } catch (Exception ex2) {
            exception = wrapException(ex2);
            throw exception;
        }
    }

    /**
     * Returns its argument as is; no wrapping or copying happens.
     */
    private static Exception wrapException(Exception ex2) {
        return ex2;
    }
}
