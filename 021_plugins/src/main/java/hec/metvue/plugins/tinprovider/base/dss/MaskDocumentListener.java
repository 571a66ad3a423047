/*
 * Rebuilds the editor's selection mask on every text insert, removal or attribute change in the
 * watched document, stores it in the editor's read options, then calls selectionMaskChanged. The
 * three handlers are identical, so each kind of edit follows the same path, and the new mask is
 * stored before selectionMaskChanged runs.
 */
package hec.metvue.plugins.tinprovider.base.dss;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class MaskDocumentListener implements DocumentListener {
    
    final DssPathSelectionEditor editor;
    
    MaskDocumentListener(DssPathSelectionEditor editor) {
        this.editor = editor;
    }
    
	@Override
	public void insertUpdate(DocumentEvent e) {
        editor._tinDssSelectionReadOptions.setSelectionMask(editor.buildSelectionMask(false, null, null));
        editor.selectionMaskChanged();
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
        editor._tinDssSelectionReadOptions.setSelectionMask(editor.buildSelectionMask(false, null, null));
        editor.selectionMaskChanged();
	}

	@Override
	public void changedUpdate(DocumentEvent e) {
        editor._tinDssSelectionReadOptions.setSelectionMask(editor.buildSelectionMask(false, null, null));
        editor.selectionMaskChanged();
	}

}
