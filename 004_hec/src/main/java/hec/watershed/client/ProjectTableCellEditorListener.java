/*
 * Adds the model row of a finished project-table cell edit to the panel's m_modifiedRows list. The
 * row comes from the editing component's position, so only RmaCellEditor and DefaultCellEditor
 * sources are handled; any other source is printed and skipped.
 */
package hec.watershed.client;

import java.awt.Component;
import java.awt.Point;

import javax.swing.DefaultCellEditor;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

import rma.swing.table.RmaCellEditor;

class ProjectTableCellEditorListener implements CellEditorListener
{
	final ProjectTablePanel panel;

	ProjectTableCellEditorListener(ProjectTablePanel p){
		panel = p;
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
		row = panel.m_projectTable.rowAtPoint(loc);
		if(row>-1)
		{
			// if the project table is sorted,
			// get the model row.
			if(panel.m_sortingTableModel!=null)
			{
				row = panel.m_sortingTableModel.getMappedRow(row);
			}
			// Duplicates are skipped so each row is listed once.
			if(!panel.m_modifiedRows.contains(row))
            {
                panel.m_modifiedRows.add(row);
            }
		}
	}
	public void editingCanceled(ChangeEvent e)
	{
	}
}
