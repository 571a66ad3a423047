/*
 * Menu listener that removes one GeoLabel from the handler's manager and then repaints so the
 * label disappears. It repaints the handler's component when that is a MapPanel, and otherwise the
 * frame's active map window.
 */
package com.ixnebex.examples.sampleApp.client;

import com.ixnebex.client.Browser;
import com.ixnebex.examples.sampleApp.model.GeoLabel;

import hec.map.MapPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GeoLabelRemoveListener implements ActionListener
{
  final GeoLabel label;
  final GeoLabelMouseHandler mouseHandler;

  GeoLabelRemoveListener(GeoLabelMouseHandler _geoLabelMouseHandler,
      GeoLabel _label)
  {
    mouseHandler = _geoLabelMouseHandler;
    label = _label;
  }

  public void actionPerformed(ActionEvent e)
  {
    mouseHandler.manager.removeGeoLabel(label);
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
