/*
 * Relays change events from a contour size control to the settings panel's sizeChanged method; the
 * listener keeps no state besides that panel.
 */
package hec.metvue.gui.dialogs.maplayers;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ContourSizeChangeListener implements ChangeListener {

  final ContourLayerSettingsPanel owner;

  ContourSizeChangeListener(ContourLayerSettingsPanel contourLayerSettingsPanel) {
    this.owner = contourLayerSettingsPanel;
  }

  @Override
  public void stateChanged(ChangeEvent e) {
    this.owner.sizeChanged(e);
  }
}
