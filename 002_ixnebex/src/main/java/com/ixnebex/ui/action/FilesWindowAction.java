/*
 * Shows the files window, creating it on first use and reusing the same instance after that, so
 * its state carries over between openings. The action is marked as needing an open project.
 */
package com.ixnebex.ui.action;

import com.ixnebex.client.BrowserAction;
import com.ixnebex.client.BrowserI18n;
import com.ixnebex.editors.FilesWindow;

import java.awt.event.ActionEvent;

public class FilesWindowAction extends BrowserAction {
    private FilesWindow _filesWindow;

    public FilesWindowAction() {
        super(BrowserI18n.getI18n("FilesWindow.Action"), null, "filesWindowAction");

        setNeedsProject(true);
    }

    @Override
    public void actionPerformed( ActionEvent e) {
        if ( this._filesWindow == null) {
            this._filesWindow = new FilesWindow();
        }
        this._filesWindow.setVisible(true);
    }
}
