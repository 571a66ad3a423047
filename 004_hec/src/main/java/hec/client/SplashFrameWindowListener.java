/*
 * Forwards window-closing events to the splash frame, but only those whose source is that frame.
 */
package hec.client;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class SplashFrameWindowListener
extends WindowAdapter {
  final SplashFrame frame;

  SplashFrameWindowListener(SplashFrame frame) {
    this.frame = frame;
  }
  @Override
  public void windowClosing(WindowEvent e) {
    if (e.getSource() == frame)
      frame.windowClosingAction(e);
  }
}
