/*
 * Handles mouse events on GeoLabel map objects. It ignores double clicks and multi-object popups.
 * For a single object it builds a popup menu with rename, edit and remove items. The rename and
 * remove listeners read this handler's component and manager fields to change the label and
 * repaint the right map.
 */
package com.ixnebex.examples.sampleApp.client;

import com.ixnebex.client.Browser;
import com.ixnebex.client.MapMouseHandler;
import com.ixnebex.examples.sampleApp.model.GeoLabel;
import com.ixnebex.examples.sampleApp.model.GeoLabelManager;

import hec.lang.NamedType;
import hec.map.LocalPt;
import hec.map.MapPanel;

import java.awt.Component;

import rma.swing.RmaJObjectMenuItem;
import rma.swing.RmaJPopupMenu;

/**
 * This is the mouse event handler for the sample visual.
 */
public class GeoLabelMouseHandler implements MapMouseHandler
{
  /**
   * Read by the rename and remove listeners to choose what to repaint; a MapPanel is repainted
   * directly.
   */
  Component component;
  /**
   * The manager that GeoLabelRemoveListener removes labels from.
   */
  GeoLabelManager manager;
  
  public GeoLabelMouseHandler(Component _component, GeoLabelManager _manager)
  {
    component = _component;
    manager = _manager;
  }
  

  public boolean objectDoubleClick(NamedType aMapObject, LocalPt aLocalPt)
  {
   return false;
  }


  /**
   * Shows the rename, edit and remove popup menu for a GeoLabel.
   */
  public boolean objectPopupMenu(NamedType aMapObject, LocalPt pt)
  {
    int x = pt.x;
    int y = pt.y;
    // The cast assumes every single object passed here is a GeoLabel; any other type throws
    // ClassCastException.
    GeoLabel mapObject = (GeoLabel) aMapObject;
    RmaJPopupMenu popupMenu = new RmaJPopupMenu(mapObject.getLabel());
    String a_renameString = SampleAppI18n.getI18n(
      "SampleApp.RenameGeoLabel").getText();
    String a_removeString = SampleAppI18n.getI18n(
      "SampleApp.RemoveGeoLabel").getText();
    String a_editString   = SampleAppI18n.getI18n(
      "SampleApp.EditGeoLabel").getText();
    
    RmaJObjectMenuItem renameMenuItem = new RmaJObjectMenuItem(a_renameString, mapObject);
    renameMenuItem.addActionListener(new GeoLabelRenameListener(this, mapObject));
    popupMenu.add(renameMenuItem);
    
    RmaJObjectMenuItem editMenuItem = new RmaJObjectMenuItem(a_editString, mapObject);
    // The edit item runs the frame's shared sample action rather than a listener bound to this
    // label.
    editMenuItem.setAction(((SampleAppFrame) Browser.getBrowserFrame())
      .getSampleAction());
    popupMenu.add(editMenuItem);

    RmaJObjectMenuItem removeMenuItem = new RmaJObjectMenuItem(a_removeString, mapObject);
    removeMenuItem.addActionListener(new GeoLabelRemoveListener(this,mapObject));
    popupMenu.add(removeMenuItem);
    // On a MapPanel the menu is shown on its viewport, so x and y are taken relative to the
    // viewport.
    if (component instanceof MapPanel)
    {
      popupMenu.show(((MapPanel)component).viewport(), x, y);
    }
    else
    {
      popupMenu.show(component, x, y);
    }
    return true;    
  }
  
  public boolean objectPopupMenu(NamedType[] mapObjects, LocalPt pt)
  {
    return false;
  }

}
