/*
 * A LogRecord that carries a source string, fixed at construction, which MetVueLogger fills from a
 * LogSourceIdentifier's text so that formatters can print where a record came from.
 */
package hec.metvue.util.logging;

import java.util.logging.Level;
import java.util.logging.LogRecord;

/**
 * A log record that also carries the text of the LogSourceIdentifier it was logged for.
 */
public class MetVueLogRecord extends LogRecord {

    private final String source;

    public MetVueLogRecord(Level level, String msg, String source) {
        super(level, msg);
        this.source = source;
    }

    /**
     * @return the source text, "" when the record was logged without a source
     */
    public String getSource() {
        return source;
    }
}
