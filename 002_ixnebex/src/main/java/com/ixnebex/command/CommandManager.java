/*
 * Keeps two stacks. Doing a command pushes it on the undo stack and empties the redo stack; an
 * undo moves the top command to the redo stack, and a redo moves it back. Undo and Redo are only
 * marker types: running one just moves an entry and never calls that command's own doCommand.
 * Every run or clear tells the change listeners, whether or not anything was done.
 */
package com.ixnebex.command;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.logging.Logger;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

/**
 * Runs commands and keeps them for undo and redo. The application has one manager
 * ({@link #getInstance()}); a dialog can have its own ({@link #getInstance(Object)}).
 */
public class CommandManager
{
	private static final Logger LOGGER = Logger.getLogger(CommandManager.class.getName());
	private static final CommandManager INSTANCE = new CommandManager();
	/**
	 * Weak keys let an owner's manager be dropped once the owner is no longer reachable. The map
	 * is reached only through the synchronized getInstance(Object).
	 */
	private static final Map<Object, CommandManager> OWNED = new WeakHashMap<Object, CommandManager>();

	private final Deque<Command> _undoStack = new ArrayDeque<Command>();
	private final Deque<Command> _redoStack = new ArrayDeque<Command>();
	private final EventListenerList _listeners = new EventListenerList();

	/** @return the application's command manager */
	public static CommandManager getInstance()
	{
		return INSTANCE;
	}

	/** @return the command manager of the owner (a dialog, an editor), made on first call */
	public static synchronized CommandManager getInstance(Object owner)
	{
		return OWNED.computeIfAbsent(owner, o -> new CommandManager());
	}

	/**
	 * Runs the command: an {@link Undo} undoes the last command, a {@link Redo} redoes the last
	 * undone one, any other is done and kept for undo (which empties the redo list).
	 * @return true if something was done
	 */
	public boolean invokeCommand(Command cmd)
	{
		boolean done;
		// Doing A then B gives undo [B, A]. An Undo then undoes B, leaving undo [A] and redo [B].
		// Doing C afterwards empties redo.
		if (cmd instanceof Undo)
		{
			done = move(_undoStack, _redoStack, false);
		}
		else if (cmd instanceof Redo)
		{
			done = move(_redoStack, _undoStack, true);
		}
		else
		{
			done = cmd.doCommand();
			if (done)
			{
				_undoStack.push(cmd);
				_redoStack.clear();
			}
		}
		fireStateChanged();
		return done;
	}

	private boolean move(Deque<Command> from, Deque<Command> to, boolean redo)
	{
		// poll takes the most recently pushed command, or null from an empty stack, which makes
		// the undo or redo a no-op that returns false.
		Command cmd = from.poll();
		if (cmd == null)
		{
			return false;
		}
		boolean done = redo ? cmd.doCommand() : cmd.undoCommand();
		if (done)
		{
			to.push(cmd);
		}
		else
		{
			// A command whose undo or redo fails is logged and kept in neither stack.
			LOGGER.warning((redo ? "redo" : "undo") + " failed: " + cmd);
		}
		return done;
	}

	public boolean canUndo()
	{
		return !_undoStack.isEmpty();
	}

	public boolean canRedo()
	{
		return !_redoStack.isEmpty();
	}

	/** Forgets all commands. */
	public void clear()
	{
		_undoStack.clear();
		_redoStack.clear();
		fireStateChanged();
	}

	/** The listener is told after each command, undo, redo and clear. */
	public void addChangeListener(ChangeListener l)
	{
		_listeners.add(ChangeListener.class, l);
	}

	private void fireStateChanged()
	{
		ChangeEvent e = new ChangeEvent(this);
		for (ChangeListener l : _listeners.getListeners(ChangeListener.class))
		{
			l.stateChanged(e);
		}
	}
}
