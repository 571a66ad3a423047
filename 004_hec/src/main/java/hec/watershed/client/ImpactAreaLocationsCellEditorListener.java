/*
 * Records which impact-area row a finished cell edit touched, marking the editor modified. The row
 * is found from where the editing component sits in the table, so only RmaCellEditor and
 * DefaultCellEditor sources are handled; others are printed and skipped.
 */
package hec.watershed.client;

import java.awt.Component;
import java.awt.Point;

import javax.swing.DefaultCellEditor;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

import rma.swing.table.RmaCellEditor;

class ImpactAreaLocationsCellEditorListener implements CellEditorListener
{
	final ImpactAreaLocationsEditor editor;

	ImpactAreaLocationsCellEditorListener(ImpactAreaLocationsEditor e)
	{
		editor = e;
	}
	public void editingStopped(ChangeEvent e)
	{
		Object src = e.getSource();
		Component comp = null;
		int row = -1;
		if(src instanceof RmaCellEditor)
		{
			RmaCellEditor ed = (RmaCellEditor)src;
			comp = ed.getComponent();
		}
		else if (src instanceof DefaultCellEditor)
		{
			DefaultCellEditor ed = (DefaultCellEditor)src;
			comp = ed.getComponent();
		}
		else
		{
			System.out.println("editor is a " + src.getClass());
			return;
		}
		if(comp==null) return;
		// get the row from the component
		Point loc = comp.getLocation();
		row = editor.impactAreas.rowAtPoint(loc);
		// A negative row means no row lies at that point, and then nothing is marked.
		if(row>-1)
		{
			editor.setModified(true);
			// The contains check keeps each row in _modifiedRows once, even after repeated edits.
			if(!editor._modifiedRows.contains(row))
            {
                editor._modifiedRows.add(row);
            }
		}
	}
	public void editingCanceled(ChangeEvent e)
	{
	}
}
