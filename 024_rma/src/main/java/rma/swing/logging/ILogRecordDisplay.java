/*
 * Defines a viewer that keeps a list of XmlLogRecord entries and shows one current record, chosen
 * by index or by sequence number. An option makes it jump to each newly added record, and
 * getComponent gives the Swing part to place in a window.
 */
package rma.swing.logging;

import java.awt.Component;
import java.util.List;
import java.util.logging.LogRecord;

/**
 * A component showing log records one at a time.
 */
public interface ILogRecordDisplay {
    /** When on, each added record becomes the one shown. */
    void setDisplayLastRecordOnAdd(boolean b);

    boolean isDisplayLastRecordOnAdd();

    void addLogRecord(LogRecord record);

    void clearAllLogRecords();

    List<XmlLogRecord> getLogRecordList();

    /** Replaces the records by copies of the given ones. */
    void setLogRecordList(List<XmlLogRecord> logRecordList);

    int getCurrentRecordIndex();

    void setCurrentRecordIndex(int idx);

    /** Shows the record of the sequence number, else the first. */
    void setCurrentRecordSequence(long sequenceNo);

    /** @return the sequence number of the record shown, -1 when there is none */
    long getCurrentRecordSequence();

    /** @return the component to put in a window */
    Component getComponent();
}
