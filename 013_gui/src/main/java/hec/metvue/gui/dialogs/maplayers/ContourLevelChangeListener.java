/*
 * Relays change events from a contour level control to the settings panel's levelChanged method;
 * the listener keeps no state besides that panel.
 */
package hec.metvue.gui.dialogs.maplayers;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ContourLevelChangeListener implements ChangeListener {

  final ContourLayerSettingsPanel owner;

  ContourLevelChangeListener(ContourLayerSettingsPanel contourLayerSettingsPanel) {
    this.owner = contourLayerSettingsPanel;
  }

  @Override
  public void stateChanged(ChangeEvent e) {
    this.owner.levelChanged(e);
  }
}
