/*
 * Keeps the panel's delete point button enabled only while its table has a selected row.
 * getSelectedRow returns -1 when nothing is selected, so each selection change that clears the
 * table's selection disables the button.
 */
package hec.metvue.gui.dialogs.tineditors;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class CustomTinCreationPanelSelectionListener implements ListSelectionListener {
    
    final CustomTinCreationPanel panel;
    
    CustomTinCreationPanelSelectionListener( CustomTinCreationPanel panel ) {
        this.panel = panel;
    }

    @Override
    public void valueChanged( ListSelectionEvent lse ) {
        panel._deletePointButton.setEnabled( panel.jTable1.getSelectedRow() >= 0 );
    }

}
