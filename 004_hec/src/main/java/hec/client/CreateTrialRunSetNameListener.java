/*
 * Calls setTrialNameAndKey on the trial-run dialog whenever an item becomes selected.
 */
package hec.client;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class CreateTrialRunSetNameListener implements ItemListener {
  final CreateTrialRunDialog dialog;

  CreateTrialRunSetNameListener(CreateTrialRunDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void itemStateChanged(ItemEvent e) {
    // Deselection events are skipped, so each change runs the update once.
    if (e.getStateChange() == ItemEvent.DESELECTED) {
        return;
    }
    dialog.setTrialNameAndKey();
  }
}
