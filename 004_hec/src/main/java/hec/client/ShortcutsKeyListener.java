/*
 * When Enter is pressed in the watched component, tells the shortcuts accessory to update its
 * shortcuts and then marks them as changed.
 */
package hec.client;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ShortcutsKeyListener
  extends KeyAdapter
{
  ShortcutsKeyListener(ShortcutsAccessory accessory)
  {
    _accessory = accessory;
  }
  
  public void keyPressed(KeyEvent time) {
    if (time.getKeyCode() == KeyEvent.VK_ENTER) {
      _accessory.updateShortcuts();
      _accessory._shortcutsChanged = true;
    }
  }
  
  final ShortcutsAccessory _accessory;
}
