/*
 * Holds nothing but the editor, and calls the static entry rather than an instance method, so the
 * editor can only be reached through that argument.
 */
package hec.metvue.plugins.tinprovider.base.dss;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes action events to the editor through the static handleCwmsMonthly entry point, with the editor as
 * first argument.
 */
class DssEditorCwmsMonthlyAction implements ActionListener {
    final DssPathSelectionEditor editor;
    
    DssEditorCwmsMonthlyAction(DssPathSelectionEditor editor) {
        this.editor = editor;
    }
    
	@Override
	public void actionPerformed(ActionEvent evt) {
		DssPathSelectionEditor.handleCwmsMonthly(editor, evt);
	}

}
