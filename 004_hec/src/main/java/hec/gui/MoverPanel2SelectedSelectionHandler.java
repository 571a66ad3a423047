package hec.gui;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Handles changes to the selection of the selected table on the right.
 *         
 */
class MoverPanel2SelectedSelectionHandler implements ListSelectionListener
{
	final MoverPanel2 moverPanel2;
	MoverPanel2SelectedSelectionHandler(MoverPanel2 mp2) {
		moverPanel2 = mp2;
	}
	@Override
	public void valueChanged(ListSelectionEvent e) {
		// Skips intermediate events, so the buttons are recomputed once per settled selection.
		if (e.getValueIsAdjusting()) return;
		moverPanel2._removeButton.setEnabled(moverPanel2._selectedTable.getSelectedRow() != -1);
		moverPanel2.updateMoverButtons();
	}

}
