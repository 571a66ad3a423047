package com.ixnebex.factory;

import com.ixnebex.client.PropertiesPage;
import com.ixnebex.command.CommandManager;

/**
 * Makes a page of the options or properties dialogs (see PropertyPageRegistry).
 */
public interface PropertyPageFactory
{
	/** @return a new page whose changes go through the command manager */
	PropertiesPage createPropertyPage(CommandManager commandManager);
}
