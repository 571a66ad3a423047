/*
 * Starts the about-team frame's spin panel by calling go when the window is opened.
 */
package com.ixnebex.ui.aboutTeam;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class AboutTeamWindowAdapter extends WindowAdapter {
    final AboutTeamFrame frame;

    AboutTeamWindowAdapter(AboutTeamFrame aboutTeamFrame) {
        this.frame = aboutTeamFrame;
    }

    @Override
    public void windowOpened(WindowEvent e) {
        this.frame._spinPanel.go();
    }
}
