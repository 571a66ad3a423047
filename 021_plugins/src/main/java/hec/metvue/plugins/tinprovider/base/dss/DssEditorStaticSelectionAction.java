/*
 * Each instance is bound to one editor for its lifetime; only actionPerformed exists, and it adds
 * nothing to the event.
 */
package hec.metvue.plugins.tinprovider.base.dss;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards static selection action events unchanged to the editor's staticSelectionActionPerformed
 * handler.
 */
class DssEditorStaticSelectionAction implements ActionListener {
    final DssPathSelectionEditor editor;
    
    DssEditorStaticSelectionAction(DssPathSelectionEditor editor) {
        this.editor = editor;
    }
    
	@Override
	public void actionPerformed(ActionEvent evt) {
		editor.staticSelectionActionPerformed(evt);
	}

}
