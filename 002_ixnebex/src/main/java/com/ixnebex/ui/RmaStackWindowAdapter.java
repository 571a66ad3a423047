/*
 * When the stack window opens, the "JdkDir" preference is read into the stack's field. If the
 * preference is absent, the options action is run; otherwise the process list is fetched.
 */
package com.ixnebex.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class RmaStackWindowAdapter extends WindowAdapter {
    final RmaStack stack;

    RmaStackWindowAdapter(RmaStack stack) {
        this.stack = stack;
    }

    @Override
    public void windowOpened(WindowEvent we) {
        this.stack._jdkdir = this.stack._prefs.get("JdkDir", null);
        if (this.stack._jdkdir == null)
            this.stack.optionsAction();
        else {
            this.stack.getProcesses();
        }
    }
}
