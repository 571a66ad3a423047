/*
 * On any action, prints the results dialog's text pane content through a newly created
 * DocumentRenderer.
 */
package hec.gui;

class ResultsPrintListener implements java.awt.event.ActionListener
    {
        final ResultsDialog resultsDialog;

        ResultsPrintListener(ResultsDialog a_resDlg) {
            this.resultsDialog = a_resDlg;
        }

        public void actionPerformed(java.awt.event.ActionEvent event)
        {
          rma.swing.print.DocumentRenderer renderer = new rma.swing.print.DocumentRenderer();
          // The cast needs the pane's document to be an HTMLDocument; any other document type
          // throws ClassCastException.
          renderer.print((javax.swing.text.html.HTMLDocument)this.resultsDialog._txtPane.getDocument());
        }
    }
