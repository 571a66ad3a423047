/*
 * Any character typed into the watched field clears the dialog's flag to use the default trial-run
 * name.
 */
package hec.client;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class TrialRunNameKeyListener
  extends KeyAdapter
{
  TrialRunNameKeyListener(CreateTrialRunDialog dialog)
  {
    _dialog = dialog;
  }
  
  public void keyTyped(KeyEvent e) { _dialog._useDefaultName = false; }
  
  final CreateTrialRunDialog _dialog;
}
