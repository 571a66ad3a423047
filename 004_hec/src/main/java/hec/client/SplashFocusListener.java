/*
 * Whenever the splash window loses focus, brings it to the front at once and queues a focus
 * request on the Swing event thread.
 */
package hec.client;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.SwingUtilities;

class SplashFocusListener
  extends FocusAdapter
{
  SplashFocusListener(SplashWindow splashWindow)
  {
    _splashWindow = splashWindow;
  }
  
  public void focusLost(FocusEvent evt)
  {
    _splashWindow.toFront();
    SwingUtilities.invokeLater(new SplashFocusRequest(this));
  }
  
  final SplashWindow _splashWindow;
}
