/*
 * Steps the wizard back to the picker, reversing PickObjectNextListener. It hides Finish and Back,
 * shows and enables Next, restores the picker's title and shows the card named "PickObject".
 */
package com.ixnebex.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PickObjectBackListener implements ActionListener {
   final OpenObjectDialog dialog;

   PickObjectBackListener(OpenObjectDialog dialog) {
      this.dialog = dialog;
   }

   public void actionPerformed(ActionEvent event) {
      dialog._finishButton.setVisible(false);
      dialog._nextButton.setVisible(true);
      dialog._nextButton.setEnabled(true);
      dialog._backButton.setVisible(false);

      dialog.setTitle(dialog._pickObjectPanel.getPanelTitle());
      ((java.awt.CardLayout)dialog._cardPanel.getLayout()).show(
         dialog._cardPanel, "PickObject");

   }
}
