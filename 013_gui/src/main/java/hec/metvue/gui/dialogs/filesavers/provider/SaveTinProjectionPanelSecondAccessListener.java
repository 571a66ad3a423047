/*
 * Forwards an action event to the onSecondaryFileAccess handler of one fixed
 * SaveTinProjectionPanel, matching SaveTinPanelSecondaryListener for the projection panel.
 */
package hec.metvue.gui.dialogs.filesavers.provider;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveTinProjectionPanelSecondAccessListener implements ActionListener
{

  final private SaveTinProjectionPanel panel;

  SaveTinProjectionPanelSecondAccessListener(SaveTinProjectionPanel panel)
  {
    this.panel = panel;
  }

  @Override
  public void actionPerformed(ActionEvent evt)
  {
    panel.onSecondaryFileAccess(evt);
  }

}
