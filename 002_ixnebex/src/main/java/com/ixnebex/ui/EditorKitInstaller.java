/*
 * Runnable that swaps a ComputeTextPane's editor kit for the kit the pane's own
 * createDefaultEditorKit returns.
 */
package com.ixnebex.ui;

import javax.swing.text.EditorKit;

class EditorKitInstaller implements java.lang.Runnable {

	final ComputeTextPane pane;

	EditorKitInstaller( ComputeTextPane pane ) {
		this.pane = pane;
	}

	public void run() {
		EditorKit ek = pane.createDefaultEditorKit();
		pane.setEditorKit(ek);
	}
}
