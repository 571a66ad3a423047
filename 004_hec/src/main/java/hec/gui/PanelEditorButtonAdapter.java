/*
 * Forwards button command events from a button command panel to the owning PanelEditor's handler,
 * adding no logic of its own.
 */
package hec.gui;

import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanelListener;

class PanelEditorButtonAdapter implements ButtonCmdPanelListener {
	final PanelEditor editor;

	PanelEditorButtonAdapter(PanelEditor editor) {
		this.editor = editor;
	}

	public void buttonCmdActionPerformed(ActionEvent event) {
		editor.handleButtonCmdActionPerformed(event);
	}

}
