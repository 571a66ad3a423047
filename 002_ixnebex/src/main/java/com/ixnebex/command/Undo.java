package com.ixnebex.command;

/** Marks a command that, run through a CommandManager, undoes the manager's last command. */
public interface Undo
{
}
