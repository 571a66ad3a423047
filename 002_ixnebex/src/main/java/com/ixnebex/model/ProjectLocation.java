/*
 * Names a base directory and derives project, forecast and data directories from it by appending
 * the matching global subdirectory held in ProjectLocations. When that subdirectory is null, the
 * base directory itself is used. Equality needs both name and directory to match, while the hash
 * uses the directory alone; this stays consistent because equal locations share a directory.
 * Clones are field-by-field copies, and both fields are immutable strings.
 */
package com.ixnebex.model;

import rma.util.RMAIO;

/**
 * an object to hold project locations
 * may be absolute or relative paths as the basis
 * for installation directories of various componenets
 * 
 * 
 *
 */
public class ProjectLocation implements Cloneable {
		
	/** user given name of the Location */
	private String name;
	
	/** directory path for the location */
	private String directory;

	/**
	 * default constructor
	 * requires both a name and directory to create object
	 * 
	 */
	public ProjectLocation(String name, String dir) {
		this.name = name;
		this.directory = dir;
	}

	/**
	 * returns the name of the ProjectLocation
	 * @return String - the string name of the ProjectLocation
	 * 
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * returns the directory of the ProjectLocation
	 * @return String - the string directory of the ProjectLocation
	 * 
	 */
	public String getDirectory() {
		return directory;
	}
	
	/**
	 * Return the full project directory path for this location.  The optional project sub-directory
	 * is appended to this location's directory path.
	 * 
	 * @return
	 */
	public String getProjectDirectory() {
		// The subdirectory is read on every call, so changing it in ProjectLocations affects every
		// existing location at once.
		String s = ProjectLocations.getProjectSubdirectory();
		if(s != null) {
			return RMAIO.concatPath(getDirectory(), s);
		}
		return getDirectory();
	}
	
	/**
	 * Return the directory to Forecast data files.
	 * @return
	 */
	public String getForecastDirectory() {
		String s = ProjectLocations.getForecastSubdirectory();
		if(s != null) {
			return RMAIO.concatPath(getDirectory(), s);
		}
		return getDirectory();
	}
	
	/**
	 * Return the directory to data files.
	 * @return
	 */
	public String getDataDirectory() {
		String s = ProjectLocations.getDataSubdirectory();
		if(s != null) {
			return RMAIO.concatPath(getDirectory(), s);
		}
		return getDirectory();
	}	
	
	/**
	 * sets the directory of this ProjectLocation - will overwrite the current directory
	 * @param dir - a file directory
	 */
	public void setDirectory(String dir) {
		this.directory = dir;
	}
	
	@Override
	public boolean equals(Object obj) {
		// The cast selects the typed overload below, which does the field comparison.
		if (obj instanceof ProjectLocation )
			return equals((ProjectLocation) obj);
		else return false;
	}

	/**
	 * determines equality of this ProjectLocation with
	 * the given ProjectLocation
	 *  
	 * @param pl - the ProjectLocation to check for equality
	 * @return boolean - returns true if both objects have the same 
	 *  name and directory
	 */
	public boolean equals(ProjectLocation pl) {
		
		if(pl == null) return false;
		
		// The same instance short-circuits. Otherwise the argument's name and directory are
		// dereferenced, so both must be non-null.
		if(pl == this) return true;
		
		// both the name and directory must be the same
		return pl.getName().equals(getName()) && pl.getDirectory().equals(getDirectory());
	}
	
	@Override
	public int hashCode() {
		return getDirectory().hashCode();
	}

	@Override
	public Object clone() {
		try {
			return super.clone();
		}
		catch(CloneNotSupportedException cnse) {
			// Object.clone throws this only for classes that are not Cloneable, so this branch
			// does not occur for this class.
			return null;
		}
	}

	@Override
	public String toString() {
		// The string form is the name alone, without the directory.
		return getName();
	}	
}
