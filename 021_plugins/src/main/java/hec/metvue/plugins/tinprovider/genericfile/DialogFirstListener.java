/*
 * Forwards each action event, unchanged, to the dialog's okButtonActionPerformed handler, keeping
 * only the dialog reference given at construction.
 */
package hec.metvue.plugins.tinprovider.genericfile;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogFirstListener
  implements ActionListener
{
  final GenericFileSelectionDialog dialog;

  DialogFirstListener(GenericFileSelectionDialog dialog)
  {
    this.dialog = dialog;
  }
  public void actionPerformed(ActionEvent e) {
    dialog.okButtonActionPerformed(e);
  }
}
