/*
 * Validates the start-date field when it permanently loses focus. A blank value posts an error and
 * takes focus back, and a filled value refreshes the default simulation name unless the user has
 * edited the name.
 */
package hec.client;

import hec.heclib.util.HecTime;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import rma.util.RMAIO;

class CreateSimulationStartDateFocusListener implements FocusListener {
  final CreateSimulationDialog dialog;

  CreateSimulationStartDateFocusListener(CreateSimulationDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void focusGained(FocusEvent e) {
  }

  @Override
  public void focusLost(FocusEvent e) {
    // A temporary focus loss, such as a switch to another window, skips validation.
    if (e.isTemporary()) return;

    String startDate = dialog.jTFStartDate.getText();
    if (startDate.equals("")) {
      RMAIO.postError(dialog, "Cannot have a blank Simulation Start Date!");
      // Focus is requested back so the blank field cannot be left behind.
      dialog.jTFStartDate.requestFocus();
    } else {
      if (!dialog.jTFName.isModified()) {
        HecTime start = dialog.m_StartDateGroup.getDateTime().element(0);
        // The default name is the date, in date style 4, of the group's first date-time element,
        // then a comma, a space and its time.
        String defName = start.date(4) + ", " + start.time();
        dialog.setDefaultName(defName);
      }
    }
  }
}
