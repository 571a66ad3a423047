/*
 * Resets the trial name and key whenever an item becomes selected, then refreshes the dialog's
 * fields.
 */
package hec.client;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class CreateTrialRunItemListener implements ItemListener {
  final CreateTrialRunDialog dialog;

  CreateTrialRunItemListener(CreateTrialRunDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void itemStateChanged(ItemEvent e) {
    // Deselection events are ignored, so one selection change is handled once.
    if (e.getStateChange() == ItemEvent.DESELECTED) {
        return;
    }
    dialog.trialRunNameTxt.setText("");
    // The key comes from the base trial when one exists, otherwise from the run's name.
    if (dialog._baseTrial != null) dialog.trialKeyTxt.setText(dialog._baseTrial.getTrialKey());
    else dialog.trialKeyTxt.setText(dialog._run.getName());
    dialog.updateFields();
    // The new-trial action is reapplied when that radio is selected, after the fields update.
    if (dialog._newTrialRadio.isSelected()) {
        dialog.newTrialRadioAction();
    }

  }
}
