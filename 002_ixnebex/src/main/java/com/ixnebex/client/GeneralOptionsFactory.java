package com.ixnebex.client;

import com.ixnebex.command.CommandManager;
import com.ixnebex.factory.PropertyPageFactory;
import com.ixnebex.ui.GeneralOptionsPanel;

/**
 * Factory for creating General Options Panels.
 */
public class GeneralOptionsFactory implements PropertyPageFactory {
	/**
	 * Create a property page.
	 */
	@Override
	public PropertiesPage createPropertyPage(CommandManager commandManager) {
		// Each call builds a new panel bound to the given command manager. Nothing is cached.
		return new GeneralOptionsPanel(commandManager);
	}	
}
