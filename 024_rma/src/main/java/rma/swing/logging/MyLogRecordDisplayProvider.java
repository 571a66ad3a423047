/*
 * Gives DialogLogHandler a new LogRecordDisplayPanel on every request, so no two callers share
 * one.
 */
package rma.swing.logging;

/**
 * The default provider of DialogLogHandler: a new LogRecordDisplayPanel each time.
 */
class MyLogRecordDisplayProvider implements LogRecordDisplayProvider {
    public ILogRecordDisplay getRecordDisplayPanelInstance() {
        return new LogRecordDisplayPanel();
    }
}
