/*
 * Hides the file-lock info dialog on every action event, whatever the event's source.
 */
package hec.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FileLockInfoCloseListener implements ActionListener {
  final FileLockInfoJDialog dialog;

  FileLockInfoCloseListener(FileLockInfoJDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void actionPerformed(ActionEvent evt) {
    dialog.setVisible(false);
  }
}
