/*
 * Static entry points that build a MetVueLogRecord and pass it to the java.util.logging Logger of
 * the given name. The two shorter overloads feed the full one, which alone decides whether to log.
 */
package hec.metvue.util.logging;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Logs through the java.util.logging logger named after the calling class, tagging each record with its source.
 */
public class MetVueLogger {

    private MetVueLogger() {
    }

    public static void log(String className, LogSourceIdentifier source, Level level, String msg) {
        log(className, source, level, msg, null);
    }

    /**
     * Logs the throwable with its message as the record's message.
     */
    public static void log(String className, LogSourceIdentifier source, Level level, Throwable thrown) {
        log(className, source, level, thrown == null ? null : thrown.getMessage(), thrown);
    }

    /**
     * @param source may be null, then the record's source is ""
     */
    public static void log(String className, LogSourceIdentifier source, Level level, String msg, Throwable thrown) {
        Logger logger = Logger.getLogger(className);
        // Checking the level first skips building the record and rendering the source text when
        // nothing would be logged.
        if (!logger.isLoggable(level)) {
            return;
        }
        MetVueLogRecord record = new MetVueLogRecord(level, msg, source == null ? "" : source.toString());
        record.setLoggerName(className);
        // Set explicitly so that handlers get the given class name instead of a value LogRecord
        // would infer.
        record.setSourceClassName(className);
        record.setThrown(thrown);
        logger.log(record);
    }
}
