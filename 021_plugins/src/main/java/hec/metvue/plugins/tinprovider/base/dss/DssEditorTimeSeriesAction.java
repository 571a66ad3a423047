/*
 * Sends each action event to DssPathSelectionEditor.timeSeriesSelectionActionPerformed with the
 * event unchanged, using the editor bound once in the constructor.
 */
package hec.metvue.plugins.tinprovider.base.dss;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DssEditorTimeSeriesAction implements ActionListener {
    final DssPathSelectionEditor editor;
    
    DssEditorTimeSeriesAction(DssPathSelectionEditor editor) {
        this.editor = editor;
    }
    
	@Override
	public void actionPerformed(ActionEvent evt) {
		editor.timeSeriesSelectionActionPerformed(evt);
	}

}
