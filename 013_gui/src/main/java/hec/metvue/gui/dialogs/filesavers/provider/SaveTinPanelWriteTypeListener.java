/*
 * An action listener that keeps one SaveTinPanel and passes each event from the write type combo
 * to onWriteTypeChanged.
 */
package hec.metvue.gui.dialogs.filesavers.provider;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards generic actions to the panel's onWriteTypeChanged method unchanged.
 */
class SaveTinPanelWriteTypeListener implements ActionListener
{

  final private SaveTinPanel panel;

  SaveTinPanelWriteTypeListener(SaveTinPanel panel)
  {
    this.panel = panel;
  }

  @Override
  public void actionPerformed(ActionEvent evt)
  {
    panel.onWriteTypeChanged(evt);
  }

}
