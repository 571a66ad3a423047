/*
 * Inserts text into a Swing Document at an offset as an undoable command. Undo removes
 * text.length() characters from that same offset. The no-argument constructor leaves every field
 * null and does not invoke the command.
 */
package com.ixnebex.command;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

public class InsertTextCmd extends Command {

    private CommandManager commandManager;
    private Document document;
    private int offset;
    private String text;
    private AttributeSet attributes;

    public InsertTextCmd() {
    }

    public InsertTextCmd(CommandManager cm, Document doc, int offset, String text, AttributeSet attributes) {
        this.commandManager = cm;
        this.document = doc;
        this.offset = offset;
        this.text = text;
        this.attributes = attributes;
        this.commandManager.invokeCommand(this);
    }

    @Override
    public boolean doCommand() {
        try {
            this.document.insertString(offset, this.text, this.attributes);
        } catch (BadLocationException e) {
            return false;
        }
        return true;
    }

    @Override
    public boolean undoCommand() {
        try {
            // Undo relies on the document being unchanged since the insert. Inserting "abc" at
            // offset 5 is undone by removing 3 characters starting at 5.
            this.document.remove(offset, this.text.length());
        } catch (BadLocationException e) {
            return false;
        }
        return true;
    }

    @Override
    public String getCommandMessage() {
        return null;
    }
}
