/*
 * Forwards outline color button clicks to chooseOutlineColor, which opens the shared chooser
 * seeded with the editor's current outline color.
 */
package hec.metvue.gui.dialogs.helpers;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MarkerEditorOutlineColorListener implements ActionListener {
    final MarkerEditor editor;

    MarkerEditorOutlineColorListener(MarkerEditor adaptee) {
        this.editor = adaptee;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        editor.chooseOutlineColor(e);
    }
}
