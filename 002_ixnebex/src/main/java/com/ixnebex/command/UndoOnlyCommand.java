/*
 * A marker command of type Undo that is only handed to a command manager on construction. Calling
 * its doCommand or undoCommand throws UnsupportedOperationException, and the second constructor
 * uses the given manager.
 */
package com.ixnebex.command;

public class UndoOnlyCommand extends Command implements Undo {

    public UndoOnlyCommand() {
        cmdManager.invokeCommand(this);
    }

    public UndoOnlyCommand(final CommandManager cmdManager) {
        cmdManager.invokeCommand(this);
    }

    @Override
    public boolean doCommand() {
        throw new UnsupportedOperationException();
    }
    
    @Override
    public boolean undoCommand() {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getCommandMessage() {
        return null;
    }

}
