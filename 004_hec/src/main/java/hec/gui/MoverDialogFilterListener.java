/*
 * When text is inserted into or removed from the document it listens to, this listener re-filters
 * the dialog's _selectedTable using the full current text of _filterSelectedTxt; attribute-only
 * changes are ignored.
 */
package hec.gui;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Class responsible for filtering the selected items table.
 */
class MoverDialogFilterListener implements DocumentListener
{
   final MoverDialog2 dialog;

   MoverDialogFilterListener(MoverDialog2 dialog)
   {
      this.dialog = dialog;
   }

   public void changedUpdate(DocumentEvent e)
   {
   }

   public void insertUpdate(DocumentEvent e)
   {
      dialog.filterTable(dialog._selectedTable, dialog._filterSelectedTxt.getText());
   }

   public void removeUpdate(DocumentEvent e)
   {
      dialog.filterTable(dialog._selectedTable, dialog._filterSelectedTxt.getText());
   }
}
