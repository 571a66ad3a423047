/*
 * Once a selection change settles, enables the dialog's add button exactly when a row of the
 * available table is selected.
 */
package hec.gui;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class AvailableSelectionListener
	implements ListSelectionListener
{
	final MoverDialog2 dialog;

	AvailableSelectionListener(MoverDialog2 moverdialog2)
	{
		dialog = moverdialog2;
	}

	public void valueChanged(ListSelectionEvent listselectionevent)
	{
		// Intermediate events during a drag are skipped, so the button is set once per settled
		// selection.
		if(listselectionevent.getValueIsAdjusting())
			return;
		dialog._addButton.setEnabled(dialog._availableTable.getSelectedRow() != -1);
	}
}
