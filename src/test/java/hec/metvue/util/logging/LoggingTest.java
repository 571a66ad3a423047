/*
 * Exercises the logging parts together: a named logger fed through MetVueLogger with a source
 * identifier, and a handler that writes formatted text to a PrintWriter instead of its stream. It
 * also runs the dated and XML formatters on one fixed record, and the console provider writing to
 * standard output. The console test swaps System.out and restores it in finally, so later tests
 * keep the real stream.
 */
package hec.metvue.util.logging;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.StreamHandler;

import org.junit.jupiter.api.Test;

class LoggingTest {

    @Test
    void datedFormatterWritesThroughWriterHandler() {
        StringWriter text = new StringWriter();
        PrintWriter pw = new PrintWriter(text, true);
        ByteArrayOutputStream unused = new ByteArrayOutputStream();
        // The byte stream is passed only to check that the handler writes to the PrintWriter and
        // leaves this stream empty.
        WriterLogHandler handler = new WriterLogHandler(unused,
                new DatedLogFormatter(PrivateLogfileFormatter.FormatChoice.WithoutDate, true), pw);
        Logger logger = Logger.getLogger("LoggingTest.writer");
        // Turned off so that records reach only the two handlers added here and not the root
        // console handler.
        logger.setUseParentHandlers(false);
        logger.addHandler(handler);
        List<LogRecord> records = new ArrayList<>();
        // A second handler keeps the raw records, so their source text can be checked apart from
        // the formatted output.
        logger.addHandler(new StreamHandler() {
            @Override
            public void publish(LogRecord record) {
                records.add(record);
            }
        });

        // The test expects the source parts joined in insertion order as name: value pairs split
        // by a comma, giving "Session: S1, Map Panel: P1".
        LogSourceIdentifier source = new LogSourceIdentifier("Session", "S1");
        source.put("Map Panel", "P1");
        MetVueLogger.log("LoggingTest.writer", source, Level.INFO, "plain");
        // A null source must give an empty source string on the record, not null.
        MetVueLogger.log("LoggingTest.writer", null, Level.WARNING, "careful", new IllegalStateException("boom"));
        pw.flush();

        String out = text.toString();
        String nl = System.lineSeparator();
        // With these formatter settings an INFO line is the bare message, WARNING gets its level
        // prefix, and the exception's text follows on the next line.
        assertTrue(out.startsWith("plain" + nl + "WARNING: careful" + nl + "java.lang.IllegalStateException: boom"), out);
        assertEquals(0, unused.size());
        assertEquals("Session: S1, Map Panel: P1", ((MetVueLogRecord) records.get(0)).getSource());
        assertEquals("", ((MetVueLogRecord) records.get(1)).getSource());
    }

    @Test
    void datedAndXmlLayouts() {
        LogRecord record = new MetVueLogRecord(Level.INFO, "hello {0}", "Session: S1");
        record.setParameters(new Object[] {"world"});
        // Time zero is the epoch, and the year pattern accepts both sides of it because zones
        // behind UTC place that instant on the previous day.
        record.setMillis(0);
        String line = new DatedLogFormatter(PrivateLogfileFormatter.FormatChoice.WithDate, false).format(record);
        // \R matches any line break, so the check holds whatever line separator the platform uses.
        assertTrue(line.matches("[A-Z][a-z]{2} \\d{2}, 19[67]\\d +\\d+:\\d{2}:\\d{2}:    INFO: hello world\\R"), line);
        String xml = new SourcedXmlFormatter().format(record);
        // When a source is present, it is written inside the message element ahead of the message,
        // separated by a newline.
        assertTrue(xml.contains("<message>Session: S1\nhello world</message>"), xml);
        // A plain LogRecord carries no source, so the message element holds only the message.
        assertEquals("<message>plain</message>", new SourcedXmlFormatter().format(new LogRecord(Level.INFO, "plain"))
                .lines().filter(l -> l.contains("<message>")).findFirst().get().trim());
    }

    @Test
    void consoleProviderWritesToStandardOutput() {
        PrintStream out = System.out;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        System.setOut(new PrintStream(captured, true));
        try {
            StreamHandler handler = new ConsoleLoggingProvider().getHandler(
                    new DatedLogFormatter(PrivateLogfileFormatter.FormatChoice.WithoutDate, false), null, null, null, false);
            handler.publish(new LogRecord(Level.SEVERE, "stop"));
            handler.flush();
        } finally {
            System.setOut(out);
        }
        // The level is padded on the left, which gives SEVERE one leading space here and INFO more
        // in the dated line.
        assertEquals(" SEVERE: stop" + System.lineSeparator(), captured.toString());
    }
}
