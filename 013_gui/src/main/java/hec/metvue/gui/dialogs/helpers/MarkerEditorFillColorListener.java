/*
 * Forwards fill color button clicks to chooseFillColor on the given editor. That method opens the
 * modal chooser and fires only for a confirmed, different color.
 */
package hec.metvue.gui.dialogs.helpers;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MarkerEditorFillColorListener implements ActionListener {
    final MarkerEditor editor;

    MarkerEditorFillColorListener(MarkerEditor adaptee) {
        this.editor = adaptee;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        editor.chooseFillColor(e);
    }
}
