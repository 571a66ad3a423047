/*
 * Passes the selected impact-area rows to the editor once a selection change settles; adjusting
 * events and empty selections are skipped, so clearing the selection calls nothing.
 */
package hec.watershed.client;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class ImpactAreaSelectionListener implements ListSelectionListener
{
	final ImpactAreaLocationsEditor editor;
	ImpactAreaSelectionListener(ImpactAreaLocationsEditor e)
	{
		editor = e;
	}
public void valueChanged(ListSelectionEvent e)
	{
		if(e.getValueIsAdjusting()) return;
		int[] sels = editor.impactAreas.getSelectedRows();
		if(sels.length==0) return;
		editor.onImpactAreaSelected(sels);

	}
}
