/*
 * An ActionListener that calls onBrowse on the MapObjectsPanel given at construction for every
 * event, opening the folder chooser.
 */
package hec.metvue.gui.dialogs.maplayers;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sends every action event unchanged to the owning panel's onBrowse handler.
 */
class MapObjectsPanelBrowseListener implements ActionListener {

  final MapObjectsPanel owner;

  MapObjectsPanelBrowseListener(MapObjectsPanel mapObjectsPanel) {
    this.owner = mapObjectsPanel;

  }

  @Override
  public void actionPerformed(ActionEvent e) {
    this.owner.onBrowse(e);
  }
}
