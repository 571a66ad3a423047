package com.ixnebex.command;

/**
 * An undoable change. A command is run through a CommandManager, which keeps it for undo and
 * redo; most commands pass themselves to {@link #cmdManager} in their constructor.
 */
public abstract class Command
{
	/** the application's command manager */
	public static final CommandManager cmdManager = CommandManager.getInstance();

	/** Makes the change. @return true if it was made */
	public abstract boolean doCommand();

	/** Takes the change back. @return true if it was taken back */
	public abstract boolean undoCommand();

	/** @return the text that tells of the change, or null */
	public abstract String getCommandMessage();
}
