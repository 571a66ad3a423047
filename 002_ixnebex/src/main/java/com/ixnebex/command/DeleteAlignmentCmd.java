/*
 * Deletes a stream alignment the way any manager is deleted, but first counts the alignments in
 * the current project. With fewer than two, it posts an error naming the project, and the parent
 * doCommand stops, so this command never removes the last alignment.
 */
package com.ixnebex.command;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserI18n;
import com.ixnebex.model.Manager;
import com.ixnebex.model.Project;
import com.ixnebex.model.StreamAlignmentContainer;

import java.util.List;

public class DeleteAlignmentCmd extends DeleteManagerCmd {

    public DeleteAlignmentCmd(Manager m) {
        super(m);
    }

    @Override
    protected boolean okToDeleteManager() {
        Project currentPrj = Project.getCurrentProject();
        List alignments = currentPrj.getManagerProxyListForType(StreamAlignmentContainer.class);
        if (alignments.size() < 2) {
            String msg = BrowserI18n.getI18n("DeleteAlignCmd.Msg.LastAlignment").format(Browser.getBrowser().getProjectLabel());
            String title = BrowserI18n.getI18n("DeleteAlignCmd.Msg.LastAlignment.Title").getText();
            Browser.getBrowser().postError(msg, title);
            return false;
        }
        return true;
    }

}
