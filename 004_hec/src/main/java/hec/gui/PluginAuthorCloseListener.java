/*
 * Hides the given PluginAuthorDialog when a button-panel command event with ID 256 arrives; every
 * other event does nothing.
 */
package hec.gui;

import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanelListener;

class PluginAuthorCloseListener implements ButtonCmdPanelListener
{
  final PluginAuthorDialog dialog;

  PluginAuthorCloseListener(PluginAuthorDialog plugInAuthorDialog)
  {
    dialog = plugInAuthorDialog;
  }

  public void buttonCmdActionPerformed(ActionEvent actionEvent)
  {
    switch(actionEvent.getID())
    {
      // The fall-through into default only returns, so hiding is the sole effect.
      case 256:
        dialog.setVisible(false);
        // fall through

      default:
        return;
    }
  }
}
