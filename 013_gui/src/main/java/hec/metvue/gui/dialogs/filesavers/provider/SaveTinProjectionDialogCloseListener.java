/*
 * Routes a SaveTinProjectionDialog's window-closing event to the dialog's onCancel handler, so
 * closing the window by its frame acts like cancelling.
 */
package hec.metvue.gui.dialogs.filesavers.provider;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class SaveTinProjectionDialogCloseListener extends WindowAdapter
{

  final private SaveTinProjectionDialog dialog;

  SaveTinProjectionDialogCloseListener(SaveTinProjectionDialog dialog)
  {
    this.dialog = dialog;
  }

  @Override
  public void windowClosing(WindowEvent evt)
  {
    dialog.onCancel(evt);
  }

}
