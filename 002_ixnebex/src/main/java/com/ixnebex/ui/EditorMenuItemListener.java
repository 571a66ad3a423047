/*
 * Ties an editor menu item to its editor window, reporting closure through windowClosed and
 * copying each new "title" property value into the item text.
 */
package com.ixnebex.ui;

import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

class EditorMenuItemListener extends InternalFrameAdapter implements
		HierarchyListener, PropertyChangeListener {
	final EditorMenuItem item;

	EditorMenuItemListener(EditorMenuItem inner) {
		item = inner;
	}

	public void internalFrameClosed(InternalFrameEvent ife) {
		item.windowClosed();
	}

	public void hierarchyChanged(HierarchyEvent he) {
		if ((he.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0) {
			// A positive height marks an editor that has already been laid out, so a hidden one
			// counts as closed rather than not yet shown.
			if (item._editor.getSize().height > 0 && !item._editor.isVisible())
				item.windowClosed();
		}
	}

	public void propertyChange(PropertyChangeEvent ev) {
		if ("title".equals(ev.getPropertyName())) {
			item.setText((String) ev.getNewValue());
		}
	}
}
