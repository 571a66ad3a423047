/*
 * Routes a text field's edits through a CommandManager. A DocumentFilter intercepts every insert,
 * remove and replace. Once a manager is set, it creates an InsertTextCmd or DeleteTextCmd and does
 * not change the text itself. When one of those commands is on the call stack, the filter lets the
 * edit through, so the commands can change the document when they are done, undone or redone. With
 * no manager the field behaves as a plain text field.
 */
package com.ixnebex.swing;

import com.ixnebex.command.CommandManager;
import com.ixnebex.command.DeleteTextCmd;
import com.ixnebex.command.InsertTextCmd;

import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

import rma.swing.RmaJTextField;

/**
 * A text field whose edits are undoable commands of a CommandManager (InsertTextCmd,
 * DeleteTextCmd), once one is set; the commands' own edits, when they are done, undone or redone,
 * change the text directly.
 */
public class RmaUndoJTextField extends RmaJTextField
{
	private static final long serialVersionUID = 1L;
	/**
	 * Transient, so it is not serialized with the field and is null after deserialization until
	 * set again.
	 */
	private transient CommandManager _commandManager;

	public RmaUndoJTextField()
	{
		((AbstractDocument) getDocument()).setDocumentFilter(new CommandFilter());
	}

	public void setCommandManager(CommandManager commandManager)
	{
		_commandManager = commandManager;
	}

	public CommandManager getCommandManager()
	{
		return _commandManager;
	}

	/** @return true while a text command changes the document */
	private static boolean inTextCommand()
	{
		// Walks the whole current stack on each edit and compares exact class names. Frames of
		// subclasses or other classes acting for the commands do not match.
		return StackWalker.getInstance().walk(frames -> frames.anyMatch(
			f -> f.getClassName().equals(InsertTextCmd.class.getName()) || f.getClassName().equals(DeleteTextCmd.class.getName())));
	}

	/** Turns the user's edits into commands. */
	private final class CommandFilter extends DocumentFilter
	{
		private boolean direct()
		{
			// Without this pass-through, a command's own document edit would reach the filter
			// again and create a further command instead of changing the text.
			return _commandManager == null || inTextCommand();
		}

		@Override
		public void insertString(FilterBypass fb, int offset, String text, AttributeSet attrs) throws BadLocationException
		{
			if (direct())
			{
				fb.insertString(offset, text, attrs);
			}
			else if (text != null && !text.isEmpty())
			{
				// The text is not inserted here. Adding it is left to the command, so an insert of
				// null or "" creates no command and changes nothing.
				new InsertTextCmd(_commandManager, fb.getDocument(), offset, text, attrs);
			}
		}

		@Override
		public void remove(FilterBypass fb, int offset, int length) throws BadLocationException
		{
			if (direct())
			{
				fb.remove(offset, length);
			}
			else if (length > 0)
			{
				// Removing zero characters creates no command.
				new DeleteTextCmd(_commandManager, fb.getDocument(), offset, length);
			}
		}

		@Override
		public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs) throws BadLocationException
		{
			if (direct())
			{
				fb.replace(offset, length, text, attrs);
				return;
			}
			// A replacement becomes two commands. For example, typing "x" over the selected "ab"
			// gives a DeleteTextCmd for 2 characters, then an InsertTextCmd for "x", so each is
			// undone separately. When nothing is selected, only the insert is made.
			remove(fb, offset, length);
			insertString(fb, offset, text, attrs);
		}
	}
}
