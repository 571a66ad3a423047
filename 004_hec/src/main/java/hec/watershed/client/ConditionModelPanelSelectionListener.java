/*
 * Keeps the model panel's current-model label in step with the models list. Before switching, it
 * saves the selected models under the label's current text, then puts the chosen ProgramOrderItem
 * on the label, or clears it back to the placeholder text, and clears the selected-models
 * selection.
 */
package hec.watershed.client;

import hec.supplemental.model.ProgramOrderItem;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class ConditionModelPanelSelectionListener implements ListSelectionListener
{
	final ConditionModelPanel panel;

	ConditionModelPanelSelectionListener(ConditionModelPanel p)
	{
		panel = p;
	}

	public void valueChanged(ListSelectionEvent e)
	{
		if(e.getValueIsAdjusting()) return;
		if(!panel.currentLayerLabel.getText().equals("No Model Selected"))
		{
			// store the selected models
			panel.saveCurrentModel(panel.currentLayerLabel.getText());
		}
		ProgramOrderItem poi = (ProgramOrderItem)panel.modelsList.getSelectedValue();
		String label = "No Model Selected";
		if(poi!=null)
		{
			panel.currentLayerLabel.setObject(poi);
		}
		else
		{
			panel.currentLayerLabel.setObject(null);
			panel.currentLayerLabel.setText(label);
		}
		panel.selectedModelsList.clearSelection();
		panel.refreshButtons();
	}
}
