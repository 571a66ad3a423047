/*
 * Validates the start-time field when it permanently loses focus. A blank value posts an error and
 * takes focus back, and a filled value refreshes the default simulation name unless the user has
 * edited the name.
 */
package hec.client;

import hec.heclib.util.HecTime;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import rma.util.RMAIO;

class CreateSimulationStartTimeFocusListener implements FocusListener {
  final CreateSimulationDialog dialog;

  CreateSimulationStartTimeFocusListener(CreateSimulationDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void focusGained(FocusEvent e) {
  }

  @Override
  public void focusLost(FocusEvent e) {
    // A temporary focus loss, such as a switch to another window, skips validation.
    if (e.isTemporary()) return;

    String startTime = dialog.jTFStartTime.getText();
    if (startTime.equals("")) {
      RMAIO.postError(dialog, "Cannot have a blank Simulation Start Time!");
      // Focus is requested back so the blank field cannot be left behind.
      dialog.jTFStartTime.requestFocus();
    } else {
      if (!dialog.jTFName.isModified()) {
        HecTime start = dialog.m_StartDateGroup.getDateTime().element(0);
        // The name is built from the start date group's first element, not from this field's text.
        String defName = start.date(4) + ", " + start.time();
        dialog.setDefaultName(defName);
      }
    }
  }
}
