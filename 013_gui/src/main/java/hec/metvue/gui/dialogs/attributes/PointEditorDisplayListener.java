package hec.metvue.gui.dialogs.attributes;

import java.awt.event.ActionListener;
import java.awt.event.ActionEvent;

/**
 * Routes the display check box's action to PointEditor through its static displayAttributeChanged hook.
 */
class PointEditorDisplayListener implements ActionListener {
    final PointEditor editor;

    PointEditorDisplayListener(PointEditor editor) {
        this.editor = editor;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        PointEditor.displayAttributeChanged(editor, event);
    }
}
