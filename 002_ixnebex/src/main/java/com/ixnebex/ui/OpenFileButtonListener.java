/*
 * Closes the open-file dialog from its button panel. ID 4 hides it with _canceled set to true and
 * ID 8 with it set to false; other IDs leave the dialog shown and the flag unchanged.
 */
package com.ixnebex.ui;

class OpenFileButtonListener implements rma.swing.ButtonCmdPanelListener {
   final OpenFileInProjectDialog dialog;

   OpenFileButtonListener(OpenFileInProjectDialog dialog) {
      this.dialog = dialog;
   }

   public void buttonCmdActionPerformed(java.awt.event.ActionEvent e) {
      switch (e.getID()) {
         case 4: // cancel
            dialog._canceled= true;
            dialog.setVisible(false);
            break; 
         case 8: // ok
            dialog._canceled= false;
            dialog.setVisible(false);
            break; 
         default:
      }
   }
}
