package hec.metvue.plugins.tinprovider.base.dss;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Routes each remove-button event to the static DssPathSelectionEditor.handleRemoveButton,
 * together with the editor it was built with.
 */
class DssEditorRemoveAction implements ActionListener {
    final DssPathSelectionEditor editor;
    
    DssEditorRemoveAction(DssPathSelectionEditor editor) {
        this.editor = editor;
    }
    
	@Override
	public void actionPerformed(ActionEvent evt) {
		DssPathSelectionEditor.handleRemoveButton(editor, evt);
	}

}
