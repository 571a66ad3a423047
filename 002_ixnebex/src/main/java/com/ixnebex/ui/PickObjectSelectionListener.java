/*
 * Keeps the owning dialog's Next button enabled only while the panel's new-object type list has a
 * selection, meaning its selected index is not -1.
 */
package com.ixnebex.ui;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class PickObjectSelectionListener implements ListSelectionListener {
   final PickObjectPanel panel;

   PickObjectSelectionListener(PickObjectPanel 
                               panel) {
      this.panel = panel;
   }

   public void valueChanged(ListSelectionEvent e) {
      panel.dialog._nextButton.setEnabled(
         PickObjectPanel.getNewObjectTypeList(
            panel).getSelectedIndex() != -1);
   }
}
