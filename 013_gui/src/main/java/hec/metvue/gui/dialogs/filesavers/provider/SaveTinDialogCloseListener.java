/*
 * Routes a SaveTinDialog's window-closing event to its onCancel handler, so closing the window
 * takes the same path as cancelling.
 */
package hec.metvue.gui.dialogs.filesavers.provider;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class SaveTinDialogCloseListener extends WindowAdapter
{

  final private SaveTinDialog dialog;

  SaveTinDialogCloseListener(SaveTinDialog dialog)
  {
    this.dialog = dialog;
  }

  @Override
  public void windowClosing(WindowEvent evt)
  {
    dialog.onCancel(evt);
  }

}
