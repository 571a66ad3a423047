/*
 * Dispatches radio-button actions by comparing the event source by identity against the dialog's
 * two radios.
 */
package hec.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CreateTrialRunRadioListener implements ActionListener {
  final CreateTrialRunDialog dialog;
  CreateTrialRunRadioListener(CreateTrialRunDialog dialog) {
    this.dialog = dialog;
  }
  @Override
  public void actionPerformed(ActionEvent e) {
    Object obj = e.getSource();
    if (obj == dialog._newTrialRadio) {
        dialog.newTrialRadioAction();
    } else if (obj == dialog._useExistingRadio) {
        dialog.useExistingRadioAction();
    }
  }
}
