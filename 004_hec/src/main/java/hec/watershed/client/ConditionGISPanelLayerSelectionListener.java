/*
 * Keeps the GIS panel's current-layer label in step with the layer list. Before switching, it
 * saves the selected layers under the label's old name, then shows the new name and refreshes
 * buttons.
 */
package hec.watershed.client;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class ConditionGISPanelLayerSelectionListener implements ListSelectionListener
{
	final ConditionGISPanel panel;

	ConditionGISPanelLayerSelectionListener(ConditionGISPanel p)
	{
		panel = p;
	}

	public void valueChanged(ListSelectionEvent e)
	{
		if(e.getValueIsAdjusting()) return;
		if(!panel.currentLayerLabel.getText().equals("No Layer Selected"))
		{
			// store the selected layers
			panel.saveCurrentLayer(panel.currentLayerLabel.getText());
		}
		Object o = panel.gisLayersList.getSelectedValue();
		// The placeholder text is the same marker checked above, so a later switch saves nothing
		// when no layer was shown.
		String layerName = "No Layer Selected";
		if(o!=null)
		{
			layerName = o.toString();
		}
		panel.currentLayerLabel.setText(layerName);
		panel.selectedLayersList.clearSelection();
		panel.refreshButtons();
	}
}
