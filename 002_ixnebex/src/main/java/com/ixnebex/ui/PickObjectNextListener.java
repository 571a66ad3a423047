/*
 * Advances the wizard from the picker to the selected factory's card and swaps Next for Finish and
 * Back. With no factory selected it does nothing.
 */
package com.ixnebex.ui;

import com.ixnebex.factory.NewObjectFactory;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PickObjectNextListener implements ActionListener {
   final OpenObjectDialog dialog;

   PickObjectNextListener(OpenObjectDialog dialog) {
      this.dialog = dialog;
   }

   public void actionPerformed(ActionEvent event) {
      NewObjectFactory factory= dialog._pickObjectPanel.
         getSelectedFactory();

      if (factory == null)
         return; 

      dialog._nextButton.setVisible(false);
      dialog._nextButton.setEnabled(false);
      dialog._finishButton.setVisible(true);
      dialog._backButton.setVisible(true);

      String dialogName= rma.util.RMAIO.removeChar(dialog.getTitle(), 
         '.') + " " + factory.toString();

      // The card is looked up by factory.toString(), the same string appended to the title. If no
      // card was added under that name, CardLayout leaves the current card showing.
      dialog.setTitle(dialogName);
      ((java.awt.CardLayout)dialog._cardPanel.getLayout()).show(
         dialog._cardPanel, factory.toString());

   }
}
