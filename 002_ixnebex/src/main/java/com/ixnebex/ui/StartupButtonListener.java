/*
 * Handles startup-screen buttons by action command: "projectOpen" hides the screen and opens the
 * project passing the button's name, while "browseForProject" runs the open action and hides the
 * screen only if a project other than the no-project placeholder is then current.
 */
package com.ixnebex.ui;

import com.ixnebex.client.Browser;
import com.ixnebex.model.Project;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

class StartupButtonListener implements ActionListener {

	final StartupScreen screen;

	StartupButtonListener(StartupScreen ss) {
		screen = ss;
	}

	public void actionPerformed(ActionEvent e) {
		JButton button = (JButton) e.getSource();
		String cmd = button.getActionCommand();
		if ("projectOpen".equals(cmd)) {
			screen.setVisible(false);
			Browser.getBrowserFrame().projectOpen(button.getName());
		} else if ("browseForProject".equals(cmd)) {
			Browser.getBrowserFrame().openProjectAction();
			if (Browser.getBrowserFrame().getCurrentProject() != Project
					.getNoProject())
				screen.setVisible(false);
		}
	}

}
