/*
 * Formats console log lines. Records above INFO, that is WARNING and SEVERE, start with the level
 * name, as in "WARNING: text", while INFO and finer levels print the message alone. Any attached
 * exception's stack trace follows on the next lines.
 */
package hec.metvue.ioprovider.multidataformat;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.logging.Formatter;
import java.util.logging.Level;
import java.util.logging.LogRecord;

/**
 * Formats a log record for the console: the message alone for information, the level first for
 * warnings and errors, with the stack trace of a thrown exception.
 */
class MultiDataFormatLogFormatter extends Formatter {

    @Override
    public String format(LogRecord record) {
        StringBuilder sb = new StringBuilder();
        if (record.getLevel().intValue() > Level.INFO.intValue()) {
            sb.append(record.getLevel().getName()).append(": ");
        }
        // formatMessage applies the record's parameters and localisation before the line separator
        // ends the message.
        sb.append(formatMessage(record)).append(System.lineSeparator());
        if (record.getThrown() != null) {
            StringWriter trace = new StringWriter();
            record.getThrown().printStackTrace(new PrintWriter(trace));
            sb.append(trace);
        }
        return sb.toString();
    }
}
