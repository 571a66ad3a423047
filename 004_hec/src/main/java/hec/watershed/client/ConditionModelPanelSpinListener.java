/*
 * Moves the selected entry of the selected-models list one position up or down in its RmaListModel
 * and marks the panel modified.
 */
package hec.watershed.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import rma.swing.list.RmaListModel;

class ConditionModelPanelSpinListener implements ActionListener
{
	final ConditionModelPanel panel;

	ConditionModelPanelSpinListener(ConditionModelPanel p)
	{
		panel = p;
	}

	public void actionPerformed(ActionEvent e)
	{
		boolean up = false;
		// Any source other than the up button is treated as a move down.
		if(e.getSource()==panel.spinUpButton) up = true;
		int idx = -1;
		if((idx = panel.selectedModelsList.getSelectedIndex())<0)
		{
			return;
		}
		RmaListModel model = (RmaListModel)panel.selectedModelsList.getModel();
		// Moves off either end are dropped: up from index 0, or down from the last index, returns
		// with the list unchanged.
		if(up && idx < 1) return;
		if(!up && idx == model.size()-1) return;
		Object o = model.elementAt(idx);
		model.removeElementAt(idx);
		// Remove and reinsert one slot over, e.g. index 3 moving down lands at 4; the selection
		// follows the item.
		if(up)idx--;
		else idx++;
		model.insertElementAt(o,idx);
		panel.selectedModelsList.setSelectedIndex(idx);
		panel.setModified(true);
	}
}
