/*
 * Refilters the panel's available table with the whole current filter text each time characters
 * are inserted into or removed from the filter field.
 */
package hec.gui;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class MoverPanel2FilterHandler implements DocumentListener
{
	final MoverPanel2 moverPanel2;
	MoverPanel2FilterHandler(MoverPanel2 mp2) {
		moverPanel2 = mp2;
	}
	/**
	 * Attribute-only changes leave the text as it was, so no refilter is needed.
	 */
	@Override
	public void changedUpdate(DocumentEvent e) {
	}

	@Override
	public void insertUpdate(DocumentEvent e) {
		moverPanel2.filterTable(moverPanel2._availableTable, moverPanel2._filterAvailableTxt.getText());
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		moverPanel2.filterTable(moverPanel2._availableTable, moverPanel2._filterAvailableTxt.getText());
	}

}
