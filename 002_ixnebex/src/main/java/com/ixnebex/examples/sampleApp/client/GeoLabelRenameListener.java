/*
 * Menu listener that opens a rename dialog for one GeoLabel and then repaints the map. It uses the
 * handler's component when that is a MapPanel, and otherwise the frame's active map window.
 */
package com.ixnebex.examples.sampleApp.client;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserFrame;
import com.ixnebex.editors.RenameDlg;
import com.ixnebex.examples.sampleApp.SampleAppBrowser;
import com.ixnebex.examples.sampleApp.model.GeoLabel;

import hec.map.MapPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Renames a GeoLabel and repaints the map.
 */
class GeoLabelRenameListener implements ActionListener
{
  final GeoLabel label;
  final GeoLabelMouseHandler mouseHandler;

  GeoLabelRenameListener(GeoLabelMouseHandler _geoLabelMouseHandler, GeoLabel _label)
  {
    mouseHandler = _geoLabelMouseHandler;
    label = _label;
  }

  public void actionPerformed(ActionEvent e)
  {
    // SampleAppBrowser.getBrowserFrame resolves to the same static method as
    // Browser.getBrowserFrame used below.
    BrowserFrame frame = SampleAppBrowser.getBrowserFrame();
    RenameDlg dlg = new RenameDlg(frame, label, 
        "GeoLabel", null)
    {
    };
    dlg.setVisible(true);
    
    if (mouseHandler.component instanceof MapPanel)
    {
      ((MapPanel)mouseHandler.component).paintMap();
    }
    else
    {
      Browser.getBrowserFrame().getActiveMapWindow().paintMap();
    }
  }
  

}
