/*
 * An ActionListener that calls onOk on the MapObjectsDialog given at construction for every event,
 * applying the panel and closing the dialog.
 */
package hec.metvue.gui.dialogs.maplayers;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Routes each action event unchanged to the owning dialog's onOk handler.
 */
class MapObjectsOkListener implements ActionListener {

  final MapObjectsDialog _owner;

  MapObjectsOkListener(MapObjectsDialog mapObjectsDialog) {
    this._owner = mapObjectsDialog;

  }

  public void actionPerformed(ActionEvent e) {
    this._owner.onOk(e);
  }
}
