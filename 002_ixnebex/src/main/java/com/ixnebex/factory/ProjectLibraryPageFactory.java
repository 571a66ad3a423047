package com.ixnebex.factory;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserAction;
import com.ixnebex.client.BrowserFrame;
import com.ixnebex.client.PropertiesPage;
import com.ixnebex.command.CommandManager;
import com.ixnebex.model.Project;
import com.ixnebex.ui.ProjectLibraryPanel;

import javax.swing.JMenu;
import javax.swing.JMenuBar;

/**
 * Create property page for library options
 */

public class ProjectLibraryPageFactory
	implements PropertyPageFactory {
		/**
		 * Adds the project selector action to the first menu and
		 * registers a library export listener.
		 */
		public ProjectLibraryPageFactory() {
			// The browser frame and its menu bar must already exist when this factory is created.
			BrowserFrame bf = Browser.getBrowserFrame();
			
			BrowserAction action = new BrowserAction("Project Selector",bf,"projectSelectorAction");
			JMenuBar menubar = bf.getJMenuBar();
			JMenu menu = menubar.getMenu(0);
			// The action goes in at position 4 of the first menu.
			menu.insert(action,4);
			// Each new instance inserts another menu item and registers another static listener.
			Project.addStaticProjectListener(new LibraryExportListener(this));
		}
	
		/**
		 * Create property page
		 * @param tree - command manager
		 * @return - property page
		 */
		@Override
		public PropertiesPage createPropertyPage(CommandManager tree) {
			return new ProjectLibraryPanel(tree);

		}

	}
