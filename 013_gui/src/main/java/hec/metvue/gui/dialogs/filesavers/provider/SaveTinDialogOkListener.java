/*
 * Forwards the OK action event to onOk of the one SaveTinDialog fixed at construction, keeping the
 * handling inside the dialog.
 */
package hec.metvue.gui.dialogs.filesavers.provider;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveTinDialogOkListener implements ActionListener
{

  final private SaveTinDialog dialog;

  SaveTinDialogOkListener(SaveTinDialog dialog)
  {
    this.dialog = dialog;
  }

  @Override
  public void actionPerformed(ActionEvent evt)
  {
    dialog.onOk(evt);
  }

}
