/*
 * An action listener that keeps one SaveTinProjectionDialog and passes each Cancel button event,
 * unchanged, to its onCancelButton method.
 */
package hec.metvue.gui.dialogs.filesavers.provider;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards file access actions to the projection dialog's onCancelButton handler.
 */
class SaveTinProjectionDialogCancelListener implements ActionListener
{

  final private SaveTinProjectionDialog dialog;

  SaveTinProjectionDialogCancelListener(SaveTinProjectionDialog dialog)
  {
    this.dialog = dialog;
  }

  @Override
  public void actionPerformed(ActionEvent evt)
  {
    dialog.onCancelButton(evt);
  }

}
