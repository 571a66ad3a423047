package com.ixnebex.editors;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class LayoutSelectionListener
	implements ListSelectionListener
{
	final LayoutManagerEditor editor;

	LayoutSelectionListener (final LayoutManagerEditor editor)
	{
		this.editor = editor;
	}

	/**
	 * Called whenever the value of the selection changes.
	 * @param e the event that characterizes the change.
	 */
	public void valueChanged(ListSelectionEvent e)
	{
		// Delete, open and rename all need a selected layout. Index -1 means none, which disables
		// all three.
		boolean layoutSelected = editor._layoutList.getSelectedIndex() > -1;
		editor._deleteAction.setEnabled(layoutSelected);
		editor._openAction.setEnabled(layoutSelected);
		editor._renameAction.setEnabled(layoutSelected);
	}
}
