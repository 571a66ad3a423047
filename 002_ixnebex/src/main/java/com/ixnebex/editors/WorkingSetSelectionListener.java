package com.ixnebex.editors;

import com.ixnebex.model.ProjectWorkingSet;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class WorkingSetSelectionListener
	implements ItemListener
{
	final SelectWorkingSetsWindow window;

	WorkingSetSelectionListener (final SelectWorkingSetsWindow window)
	{
		this.window = window;
	}

	/**
	 * Invoked when an item has been selected or deselected.
	 * Deselections are ignored; a selection refills the form.
	 */
	public void itemStateChanged(ItemEvent e)
	{
		// A combo change fires a deselect and then a select. Ignoring deselects refills the form
		// once per change.
		if(e.getStateChange() == ItemEvent.DESELECTED)
			return;

		Object selectedItems = window._projectWorkingSetsCombo.getSelectedItem();
		if(selectedItems instanceof ProjectWorkingSet)
		{
			ProjectWorkingSet pws = (ProjectWorkingSet)selectedItems;
			window.fillForm(pws);
		}
		else
		{
			// Any selection that is not a ProjectWorkingSet, including null, clears the form with
			// null.
			window.fillForm(null);
		}
	}
}
