/*
 * Forwards an action event to the onFileAccess handler of one fixed SaveTinProjectionPanel, the
 * projection counterpart of SaveTinPanelAccessListener.
 */
package hec.metvue.gui.dialogs.filesavers.provider;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveTinProjectionPanelAccessListener implements ActionListener
{

  final private SaveTinProjectionPanel panel;

  SaveTinProjectionPanelAccessListener(SaveTinProjectionPanel panel)
  {
    this.panel = panel;
  }

  @Override
  public void actionPerformed(ActionEvent evt)
  {
    panel.onFileAccess(evt);
  }

}
