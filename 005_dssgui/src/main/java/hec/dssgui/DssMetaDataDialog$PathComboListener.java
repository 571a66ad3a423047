/*
 * Reacts to selection changes in the dialog's path combo. On deselection it writes the outgoing
 * form back into its holder. On selection it refills the form from the newly selected holder.
 */
package hec.dssgui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class DssMetaDataDialog$PathComboListener
    implements ItemListener {

  final DssMetaDataDialog dialog;

  DssMetaDataDialog$PathComboListener(DssMetaDataDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void itemStateChanged(ItemEvent event) {
    if (event.getStateChange() == ItemEvent.DESELECTED) {
      dialog.saveDataContainer();
    } else {
      DssMetaDataDialog$DataContainerHolder holder = (DssMetaDataDialog$DataContainerHolder) dialog._pathCombo.getSelectedItem();
      dialog.fillForm(holder);
    }
  }
}
