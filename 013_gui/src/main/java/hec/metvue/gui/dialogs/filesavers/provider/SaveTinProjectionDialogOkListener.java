/*
 * An action listener that keeps one SaveTinProjectionDialog and passes each OK button event,
 * unchanged, to its onOk method.
 */
package hec.metvue.gui.dialogs.filesavers.provider;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards button actions to the projection dialog's onOk handler.
 */
class SaveTinProjectionDialogOkListener implements ActionListener
{

  final private SaveTinProjectionDialog dialog;

  SaveTinProjectionDialogOkListener(SaveTinProjectionDialog dialog)
  {
    this.dialog = dialog;
  }

  @Override
  public void actionPerformed(ActionEvent evt)
  {
    dialog.onOk(evt);
  }

}
