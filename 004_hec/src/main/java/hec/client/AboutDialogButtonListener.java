/*
 * Forwards button-panel commands to the about dialog and acts only on event ID 8, which runs the
 * dialog's okButtonAction.
 */
package hec.client;

import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanelListener;

class AboutDialogButtonListener implements ButtonCmdPanelListener {
  final AboutDialog dialog;

  AboutDialogButtonListener(AboutDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void buttonCmdActionPerformed(ActionEvent evt) {
    // An event with any other ID does nothing.
    if (evt.getID() == 8)
      dialog.okButtonAction();
  }
}
