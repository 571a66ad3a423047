/*
 * A marker command of type Redo that is only handed to a command manager on construction; calling
 * its doCommand or undoCommand throws UnsupportedOperationException.
 */
package com.ixnebex.command;

public class RedoCommand extends Command implements Redo {

    public RedoCommand() {
        cmdManager.invokeCommand(this);
    }
    /**
     * Uses the given manager instead of the inherited cmdManager.
     */
    public RedoCommand(final CommandManager cmdManager) {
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
