/*
 * Adapter that lets an action source drive the TIN projection panel: every event is passed
 * unchanged to the panel's onGridTypeChanged, and the only state it holds is that final panel
 * reference.
 */
package hec.metvue.gui.dialogs.filesavers.provider;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards generic actions to the projection panel's onGridTypeChanged method unchanged.
 */
class SaveTinProjectionPanelGridTypeListener implements ActionListener
{

  final private SaveTinProjectionPanel panel;

  SaveTinProjectionPanelGridTypeListener(SaveTinProjectionPanel panel)
  {
    this.panel = panel;
  }

  @Override
  public void actionPerformed(ActionEvent evt)
  {
    panel.onGridTypeChanged(evt);
  }

}
