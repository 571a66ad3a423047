/*
 * Each instance is bound for its whole life to the single editor it was built with; the event
 * object is passed through unchanged.
 */
package hec.metvue.plugins.tinprovider.base.dss;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards browse-file action events unchanged to the editor's browseFileActionPerformed handler.
 */
class DssEditorBrowseAction implements ActionListener {
    final DssPathSelectionEditor editor;
    
    DssEditorBrowseAction(DssPathSelectionEditor editor) {
        this.editor = editor;
    }
    
	@Override
	public void actionPerformed(ActionEvent evt) {
		editor.browseFileActionPerformed(evt);
	}

}
