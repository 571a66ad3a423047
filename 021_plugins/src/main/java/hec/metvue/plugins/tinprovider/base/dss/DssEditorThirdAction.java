package hec.metvue.plugins.tinprovider.base.dss;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards static selection action events unchanged to the editor's staticSelectionActionPerformed
 * handler.
 */
class DssEditorThirdAction implements ActionListener {
    final DssPathSelectionEditor editor;
    
    DssEditorThirdAction(DssPathSelectionEditor editor) {
        this.editor = editor;
    }
    
	@Override
	public void actionPerformed(ActionEvent evt) {
		editor.staticSelectionActionPerformed(evt);
	}

}
