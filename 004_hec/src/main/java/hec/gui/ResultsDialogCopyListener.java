/*
 * Forwards every action event to copy() on the owning ResultsDialog's _txtPane field.
 */
package hec.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResultsDialogCopyListener implements ActionListener
{

	final ResultsDialog resultsDialog;
	ResultsDialogCopyListener(ResultsDialog parent)            { this.resultsDialog = parent;	  }
	@Override
	public void actionPerformed(ActionEvent actionevent) { resultsDialog._txtPane.copy(); }

}
