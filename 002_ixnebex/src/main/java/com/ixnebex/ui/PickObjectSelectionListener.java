package com.ixnebex.ui;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class PickObjectSelectionListener implements ListSelectionListener {
   final OpenObjectDialog.PickObjectPanel panel;

   PickObjectSelectionListener(OpenObjectDialog.PickObjectPanel 
                               panel) {
      this.panel = panel;
   }

   public void valueChanged(ListSelectionEvent e) {
      // Next is enabled exactly when a type is selected, since -1 means no selection.
      panel.dialog._nextButton.setEnabled(
         OpenObjectDialog.PickObjectPanel.getNewObjectTypeList(
            panel).getSelectedIndex() != -1);
   }
}
