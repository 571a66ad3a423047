package hec.metvue.gui.dialogs.filesavers.provider;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards generic button actions to the save dialog's onCancelButton handler.
 */
class SaveTinDialogButtonListener implements ActionListener
{

  final private SaveTinDialog dialog;

  SaveTinDialogButtonListener(SaveTinDialog dialog)
  {
    this.dialog = dialog;
  }

  @Override
  public void actionPerformed(ActionEvent evt)
  {
    dialog.onCancelButton(evt);
  }

}
