/*
 * Prints the given JTable through TablePrintManager with the supplied print title, either opening
 * a print preview or sending the data straight to the printer, as chosen by the showPreview flag
 * fixed at construction.
 */
package hec.dssgui;

import javax.swing.JTable;

import rma.swing.table.TablePrintManager;

class PathnamePanel$1
implements Runnable {
    final JTable table;
    final String title;
    final boolean showPreview;
    final PathnamePanel panel;

    PathnamePanel$1(PathnamePanel panel, JTable table, String title, boolean showPreview) {
        this.panel = panel;
        this.table = table;
        this.title = title;
        this.showPreview = showPreview;
    }

    @Override
    public void run() {
        TablePrintManager tablePrintManager = new TablePrintManager(this.table);
        tablePrintManager.getPrintProperties().title = this.title;
        if (this.showPreview) {
            tablePrintManager.printPreview();
        } else {
            tablePrintManager.printData();
        }
    }
}
