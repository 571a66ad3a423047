/*
 * Calls the extents panel's tableSelectionChanged on every list selection change, ignoring the
 * event's details, including whether the selection is still adjusting.
 */
package hec.metvue.plugins.tinprovider.base.common;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class ExtentsSelectionListener implements ListSelectionListener {
    
    final ReadConstraintsExtentsPanel panel;
    
    ExtentsSelectionListener(ReadConstraintsExtentsPanel panel) {
        this.panel = panel;
    }
    
	@Override
	public void valueChanged(ListSelectionEvent e) {
		panel.tableSelectionChanged();
	}

}
