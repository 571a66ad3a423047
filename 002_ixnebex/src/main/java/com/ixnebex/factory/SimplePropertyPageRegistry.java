package com.ixnebex.factory;

import com.ixnebex.client.PropertiesPage;
import com.ixnebex.command.CommandManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Registry used to add pages to the property dialog
 */

public class SimplePropertyPageRegistry {
	/**
	 * Disallow instantiation as registry is static
	 */
	private SimplePropertyPageRegistry() {
		
	}
	/**
	 * Property Registry contains a list
	 * of factory objects, one factory for each page added to property dialog.
	 */
	private static ArrayList factories = new java.util.ArrayList();
	
	
	/**
	 * Get property pages contained in registry
	 * @param mgr - command manager
	 * @return list of PropertiesPage
	 */
	public static List getPages(CommandManager mgr) {
		List list = new java.util.ArrayList(factories.size());
		for( int i = 0; i < factories.size(); i++ ) {
			PropertyPageFactory fac =
				(PropertyPageFactory) factories.get(i);
			// An exception from a factory is not caught, so the whole call fails.
			PropertiesPage tpp = fac.createPropertyPage(mgr);
			// Factories may return null to add no page.
			if( tpp != null ) {
				list.add(tpp);
			}
		}
		return list;
	}
	/**
	 * Add page factory to browser
	 * @param ppf
	 */
	
	public static void addPropertyPageFactory(PropertyPageFactory ppf) {
		if( ppf == null ) {
			return;
		}
		// Duplicates, judged by equals, are ignored, so each factory appears once.
		if( factories.contains(ppf) ) {
			return;
		}
		factories.add(ppf);
	}
	/**
	 * Remove factory from list
	 * @param ppf - factory to remove
	 */
	
	public static void removePropertyPageFactory(PropertyPageFactory ppf) {
		// Removing a factory that is not registered does nothing.
		factories.remove(ppf);
	}

	
}
