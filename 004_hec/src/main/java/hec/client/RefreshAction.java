/*
 * Refresh-button handler for RmiTextFileReaderJDialog: it raises the dialog's _refresh flag before
 * calling fillForm with the dialog's own _id and _remote.
 */
package hec.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action for refresh button.
 */
class RefreshAction implements ActionListener {

    final RmiTextFileReaderJDialog dialog;

    RefreshAction(RmiTextFileReaderJDialog aValue) {
        super();
        dialog = aValue;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog._refresh = true;
        dialog.fillForm(dialog._id, dialog._remote);
      }
  }
