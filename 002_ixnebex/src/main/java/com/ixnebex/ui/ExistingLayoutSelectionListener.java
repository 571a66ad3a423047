/*
 * Copies the text of the entry selected in the dialog's existing-layouts list into the name field.
 * When the selection is cleared and the value is null, the field is left as it is.
 */
package com.ixnebex.ui;

class ExistingLayoutSelectionListener implements javax.swing.event.ListSelectionListener {
   final NameLayoutDialog dialog;

   ExistingLayoutSelectionListener(NameLayoutDialog dialog) {
      this.dialog = dialog;
   }

   public void valueChanged(javax.swing.event.ListSelectionEvent evt) {
      Object selection= dialog._existingLayoutsList.getSelectedValue();

      if (selection == null)
         return; 
      else
         dialog._nameFld.setText(selection.toString());
   }
}
