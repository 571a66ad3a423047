/*
 * Passes window-closing events to the warning dialog's windowClosingAction, but only those whose
 * source is that dialog.
 */
package hec.client;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WarningDlgWindowListener
extends WindowAdapter {
  final WarningDlg dialog;

  WarningDlgWindowListener(WarningDlg dlg) {
    this.dialog = dlg;
  }
  @Override
  public void windowClosing(WindowEvent e) {
    if (e.getSource() == dialog)
      dialog.windowClosingAction(e);
  }
}
