/*
 * Moves the selected entry of the selected-layers list one slot up or down by removing and
 * reinserting it, keeps it selected, and marks the panel modified.
 */
package hec.watershed.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import rma.swing.list.RmaListModel;

class ConditionGISPanelSpinListener implements ActionListener
{
	final ConditionGISPanel panel;

	ConditionGISPanelSpinListener(ConditionGISPanel p)
	{
		panel = p;
	}

	public void actionPerformed(ActionEvent e)
	{
		boolean up = false;
		// Any source other than the up button counts as a move down.
		if(e.getSource()==panel.spinUpButton) up = true;
		int idx = -1;
		if((idx = panel.selectedLayersList.getSelectedIndex())<0)
		{
			return;
		}
		RmaListModel model = (RmaListModel)panel.selectedLayersList.getModel();
		// Moves past either end are dropped: up from index 0, or down from the last index, returns
		// with nothing changed.
		if(up && idx < 1) return;
		if(!up && idx == model.size()-1) return;
		Object o = model.elementAt(idx);
		model.removeElementAt(idx);
		if(up)idx--;
		else idx++;
		model.insertElementAt(o,idx);
		panel.selectedLayersList.setSelectedIndex(idx);
		panel.setModified(true);
	}
}
