/*
 * Marks the panel as not up to date on any insert, removal or attribute change in the watched
 * document. The event details are ignored, so every kind of edit has the same effect through
 * setUpToDate(false).
 */
package hec.metvue.gui.dialogs.tineditors;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class CustomTinCreationPanelDocumentListener implements DocumentListener {

    final CustomTinCreationPanel panel;

    CustomTinCreationPanelDocumentListener( CustomTinCreationPanel panel ) {
        this.panel = panel;
    }

    @Override
    public void insertUpdate( DocumentEvent e ) {
        this.panel.setUpToDate( false );
    }

    @Override
    public void removeUpdate( DocumentEvent e ) {
        this.panel.setUpToDate( false );
    }

    @Override
    public void changedUpdate( DocumentEvent e ) {
        this.panel.setUpToDate( false );
    }

}
