/*
 * Menu action that asks the browser frame to open DSSVue, optionally for one file. Its name and
 * icon come from the "BrowserFrame.DssVueMenu" resource, and the icon is set only if one is
 * defined. With the no-argument constructor, _fileName stays null and that null is what gets
 * passed to dssvueAction.
 */
package com.ixnebex.ui.action;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserI18n;
import com.ixnebex.util.ActionInfo;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

public class DssVueAction extends AbstractAction {
    String _fileName = null;

    public DssVueAction() {
        ActionInfo info = BrowserI18n.getI18n("BrowserFrame.DssVueMenu");

        putValue("Name", info.getText());
        Icon icon = info.getIcon();
        if (icon != null)
            putValue("SmallIcon", icon);
    }

    public DssVueAction(String fileName) {
        this();
        this._fileName = fileName;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Browser.getBrowserFrame().dssvueAction(this._fileName);
    }
}
