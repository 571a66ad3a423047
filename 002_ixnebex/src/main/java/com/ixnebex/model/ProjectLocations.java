/*
 * Static registry of ProjectLocation entries, plus the global subdirectories that ProjectLocation
 * appends to each base directory. Locations are read from the browser frame's preferences, under a
 * locations node, the first time they are requested and are then cached in one static list.
 * setProjectLocations replaces that list and rewrites the preferences at once. Entries are stored
 * under consecutive keys location0, location1 and so on, each with a .name and a .directory value.
 * The browser frame must exist before the first load or save.
 */
package com.ixnebex.model;

import com.ixnebex.client.Browser;

import java.util.ArrayList;
import java.util.List;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * Manages a list of possible project locations.  This is a static class.
 * 
 */
public class ProjectLocations {
	/**
	 * Null means no subdirectory, in which case ProjectLocation uses its base directory unchanged;
	 * the same holds for the forecast and data subdirectories.
	 */
	private static String projectSubdirectory = null;
	public static String forecastSubdirectory = null;
	private static String dataSubdirectory = null;
	private static String baseDirectory;
	private static List<ProjectLocation> locations;
	
	/**
	 * Set after the first load so the preferences are read only once per run.
	 */
	private static boolean loaded = false;
	
	static {
		locations = new ArrayList<ProjectLocation>();
	}
	
	
	/**
	 * Optional sub-directory that is appended to a location's directory to define the full
	 * project directory.
	 * 	  
	 * @param subdir
	 */
	public static void setProjectSubdirectory(String subdir) {
		projectSubdirectory = subdir;
	}
	
	/**
	 * Returns the name of the optional sub-directory link used to define the full project directory.
	 * 
	 * @return
	 */
	public static String getProjectSubdirectory() {
		return projectSubdirectory;
	}
	
	
	/**
	 * Optional sub-directory where Forecast data files are stored.  It is appended to a
	 * location's directory.
	 * 	  
	 * @param subdir
	 */
	public static void setForecastSubdirectory(String subdir) {
		forecastSubdirectory = subdir;
	}
	
	/**
	 * Returns the name of the optional sub-directory link used to define the directory where Forecast data files are stored.
	 * 
	 * @return
	 */
	public static String getForecastSubdirectory() {
		return forecastSubdirectory;
	}
	
	/**
	 * Optional sub-directory where various data files reside.  It is appended to a
	 * location's directory.
	 * 	  
	 * @param n
	 */
	public static void setDataSubdirectory(String n) {
		dataSubdirectory = n;
	}
	
	
	public static String getDataSubdirectory() {
		return dataSubdirectory;
	}
	
	/**
	 * @return the baseDirectory
	 */
	public static String getBaseDirectory() {
		return baseDirectory;
	}

	/**
	 * @param baseDirectory the baseDirectory to set
	 */
	public static void setBaseDirectory(String baseDirectory) {
		ProjectLocations.baseDirectory = baseDirectory;
	}
	
	/**
	 * returns a copy of the project locations, loading them from Preferences
	 * the first time
	 * @return List 
	 * 
	 */
	public static List<ProjectLocation> getProjectLocations(boolean reload) {
		
		// Loads at most once; later calls reuse the cached list.
		if(!loaded) 
			loadLocations();
		
		// A new list is returned so callers can add or remove entries without altering the
		// registry. The ProjectLocation objects themselves are shared.
		List pl = new ArrayList();
		
		pl.addAll(locations);
		
		return pl;
	}
	
	/**
	 * Load Project Locations from Preferences
	 * until no complete entry is found
	 */
	private static void loadLocations() {
		Preferences prefs = getLocationsNode();
		
		// Cleared first so that a load replaces the list rather than appending to it.
		locations.clear();

		String lbase = "location";
		// Reads location0, location1 and so on until loadLocation fails. With location0 and
		// location1 stored and no location2.name, two locations load. A gap at location1 would
		// hide every later entry.
		for (int i = 0; loadLocation(prefs, lbase + i); i++) {
		}
		
		loaded = true;
	}

	private static boolean loadLocation(Preferences pref, String locationName) {
		// first get the name and directory
		
		String name = pref.get(locationName + ".name", null);
		String directory = pref.get(locationName + ".directory", null);
		
		// An entry missing either value, or holding an empty one, ends the scan instead of being
		// skipped.
		if(name == null || name.isEmpty()) {
			return false;
		}
		
		if(directory == null || directory.isEmpty()) {
			return false;
		}
		
		// now create a new object and add to list
		
		ProjectLocation pl = new ProjectLocation(name, directory);
		locations.add(pl);
		
		return true;
	}

	private static Preferences getLocationsNode() {
		return Browser.getBrowserFrame().getPreferences().getNode("locations");
	}
	
	/**
	 * saves project locations to preferences
	 * @return void 
	 * 
	 */
	private static void saveLocations() {
		Preferences prefs = getLocationsNode();
		
		String lbase = "location";
		
		try {
			// Clearing removes stale higher-numbered keys when the list shrinks. If it fails, the
			// trace is printed and the entries are still written.
			prefs.clear();
		}
		catch(BackingStoreException bse) {
			bse.printStackTrace();
		}
		
		// Writes indexes 0 to size-1 with no gaps, which is the layout loadLocations needs to read
		// them all back.
		for(int i = 0; i < locations.size(); i++) {
			String l = lbase + i;
			saveLocation(prefs, locations.get(i), l);
		}		
	}
	
	/**
	 *  
	 * @param prefs
	 * @param pl
	 * @param locationName
	 */
	private static void saveLocation(Preferences prefs, ProjectLocation pl, String locationName) {
		
		// A location with an empty name or directory is still written here, but a later load stops
		// at that index.
		prefs.put(locationName + ".name", pl.getName());
		prefs.put(locationName + ".directory", pl.getDirectory());		
	}

	/**
	 * sets the current list of ProjectLocations
	 * 
	 * @param v - a list of ProjectLocations
	 * @return void 
	 * 
	 */
	public static void setProjectLocations(List<ProjectLocation> v) {
		
		locations.clear();
		// A null list leaves no locations. The loaded flag is not changed, so a later first load
		// reads back the list just saved.
		if(v != null) {
			locations.addAll(v);		
		}
		saveLocations();
	}
}
