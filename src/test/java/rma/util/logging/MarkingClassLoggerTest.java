/*
 * Checks two logging paths through java.util.logging. A MarkingClassLogger made for a marking
 * class logs only once the JUL logger named after that class allows the level, and its records
 * reach that logger's handlers with their arguments filled in. An OutputStreamLogger behind a
 * PrintStream must log each finished line once, at INFO, decoded with the default charset. Capture
 * keeps "LEVEL message" strings, and each test removes its handler (and resets the level) in
 * finally, so later tests find the loggers as before.
 */
package rma.util.logging;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.PrintStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.jupiter.api.Test;

import rma.util.logging.marking.UnitsLoggingMarker;

/** Flogger loggers switched on by a marking class, and a stream that logs its lines. */
class MarkingClassLoggerTest {

    private static final class Capture extends Handler {
        final List<String> messages = new ArrayList<>();

        @Override
        public void publish(LogRecord record) {
            // The asserts expect getMessage to hold the finished text, with the format arguments
            // already put in.
            messages.add(record.getLevel() + " " + record.getMessage());
        }

        @Override
        public void flush() {
        }

        @Override
        public void close() {
        }
    }

    @Test
    void markerLevelSwitchesStatementsOn() {
        Logger marker = Logger.getLogger(UnitsLoggingMarker.class.getName());
        Capture capture = new Capture();
        marker.addHandler(capture);
        MarkingClassLogger logger = MarkingClassLogger.forMarkingClass(UnitsLoggingMarker.class);
        try {
            // Logged while the marker's level still hides FINE, so this must not reach the
            // handler.
            logger.atFine().log("off %s", 1);
            marker.setLevel(Level.FINE);
            logger.atFine().log("converted %s to %s", "ft", "m");
            assertEquals(List.of("FINE converted ft to m"), capture.messages);
        } finally {
            // A null level makes the marker inherit its parent's level again.
            marker.setLevel(null);
            marker.removeHandler(capture);
        }
    }

    @Test
    void outputStreamLogsEachLine() {
        Logger target = Logger.getLogger(OutputStreamLogger.class.getName());
        Capture capture = new Capture();
        target.addHandler(capture);
        try {
            PrintStream out = new PrintStream(new OutputStreamLogger(), true);
            // print without a line end logs nothing yet; its text must join the next println into
            // one line.
            out.print("first");
            out.println(" line");
            out.println("second");
            assertEquals(List.of("INFO first line", "INFO second"), capture.messages);
        } finally {
            target.removeHandler(capture);
        }
    }

    @Test
    void outputStreamDecodesAccentedLetters() {
        Logger target = Logger.getLogger(OutputStreamLogger.class.getName());
        Capture capture = new Capture();
        target.addHandler(capture);
        try {
            // A PrintStream made without a charset encodes with the default charset, the same one
            // used to build the expected line below.
            new PrintStream(new OutputStreamLogger(), true).println("Grüße, café");
            // the text as the default charset carries it, e.g. "Grüße, café" in UTF-8
            String line = new String("Grüße, café".getBytes(), Charset.defaultCharset());
            assertEquals(List.of("INFO " + line), capture.messages);
        } finally {
            target.removeHandler(capture);
        }
    }
}
