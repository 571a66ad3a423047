/*
 * Finishes the open-object wizard by taking the visible card after the picker at index 0 and
 * asking the selected factory to validate it. On IllegalStateException it shows the message and
 * keeps the dialog open. Otherwise the factory opens the object and the dialog is hidden.
 */
package com.ixnebex.ui;

import com.ixnebex.factory.NewObjectFactory;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JOptionPane;

class OpenObjectFinishListener implements ActionListener {
   final OpenObjectDialog dialog;

   OpenObjectFinishListener(OpenObjectDialog dialog) {
      this.dialog = dialog;
   }

   public void actionPerformed(ActionEvent evt) {
      int count= dialog._cardPanel.getComponentCount();
      JComponent thePanel= null;

      // index 0 is the pick object panel; find the visible object panel
      for (int i= 1; i < count; i++) {
         Component comp= dialog._cardPanel.
            getComponent(i);

         // If several cards report visible, the last one wins. If none does, thePanel stays null
         // and is passed to the factory as null.
         if (comp.isVisible())
            thePanel= (JComponent)comp;
      }

      NewObjectFactory factory= dialog._pickObjectPanel.
         getSelectedFactory();

      try {
         factory.validPanel(thePanel);
      } catch (IllegalStateException e) {
         JOptionPane.showMessageDialog(dialog, e.getMessage());
         return; 
      }

      factory.openObject(thePanel);
      dialog.setVisible(false);
   }
}
