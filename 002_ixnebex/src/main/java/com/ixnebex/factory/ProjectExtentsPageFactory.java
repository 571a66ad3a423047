package com.ixnebex.factory;

import com.ixnebex.client.PropertiesPage;
import com.ixnebex.command.CommandManager;
import com.ixnebex.ui.ProjectExtentsPanel;

/**
 *
 * Property page factory - contains extents panel
 */

public class ProjectExtentsPageFactory implements PropertyPageFactory {

	/**
	 * Create property page
	 * @param tree - command manager
	 * @return - property page
	 */
	@Override
	public PropertiesPage createPropertyPage(CommandManager tree) {
		// A new page is built on every call; nothing is cached.
		return new ProjectExtentsPanel(tree);

	}

}
