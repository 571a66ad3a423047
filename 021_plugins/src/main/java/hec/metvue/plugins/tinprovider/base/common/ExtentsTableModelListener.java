/*
 * Calls tableDataChanged on the extents panel for every table model event, whatever rows, columns
 * or change type it describes, since the event is not passed on.
 */
package hec.metvue.plugins.tinprovider.base.common;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

class ExtentsTableModelListener implements TableModelListener {
    
    final ReadConstraintsExtentsPanel panel;
    
    ExtentsTableModelListener(ReadConstraintsExtentsPanel panel) {
        this.panel = panel;
    }
    
	@Override
	public void tableChanged(TableModelEvent e) {
		panel.tableDataChanged();
	}

}
