/*
 * Forwards every action event it receives to viewCurrentFileAction on the dialog given at
 * construction; the event's own contents are not read.
 */
package hec.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class CurrentFileActionListener
    implements ActionListener
{
    final AbstractRmiTextFileReaderJDialog dialog;

    public CurrentFileActionListener(final AbstractRmiTextFileReaderJDialog a_d) {
        this.dialog = a_d;
    }
    
  public void actionPerformed(ActionEvent evt)
  {
    this.dialog.viewCurrentFileAction();
  }
}
