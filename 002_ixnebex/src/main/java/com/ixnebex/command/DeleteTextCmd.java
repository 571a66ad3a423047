/*
 * Removes a range of text from a Swing Document as an undoable command. It keeps the removed text
 * so undo can insert it again at the same offset. The constructor runs the command at once through
 * the given CommandManager.
 */
package com.ixnebex.command;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

public class DeleteTextCmd extends Command {

    private CommandManager commandManager;
    private Document document;
    private int offset;
    private int length;
    private String removedText;

    public DeleteTextCmd(CommandManager cm, Document doc, int offset, int length) {
        this.commandManager = cm;
        this.document = doc;
        this.offset = offset;
        this.length = length;
        this.commandManager.invokeCommand(this);
    }

    @Override
    public boolean doCommand() {
        boolean failed = false;
        try {
            // The text is captured before removal. If getText throws, removedText stays null, the
            // removal is still tried, and undo later refuses.
            this.removedText = this.document.getText(offset, length);
        } catch (BadLocationException e) {
            failed = true;
        }
        try {
            this.document.remove(offset, length);
        } catch (BadLocationException e) {
            failed = true;
        }
        // Reports success only when both reading and removing worked.
        return !failed;
    }

    @Override
    public boolean undoCommand() {
        try {
            if (this.removedText == null) {
                return false;
            }
            // The text is inserted again with no attribute set.
            this.document.insertString(offset, this.removedText, null);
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
