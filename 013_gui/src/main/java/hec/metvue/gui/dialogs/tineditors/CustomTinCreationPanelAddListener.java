/*
 * Routes each action event to the panel's onAdd, so the add behaviour lives in
 * CustomTinCreationPanel and this listener keeps only the panel reference.
 */
package hec.metvue.gui.dialogs.tineditors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CustomTinCreationPanelAddListener implements ActionListener {

    final CustomTinCreationPanel panel;

    CustomTinCreationPanelAddListener( CustomTinCreationPanel panel ) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed( ActionEvent ae ) {
        panel.onAdd( ae );
    }

}
