package com.ixnebex.command;

/** Marks a command that, run through a CommandManager, redoes the manager's last undone command. */
public interface Redo
{
}
