/*
 * Sends the Settings button's action event to
 * ProviderWriteSettingsSelectionPanel.onSettingsClicked, which opens the write or projection
 * settings dialog for the current mode.
 */
package hec.metvue.gui.dialogs.filesavers.provider;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SettingsButtonListener implements ActionListener
{

  final private ProviderWriteSettingsSelectionPanel panel;

  SettingsButtonListener(ProviderWriteSettingsSelectionPanel panel)
  {
    this.panel = panel;
  }

  @Override
  public void actionPerformed(ActionEvent evt)
  {
    panel.onSettingsClicked(evt);
  }

}
