/*
 * Supplies the component in which a DialogLogHandler shows its log records.
 */
package rma.swing.logging;

/**
 * Makes the component a DialogLogHandler shows its records in.
 */
public interface LogRecordDisplayProvider {
    ILogRecordDisplay getRecordDisplayPanelInstance();
}
