/*
 * Calls the panel's tinFilePatternChanged after every insert, removal or attribute change in the
 * watched document, so the panel reacts to each edit of the text as it happens.
 */
package hec.metvue.plugins.tinprovider.base.file;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class TinFilePatternDocumentListener implements DocumentListener {
    final TinFileProjectionPanel panel;

    TinFilePatternDocumentListener(TinFileProjectionPanel tinfileprojectionpanel) {
        panel = tinfileprojectionpanel;
    }

    @Override
    public void insertUpdate(DocumentEvent de) {
        panel.tinFilePatternChanged();
    }

    @Override
    public void removeUpdate(DocumentEvent de) {
        panel.tinFilePatternChanged();
    }

    @Override
    public void changedUpdate(DocumentEvent de) {
        panel.tinFilePatternChanged();
    }
}
