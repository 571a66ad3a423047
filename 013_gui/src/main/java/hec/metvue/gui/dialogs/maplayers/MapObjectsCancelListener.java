/*
 * An ActionListener that calls onCancel on the MapObjectsDialog given at construction for every
 * event, closing the dialog without writing anything.
 */
package hec.metvue.gui.dialogs.maplayers;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Routes each action event unchanged to the owning dialog's onCancel handler.
 */
class MapObjectsCancelListener implements ActionListener {

  final MapObjectsDialog _owner;

  MapObjectsCancelListener(MapObjectsDialog mapObjectsDialog) {
    this._owner = mapObjectsDialog;

  }

  public void actionPerformed(ActionEvent e) {
    this._owner.onCancel(e);
  }
}
