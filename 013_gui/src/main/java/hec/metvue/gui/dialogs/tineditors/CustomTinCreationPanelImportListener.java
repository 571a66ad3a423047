/*
 * Routes each action event to the panel's onImport, so the import behaviour lives in
 * CustomTinCreationPanel and this listener keeps only the panel reference.
 */
package hec.metvue.gui.dialogs.tineditors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CustomTinCreationPanelImportListener implements ActionListener {

    final CustomTinCreationPanel panel;

    CustomTinCreationPanelImportListener( CustomTinCreationPanel panel ) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed( ActionEvent ae ) {
        panel.onImport( ae );
    }

}
