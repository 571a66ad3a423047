/*
 * Passes every hierarchy change event it receives directly to the palette bar's onHierarchyChanged
 * method and keeps no state of its own.
 */
package hec.metvue.gui.dialogs.palettes;

import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;

class PaletteBarHierarchyListener implements HierarchyListener {

  final PaletteBar _owner;

  PaletteBarHierarchyListener(PaletteBar paletteBar) {
    this._owner = paletteBar;
  }

  public void hierarchyChanged(HierarchyEvent hierarchyEvent) {
    this._owner.onHierarchyChanged(hierarchyEvent);
  }
}
