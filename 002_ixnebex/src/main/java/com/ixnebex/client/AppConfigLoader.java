/*
 * Used by BrowserFrame.buildMenus when its menu file holds an application configuration: load is
 * called with the root element, then the menus come from getMenuConfigurationElement.
 */
package com.ixnebex.client;

import org.jdom.Element;

/**
 * Reads an application configuration: settings, factories and mappings, and the menu configuration
 * it may hold.
 */
public interface AppConfigLoader
{
	void load(Element appConfigElement);

	/** @return the MenuConfiguration element of the last configuration that had one, or null */
	Element getMenuConfigurationElement();
}
