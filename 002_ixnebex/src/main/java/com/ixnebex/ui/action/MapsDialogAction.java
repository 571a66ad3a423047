/*
 * Opens the maps dialog centred on the browser frame and brings it to the front. The dialog is
 * created once and then reused. The action is marked as needing both a project and a map window.
 */
package com.ixnebex.ui.action;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserAction;
import com.ixnebex.client.BrowserI18n;
import com.ixnebex.editors.MapsDialog;

import java.awt.event.ActionEvent;

import rma.swing.WindowUtilities;

public class MapsDialogAction extends BrowserAction {
    private MapsDialog _mapsDialog;

    public MapsDialogAction() {
        super(BrowserI18n.getI18n("MapsDialog.Action"), null, "mapsDialogAction");

        setNeedsProject(true);
        setNeedsMapWindow(true);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if ( this._mapsDialog == null) {
            this._mapsDialog = new MapsDialog();
        }
        // Recentring on every call moves a reused dialog back over the frame, even if it was
        // dragged away before.
        this._mapsDialog.setLocationRelativeTo( Browser.getBrowserFrame());
        this._mapsDialog.setVisible(true);
        WindowUtilities.toFront( this._mapsDialog);
    }
}
