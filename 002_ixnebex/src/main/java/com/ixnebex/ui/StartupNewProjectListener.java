/*
 * Starts a new project from the startup screen, suggesting a directory taken from the first
 * recent-project button when the open panel holds more than one component.
 */
package com.ixnebex.ui;

import com.ixnebex.client.Browser;
import com.ixnebex.io.RmaFile;
import com.ixnebex.swing.ProjectButton;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import rma.util.RMAIO;

class StartupNewProjectListener implements ActionListener {
	final StartupScreen screen;

	StartupNewProjectListener(StartupScreen ss) {
		screen = ss;
	}

	public void actionPerformed(ActionEvent e) {
		String directory = null;
		if (screen._openPanel.getComponentCount() > 1) {
			Component c = screen._openPanel.getComponent(0);
			if (c instanceof ProjectButton) {
				ProjectButton pb = (ProjectButton) c;
				if ("projectOpen".equalsIgnoreCase(pb.getActionCommand())) {
					// Applying getDirectoryFromPath twice climbs two levels from the path stored
					// as the button's name; a separator is appended when missing.
					directory = RMAIO.getDirectoryFromPath(RMAIO
							.getDirectoryFromPath(pb.getName()));
					if (!(directory.endsWith("/") || directory.endsWith("\\")))
						directory += RmaFile.separator;
				}
			}
		}
		// directory stays null when no matching button is found.
		Browser.getBrowserFrame().newProjectAction(directory);
		screen.setVisible(false);
	}
}
