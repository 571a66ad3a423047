/*
 * Each instance is bound for its whole life to the single editor it was built with; the event
 * object is passed through unchanged.
 */
package hec.metvue.plugins.tinprovider.base.dss;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards catalog action events unchanged to the editor's catalogActionPerformed handler.
 */
class DssEditorCatalogAction implements ActionListener {
    final DssPathSelectionEditor editor;
    
    DssEditorCatalogAction(DssPathSelectionEditor editor) {
        this.editor = editor;
    }
    
	@Override
	public void actionPerformed(ActionEvent evt) {
		editor.catalogActionPerformed(evt);
	}

}
