package com.ixnebex.factory;

import com.ixnebex.client.PropertiesPage;
import com.ixnebex.command.CommandManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Registry used to add pages to the property dialog
 */

public class PropertyPageRegistry {
	/**
	 * Inhibit creation of instance using empty private constructor
	 */
	private PropertyPageRegistry() {}
	/**
	 * Property Registry contains a list
	 * of factory objects, one factory for each page added to property dialog.
	 */
	private static List<PropertyPageFactory> pages = new ArrayList<PropertyPageFactory>();	
	/**
	 * Get property pages contained in registry
	 * @param mgr - command manager
	 * @return list of PropertiesPage
	 */
	public static List getPages(CommandManager mgr) {
		// Pages come back in registration order, or by insert position when an index was given.
		List<PropertiesPage> list = new ArrayList<PropertiesPage>(pages.size());
		PropertiesPage tpp = null;
		for( int i = 0; i < pages.size(); i++ ) {
			PropertyPageFactory fac = pages.get(i);
			// A factory that throws is logged and skipped, so the other pages are still built.
			try {
				tpp = fac.createPropertyPage(mgr);
			} catch (Throwable t) {
				System.out.println("getPages:Exception creating options page for " + fac.getClass().getName() );
				t.printStackTrace();
				continue;
			}
			// Factories may return null to add no page.
			if( tpp != null ) {
				list.add(tpp);
			}
		}
		
		return list;
	}
	/**
	 * Add page factory at a specific index.
	 * 
	 * @param ppf
	 * @param placeHolderIndex
	 */
	
	public static void addPropertyPageFactory(PropertyPageFactory ppf,int placeHolderIndex) {
		if( ppf == null ) {
			return;
		}
		// Duplicates, judged by equals, are ignored, so each factory appears once.
		if( pages.contains(ppf) ) {
			return;
		}
		// The index must be between 0 and the current size, or add throws
		// IndexOutOfBoundsException.
		pages.add(placeHolderIndex, ppf);
	}
	/**
	 * Add page factory to browser
	 * @param ppf
	 */
	
	public static void addPropertyPageFactory(PropertyPageFactory ppf) {
		if( ppf == null ) {
			return;
		}
		if( pages.contains(ppf) ) {
			return;
		}
		pages.add(ppf);
	}
	/**
	 * Remove factory from list
	 * @param ppf - factory to remove
	 */
	
	public static void removePropertyPageFactory(PropertyPageFactory ppf) {
		// Removing a factory that is not registered does nothing.
		pages.remove(ppf);
	}
}
