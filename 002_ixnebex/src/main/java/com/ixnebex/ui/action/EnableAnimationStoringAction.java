/*
 * Toolbar toggle that flips the "SaveFrameAsJPEG" flag in the browser's "Animation" preference
 * node and swaps the icon between recording and not recording. The button has no text. The tooltip
 * and the not-recording icon come from one resource, and the recording icon comes from another.
 * The starting icon is always the not-recording one, even when the stored flag is already true.
 */
package com.ixnebex.ui.action;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserAction;
import com.ixnebex.client.BrowserI18n;
import com.ixnebex.util.ActionInfo;

import java.awt.event.ActionEvent;
import java.util.prefs.Preferences;

import javax.swing.Icon;
import javax.swing.JOptionPane;

public class EnableAnimationStoringAction extends BrowserAction {
    Icon mRecordingIcon = null;
    Icon mNotRecordingIcon = null;

    public EnableAnimationStoringAction() {
        super("", null, "EnableAnimationStoringAction");
        putValue("Name", "");

        ActionInfo info = BrowserI18n.getI18n("Animation.SaveFramesAction");
        this.mNotRecordingIcon = info.getIcon();
        putValue("SmallIcon", this.mNotRecordingIcon);
        putValue("ShortDescription", info.getToolTipText());

        this.mRecordingIcon = BrowserI18n.getI18n("Animation.SaveFramesActionSelected").getIcon();
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        Preferences node = Browser.getBrowserFrame().getPreferences().getNode("Animation");

        // For example, a stored false becomes true and the recording icon is shown; the next click
        // writes false and restores the other icon.
        boolean isEnabledAlready = node.getBoolean("SaveFrameAsJPEG", false);
        node.putBoolean("SaveFrameAsJPEG", !isEnabledAlready);
        if (!isEnabledAlready)
            putValue("SmallIcon", this.mRecordingIcon);
        else
            putValue("SmallIcon", this.mNotRecordingIcon);

        try {
            // flush writes the change out now. If it fails, the error is shown in a dialog, but
            // the flag and the icon stay toggled.
            node.flush();
        } catch (Exception e) {
            JOptionPane.showMessageDialog(Browser.getBrowserFrame(), e.getMessage(), "Message", JOptionPane.ERROR_MESSAGE);
        }
    }
}
