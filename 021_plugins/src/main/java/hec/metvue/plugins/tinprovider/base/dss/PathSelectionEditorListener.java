/*
 * Hands each action event unchanged to the editor's selectButtonActionPerformed, so any action
 * source can drive the editor given at construction.
 */
package hec.metvue.plugins.tinprovider.base.dss;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PathSelectionEditorListener implements ActionListener {
    final DssPathSelectionEditor editor;

    PathSelectionEditorListener(DssPathSelectionEditor dsspathselectioneditor) {
        editor = dsspathselectioneditor;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        editor.selectButtonActionPerformed(actionevent);
    }
}
