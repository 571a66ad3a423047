package com.ixnebex.factory;

import com.ixnebex.client.PropertiesPage;
import com.ixnebex.command.CommandManager;
import com.ixnebex.ui.PluginPropertyPage;

/**
 * Property page factory for plugins
 * creates a plugin property page
 * plugin name to identify plugin
 */

public class PluginPropertyPageFactory implements PropertyPageFactory {

	private String _pluginName;
	/**
	 * Create factory using plugin name
	 * @param pluginName
	 */
	
	public PluginPropertyPageFactory(String pluginName) {
		// The name is passed unchanged to each page this factory creates.
		_pluginName = pluginName;
	}

	/**
	 * create factory
	 */

	public PluginPropertyPageFactory() {
	}
	/**
	 * create the property page associated with plugin.
	 * @param tree - command manager
	 * @return - property page
	 */
	@Override
	public PropertiesPage createPropertyPage(CommandManager tree) {
		// After the no-argument constructor, _pluginName is null and is passed on as null.
		return new PluginPropertyPage(tree,_pluginName);
	}

}
