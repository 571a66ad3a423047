/*
 * Routes every action event to the dialog's cancelButtonActionPerformed method and holds no state
 * beyond the dialog passed in.
 */
package hec.metvue.plugins.tinprovider.genericfile;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogSecondListener
  implements ActionListener
{
  final GenericFileSelectionDialog dialog;

  DialogSecondListener(GenericFileSelectionDialog dialog)
  {
    this.dialog = dialog;
  }
  public void actionPerformed(ActionEvent e) {
    dialog.cancelButtonActionPerformed(e);
  }
}
