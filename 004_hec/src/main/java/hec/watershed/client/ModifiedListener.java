/*
 * Document listener that calls setModified(true) on its panel for insertions, removals and
 * attribute changes alike, without looking at the event.
 */
package hec.watershed.client;

import hec.gui.AbstractEditorPanel;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Marks an editor panel modified on every edit of a field it listens to.
 */
class ModifiedListener implements DocumentListener {
    final AbstractEditorPanel panel;

    ModifiedListener(AbstractEditorPanel panel) {
        this.panel = panel;
    }

    @Override
    public void insertUpdate(DocumentEvent e) {
        panel.setModified(true);
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
        panel.setModified(true);
    }

    @Override
    public void changedUpdate(DocumentEvent e) {
        panel.setModified(true);
    }
}
