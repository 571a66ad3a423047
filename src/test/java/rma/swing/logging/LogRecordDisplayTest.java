/*
 * Checks that the log panel stores each added record as an XmlLogRecord with its level name,
 * unescaped message, source and whole exception cause chain, tracks the current record by sequence
 * number, and starts with its buttons disabled.
 */
package rma.swing.logging;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.io.IOException;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.LogRecord;

import javax.swing.JButton;

import org.junit.jupiter.api.Test;

/** Records (with their exception causes) shown by the panel the log dialog holds. */
class LogRecordDisplayTest {

    @Test
    void recordsKeepMessageSourceAndCauses() {
        LogRecordDisplayPanel panel = new LogRecordDisplayPanel();
        // The newest added record becomes the current one, which the sequence check below relies
        // on.
        panel.setDisplayLastRecordOnAdd(true);
        LogRecord first = new LogRecord(Level.INFO, "started");
        // The markup characters must come back unchanged in the stored message.
        LogRecord second = new LogRecord(Level.SEVERE, "failed <x> & y");
        second.setSourceClassName("a.B");
        second.setSourceMethodName("run");
        second.setThrown(new IllegalStateException("outer", new IOException("inner")));
        panel.addLogRecord(first);
        panel.addLogRecord(second);

        List<XmlLogRecord> list = panel.getLogRecordList();
        assertEquals(2, list.size());
        XmlLogRecord r = list.get(1);
        assertEquals("SEVERE", r.getLevel());
        assertEquals("failed <x> & y", r.getMessage());
        assertEquals("a.B", r.getSourceClassName());
        // One entry for the outer exception and one for its cause, outermost first.
        assertEquals(2, r.getThrownMessageStackList().size());
        assertTrue(r.getThrownMessageStackList().get(1).getMessage().contains("inner"));
        // The outer exception was built in this test, so its stack trace names this class.
        assertTrue(r.getThrownMessageStackList().get(0).getStack().contains("LogRecordDisplayTest"));
        assertEquals(second.getSequenceNumber(), panel.getCurrentRecordSequence());

        // Selecting by sequence number moves the current index to that record's position, 0 for
        // the first.
        panel.setCurrentRecordSequence(first.getSequenceNumber());
        assertEquals(0, panel.getCurrentRecordIndex());
        panel.clearAllLogRecords();
        // With no records the current sequence reads -1.
        assertEquals(-1, panel.getCurrentRecordSequence());
    }

    @Test
    void freshPanelOffersNoClearAndHides() {
        LogRecordDisplayPanel panel = new LogRecordDisplayPanel();
        // Only the panel's direct children are checked; the assertion message names the button
        // that was enabled.
        for (Component c : panel.getComponents()) {
            if (c instanceof JButton) {
                // Clear on the empty list threw IndexOutOfBoundsException
                assertFalse(c.isEnabled(), ((JButton) c).getText());
            }
        }
        panel.setVisible(false);
        assertFalse(panel.isVisible());
    }
}
