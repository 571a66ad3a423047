/*
 * Re-filters the dialog's available table with the filter field's whole current text each time
 * characters are inserted into or removed from that field.
 */
package hec.gui;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class AvailableFilterListener
	implements DocumentListener
{
	final MoverDialog2 dialog;

	AvailableFilterListener(MoverDialog2 moverdialog2)
	{
		dialog = moverdialog2;
	}

	/**
	 * Attribute-only changes leave the text as it is, so the table is not re-filtered.
	 */
	public void changedUpdate(DocumentEvent documentevent)
	{
	}

	public void insertUpdate(DocumentEvent documentevent)
	{
		dialog.filterTable(dialog._availableTable, dialog._filterAvailableTxt.getText());
	}

	public void removeUpdate(DocumentEvent documentevent)
	{
		dialog.filterTable(dialog._availableTable, dialog._filterAvailableTxt.getText());
	}

}
