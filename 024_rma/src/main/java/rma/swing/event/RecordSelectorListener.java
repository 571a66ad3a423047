package rma.swing.event;

/**
 * Told by an RmaNavigationPanel when the user moves to another record.
 */
public interface RecordSelectorListener {
    /**
     * A new record is asked for.
     *
     * @return true if one was made
     */
    boolean newRecord();

    /**
     * The record at the position (from 0) is asked for.
     *
     * @return true if it is shown; false keeps the current record
     */
    boolean selectRecord(int position);
}
