/*
 * Enables the panel's up and down spin buttons only while a row is selected in the selected-models
 * list; events sent while a selection is still changing are ignored.
 */
package hec.watershed.client;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class ConditionModelPanelSpinEnableListener implements ListSelectionListener
{
	final ConditionModelPanel panel;

	ConditionModelPanelSpinEnableListener(ConditionModelPanel p)
	{
		panel = p;
	}

	public void valueChanged(ListSelectionEvent e)
	{
		if(e.getValueIsAdjusting()) return;
		boolean enableSpin = true;
		if(panel.selectedModelsList.getSelectedIndex()<0)
		{
			enableSpin = false;
		}
		panel.spinDownButton.setEnabled(enableSpin);
		panel.spinUpButton.setEnabled(enableSpin);
	}
}
