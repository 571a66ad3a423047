/*
 * Sends every change to the discrete file text, whether insert, remove or attribute change, to the
 * panel's discreteFileChanged.
 */
package hec.metvue.plugins.tinprovider.genericfile;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class DiscreteDocumentListener implements DocumentListener {

    final GenericFileSavePanel panel;
    
    DiscreteDocumentListener(GenericFileSavePanel aThis) {
        panel = aThis;
    }
    
    
    @Override
    public void insertUpdate(DocumentEvent e) {
       panel.discreteFileChanged();
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
        panel.discreteFileChanged();
    }

    @Override
    public void changedUpdate(DocumentEvent e) {
        panel.discreteFileChanged();
    }
    
}
