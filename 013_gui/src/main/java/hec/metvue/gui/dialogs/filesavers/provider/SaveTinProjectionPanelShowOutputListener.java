/*
 * Adapter that lets an action source drive the TIN projection panel: every event is passed
 * unchanged to the panel's onShowOutput, and the only state it holds is that final panel
 * reference.
 */
package hec.metvue.gui.dialogs.filesavers.provider;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards click actions to the projection panel's onShowOutput method unchanged.
 */
class SaveTinProjectionPanelShowOutputListener implements ActionListener
{

  final private SaveTinProjectionPanel panel;

  SaveTinProjectionPanelShowOutputListener(SaveTinProjectionPanel panel)
  {
    this.panel = panel;
  }

  @Override
  public void actionPerformed(ActionEvent evt)
  {
    panel.onShowOutput(evt);
  }

}
