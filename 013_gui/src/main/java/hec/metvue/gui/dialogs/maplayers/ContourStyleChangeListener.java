/*
 * Forwards each change event from a contour style control to the owning settings panel's
 * styleChanged method, passing the event unchanged.
 */
package hec.metvue.gui.dialogs.maplayers;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ContourStyleChangeListener implements ChangeListener {

  final ContourLayerSettingsPanel _owner;

  ContourStyleChangeListener(ContourLayerSettingsPanel settings) {
    this._owner = settings;
  }

  public void stateChanged(ChangeEvent e) {
    this._owner.styleChanged(e);
  }
}
