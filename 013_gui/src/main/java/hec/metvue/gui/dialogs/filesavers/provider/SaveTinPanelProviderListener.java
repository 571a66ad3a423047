/*
 * An action listener that keeps one SaveTinPanel and passes each action event from the provider
 * combo to onProviderChanged.
 */
package hec.metvue.gui.dialogs.filesavers.provider;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards change actions to the panel's onProviderChanged method unchanged.
 */
class SaveTinPanelProviderListener implements ActionListener
{

  final private SaveTinPanel panel;

  SaveTinPanelProviderListener(SaveTinPanel panel)
  {
    this.panel = panel;
  }

  @Override
  public void actionPerformed(ActionEvent evt)
  {
    panel.onProviderChanged(evt);
  }

}
