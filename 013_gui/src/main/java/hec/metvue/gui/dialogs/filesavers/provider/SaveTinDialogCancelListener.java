/*
 * An action listener that keeps one SaveTinDialog and passes every event it receives, unchanged,
 * to that dialog's onCancelButton method.
 */
package hec.metvue.gui.dialogs.filesavers.provider;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards generic button actions to the save dialog's onCancelButton handler.
 */
class SaveTinDialogCancelListener implements ActionListener
{

  final private SaveTinDialog dialog;

  SaveTinDialogCancelListener(SaveTinDialog dialog)
  {
    this.dialog = dialog;
  }

  @Override
  public void actionPerformed(ActionEvent evt)
  {
    dialog.onCancelButton(evt);
  }

}
