/*
 * Keeps the panel's add button enabled only while some row is selected in the available table.
 */
package hec.gui;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * For handling available selection adjustement events.
 *         
 */
class MoverPanel2AvailableSelectionHandler implements ListSelectionListener
{
	final MoverPanel2 moverPanel2;
	MoverPanel2AvailableSelectionHandler(MoverPanel2 mp2) {
		moverPanel2 = mp2;
	}
	@Override
	public void valueChanged(ListSelectionEvent e) {
		// Intermediate events fired while the selection is still changing are skipped, so the
		// button updates once the selection settles.
		if (e.getValueIsAdjusting()) return;
		moverPanel2._addButton.setEnabled(moverPanel2._availableTable.getSelectedRow() != -1);
	}
}
