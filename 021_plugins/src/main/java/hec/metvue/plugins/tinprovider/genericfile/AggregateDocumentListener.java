/*
 * Sends every change to the aggregate file text, whether insert, remove or attribute change, to
 * the panel's aggregateFileChanged.
 */
package hec.metvue.plugins.tinprovider.genericfile;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class AggregateDocumentListener implements DocumentListener {

    final GenericFileSavePanel panel;
    
    AggregateDocumentListener(GenericFileSavePanel aThis) {
        panel = aThis;
    }
    
    @Override
    public void insertUpdate(DocumentEvent e) {
        panel.aggregateFileChanged();
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
        panel.aggregateFileChanged();
    }

    @Override
    public void changedUpdate(DocumentEvent e) {
        panel.aggregateFileChanged();
    }
    
}
