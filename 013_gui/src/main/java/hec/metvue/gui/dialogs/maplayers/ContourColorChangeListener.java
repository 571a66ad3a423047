/*
 * Forwards each change event from a contour color control to the owning settings panel's
 * colorChanged method, passing the event unchanged.
 */
package hec.metvue.gui.dialogs.maplayers;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ContourColorChangeListener implements ChangeListener {

  final ContourLayerSettingsPanel _owner;

  ContourColorChangeListener(ContourLayerSettingsPanel settings) {
    this._owner = settings;
  }

  public void stateChanged(ChangeEvent e) {
    this._owner.colorChanged(e);
  }
}
