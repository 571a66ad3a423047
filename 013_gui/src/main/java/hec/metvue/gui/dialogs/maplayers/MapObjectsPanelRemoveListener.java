/*
 * An ActionListener that calls onRemove on the MapObjectsPanel given at construction for every
 * event, removing the selected maps.
 */
package hec.metvue.gui.dialogs.maplayers;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sends every action event unchanged to the owning panel's onRemove handler.
 */
class MapObjectsPanelRemoveListener implements ActionListener {

  final MapObjectsPanel owner;

  MapObjectsPanelRemoveListener(MapObjectsPanel mapObjectsPanel) {
    this.owner = mapObjectsPanel;

  }

  @Override
  public void actionPerformed(ActionEvent e) {
    this.owner.onRemove(e);
  }
}
