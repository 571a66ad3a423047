/*
 * Once a selection change settles, enables the remove button exactly when a row of the selected
 * table is selected, then has the dialog refresh its mover buttons.
 */
package hec.gui;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SelectedSelectionListener
	implements ListSelectionListener
{
	final MoverDialog2 dialog;

	SelectedSelectionListener(MoverDialog2 moverdialog2)
	{
		dialog = moverdialog2;
	}

	public void valueChanged(ListSelectionEvent listselectionevent)
	{
		// Intermediate events during a drag are ignored until the selection settles.
		if(listselectionevent.getValueIsAdjusting())
			return;
		dialog._removeButton.setEnabled(dialog._selectedTable.getSelectedRow() != -1);
		dialog.updateMoverButtons();
	}
}
