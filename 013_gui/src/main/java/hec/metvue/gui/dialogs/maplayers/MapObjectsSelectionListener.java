/*
 * Reacts to a settled list selection by having the map objects panel first refresh its selection,
 * then update its visual cues.
 */
package hec.metvue.gui.dialogs.maplayers;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class MapObjectsSelectionListener implements ListSelectionListener {

  final MapObjectsPanel _owner;

  MapObjectsSelectionListener(MapObjectsPanel mapObjectsPanel) {
    this._owner = mapObjectsPanel;

  }

  public void valueChanged(ListSelectionEvent e) {
    // Skips the intermediate events fired while a selection is still being adjusted.
    if (e.getValueIsAdjusting()) {
      return;
    }
    this._owner.refreshSelection();
    this._owner.setVisualCues();
  }
}
