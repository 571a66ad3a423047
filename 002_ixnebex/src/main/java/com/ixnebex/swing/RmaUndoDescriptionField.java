/*
 * A marker subclass of RmaUndoJTextField used for description fields, with no behaviour of its
 * own.
 */
package com.ixnebex.swing;

/**
 * The description field of a dialog whose edits are undoable commands (see RmaUndoJTextField).
 */
public class RmaUndoDescriptionField extends RmaUndoJTextField
{
	private static final long serialVersionUID = 1L;
}
