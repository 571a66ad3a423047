/*
 * Re-runs the dialog's fillForm with the dialog's own current _id and _remote values, after first
 * setting its _refresh flag to true.
 */
package hec.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshActionListener
    implements ActionListener
{
    final AbstractRmiTextFileReaderJDialog dialog;

    RefreshActionListener(final AbstractRmiTextFileReaderJDialog a_d) {
        this.dialog = a_d;
    }
    
  public void actionPerformed(ActionEvent evt)
  {
    this.dialog._refresh = true;
    this.dialog.fillForm(this.dialog._id, this.dialog._remote);
  }
}
