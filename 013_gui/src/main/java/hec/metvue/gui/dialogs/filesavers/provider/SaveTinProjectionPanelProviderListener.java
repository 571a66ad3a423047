/*
 * Adapter that lets an action source drive the TIN projection panel: every event is passed
 * unchanged to the panel's onProviderChanged, and the only state it holds is that final panel
 * reference.
 */
package hec.metvue.gui.dialogs.filesavers.provider;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards change actions to the projection panel's onProviderChanged method unchanged.
 */
class SaveTinProjectionPanelProviderListener implements ActionListener
{

  final private SaveTinProjectionPanel panel;

  SaveTinProjectionPanelProviderListener(SaveTinProjectionPanel panel)
  {
    this.panel = panel;
  }

  @Override
  public void actionPerformed(ActionEvent evt)
  {
    panel.onProviderChanged(evt);
  }

}
