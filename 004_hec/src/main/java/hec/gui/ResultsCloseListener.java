/*
 * Hides the results dialog with setVisible(false) on any button command, without disposing it, so
 * it can be shown again.
 */
package hec.gui;

class ResultsCloseListener implements rma.swing.ButtonCmdPanelListener {
    final ResultsDialog resultsDialog;

    ResultsCloseListener(ResultsDialog a_resDlg) {
        this.resultsDialog = a_resDlg;
    }

    public void buttonCmdActionPerformed(java.awt.event.ActionEvent event) {
        this.resultsDialog.setVisible(false);
    }
}
