/*
 * Enables the panel's up and down spin buttons only while a row is selected in the selected-layers
 * list; events sent while a selection is still changing are ignored.
 */
package hec.watershed.client;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class ConditionGISPanelSpinEnableListener implements ListSelectionListener
{
	final ConditionGISPanel panel;

	ConditionGISPanelSpinEnableListener(ConditionGISPanel p)
	{
		panel = p;
	}

	public void valueChanged(ListSelectionEvent e)
	{
		if(e.getValueIsAdjusting()) return;
		boolean enableSpin = true;
		if(panel.selectedLayersList.getSelectedIndex()<0)
		{
			enableSpin = false;
		}
		panel.spinDownButton.setEnabled(enableSpin);
		panel.spinUpButton.setEnabled(enableSpin);
	}
}
