/*
 * An action listener that keeps one SaveTinPanel and passes each Show Output button event to its
 * onShowOutput method.
 */
package hec.metvue.gui.dialogs.filesavers.provider;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards click actions to the panel's onShowOutput method unchanged.
 */
class SaveTinPanelShowOutputListener implements ActionListener
{

  final private SaveTinPanel panel;

  SaveTinPanelShowOutputListener(SaveTinPanel panel)
  {
    this.panel = panel;
  }

  @Override
  public void actionPerformed(ActionEvent evt)
  {
    panel.onShowOutput(evt);
  }

}
