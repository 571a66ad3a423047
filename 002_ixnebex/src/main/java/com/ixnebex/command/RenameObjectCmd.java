/*
 * Renames any NamedType and changes its description. doCommand records the old values for undo,
 * and both directions mark the object modified.
 */
package com.ixnebex.command;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserI18n;

import hec.lang.NamedType;

public class RenameObjectCmd extends Command {

    private NamedType namedType;
    private String newName;
    private String oldName;
    private String newDescription;
    private String oldDescription;

    public RenameObjectCmd(NamedType nt, String newName, String newDescription) {
        this.namedType = nt;
        this.newName = newName;
        this.newDescription = newDescription;
        cmdManager.invokeCommand(this);
    }
    
    @Override
    public boolean doCommand() {
        oldName = namedType.getName();
        oldDescription = namedType.getDescription();

        namedType.setName(newName);
        namedType.setDescription(newDescription);
        namedType.setModified(true);
        return true;
    }

    @Override
    public boolean undoCommand() {
        // The current values are kept so a later doCommand puts the rename back.
        newName = namedType.getName();
        newDescription = namedType.getDescription();
        namedType.setName(oldName);
        namedType.setDescription(oldDescription);
        namedType.setModified(true);
        // Only undo posts its own message; after doCommand the message comes from
        // getCommandMessage.
        Object args[] = { newName, namedType.getName() };
        Browser.getBrowserFrame().addMessage(BrowserI18n.getI18n("Object.RenamedMessage").format(args));
        return true;
    }

    @Override
    public String getCommandMessage() {
        // After renaming "A" to "B", oldName is "A" and the object's name is "B", so the message
        // reads from "A" to "B".
        Object[] args = { this.oldName, namedType.getName() };
        return BrowserI18n.getI18n("Object.RenamedMessage").format(args);
    }

}
