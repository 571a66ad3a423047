/*
 * Turns a left-button press on the accessory's execute button into an ActionEvent passed straight
 * to the accessory's actionPerformed, but only while that button is enabled, so it acts on press
 * rather than release.
 */
package hec.client;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

class ExecuteButtonMouseListener
  extends MouseAdapter
{
  ExecuteButtonMouseListener(ComputeAccessory accessory)
  {
    _accessory = accessory;
  }
  
  public void mousePressed(MouseEvent evt)
  {
    if (_accessory._executeButton.isEnabled() && SwingUtilities.isLeftMouseButton(evt))
    {
      int modifiers = evt.getModifiers();
      // When a forced recompute is set, CTRL is ORed into the modifiers, so the accessory sees the
      // press as a control-click.
      if (_accessory.getForceRecompute()) modifiers |= ActionEvent.CTRL_MASK;
      _accessory.actionPerformed(
        new ActionEvent(_accessory._executeButton, ActionEvent.ACTION_PERFORMED, 
          _accessory._executeButton.getActionCommand(), modifiers));
    }
  }
  
  final ComputeAccessory _accessory;
}
