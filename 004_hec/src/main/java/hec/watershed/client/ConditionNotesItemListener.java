package hec.watershed.client;

import hec.watershed.model.ImpactArea;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/** fills the form for the selected impact area, or calls windowClosing if deselected */
class ConditionNotesItemListener implements ItemListener
{
	final ConditionNotesEditor editor;
	ConditionNotesItemListener(ConditionNotesEditor e)
	{
		editor = e;
	}

  public void itemStateChanged(ItemEvent ev)
	{
		// The DESELECTED event for the old item comes first, so windowClosing runs before fillForm
		// loads the new one.
		if(ev.getStateChange()==ItemEvent.DESELECTED)
		{
			editor.windowClosing();
			return;
		}
		editor.fillForm((ImpactArea)editor.impactAreaSelector.getSelectedItem());
	}
}
