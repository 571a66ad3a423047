/*
 * On mouse release, shows the accessory's time-window popup if the release is the platform's popup
 * trigger or is a release of the right button.
 */
package hec.client;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

class TimeWindowPopupMouseListener
  extends MouseAdapter
{
  TimeWindowPopupMouseListener(ComputeAccessory accessory)
  {
    _accessory = accessory;
  }
    
  public void mouseReleased(MouseEvent evt) 
  {
    if (evt.isPopupTrigger() ||
        SwingUtilities.isRightMouseButton(evt)) 
    {
      _accessory.displayTimeWindowPopup(evt);
    }
  }
    
  final ComputeAccessory _accessory;
}
