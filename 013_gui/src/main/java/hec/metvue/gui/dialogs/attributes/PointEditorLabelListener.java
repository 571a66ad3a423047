package hec.metvue.gui.dialogs.attributes;

import java.awt.event.ActionListener;
import java.awt.event.ActionEvent;

/**
 * Routes the label check box's action to PointEditor through its static labelPointChanged hook.
 */
class PointEditorLabelListener implements ActionListener {
    final PointEditor editor;

    PointEditorLabelListener(PointEditor editor) {
        this.editor = editor;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        PointEditor.labelPointChanged(editor, event);
    }
}
