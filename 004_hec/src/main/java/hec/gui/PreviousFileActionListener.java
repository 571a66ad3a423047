/*
 * Forwards every action event to viewPreviousFileAction on the given dialog, alongside
 * CurrentFileActionListener's call to viewCurrentFileAction.
 */
package hec.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class PreviousFileActionListener
    implements ActionListener
{
    final AbstractRmiTextFileReaderJDialog dialog;

    public PreviousFileActionListener(final AbstractRmiTextFileReaderJDialog a_d) {
        this.dialog = a_d;
    }
    
  public void actionPerformed(ActionEvent evt)
  {
    this.dialog.viewPreviousFileAction();
  }
}
