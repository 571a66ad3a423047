/*
 * Frame that holds a MemoryMonitorPanel and is shown as soon as it is constructed. When a browser
 * frame exists, setVisible restores the saved size and location under the "memoryMonitor" key on
 * show and saves them on hide.
 */
package com.ixnebex.ui;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserI18n;
import com.ixnebex.client.BrowserPreferences;

import java.awt.Dimension;

import rma.swing.RmaJFrame;

/** Frame containing system memory monitor. */
public class MemoryMonitorWindow extends RmaJFrame {
  
  MemoryMonitorPanel demo;
  private boolean _firstTime = true;
  
  public MemoryMonitorWindow() {
    buildControls();
    setVisible(true);
  }
  
  /** Builds the controls. */
  protected void buildControls() {
    setTitle(BrowserI18n.getI18n("MemoryMonitor.Title").getText());
    demo = new MemoryMonitorPanel();
    getContentPane().add("Center", demo);      
    WindowCloseListener wcl = new WindowCloseListener(this);        
    pack();
    // This fixed 200 by 200 size replaces the packed size, and setVisible may then replace it with
    // the saved size.
    setSize(new Dimension(200, 200));
    addWindowListener(wcl);
    super.setSystemClosable(false);
  }
  
  /** Overrides to do custom setVisible code. */
  public void setVisible(boolean show) {
    
    if (com.ixnebex.client.Browser.getBrowserFrame() != null) {
      BrowserPreferences prefs = 
        Browser.getBrowserFrame().getPreferences();
      if (show) {
        if (_firstTime) {
          prefs.setWindowSizeLocation(this, "memoryMonitor");
        }
      } else {
        // Saving before super.setVisible(false) records the bounds while the window is still
        // showing.
        prefs.saveWindowSizeLocation(this, "memoryMonitor");
      }
    }
    super.setVisible(show);
  }
  
}
