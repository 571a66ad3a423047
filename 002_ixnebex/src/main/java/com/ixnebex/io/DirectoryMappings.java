package com.ixnebex.io;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import rma.util.RMAIO;

/**
 * Read in mappings from a file and convert paths. Used when the file paths must be converted
 *  to different names and different paths.
 * 
 *
 */
public class DirectoryMappings {

	/**
	 * File that contains all of the mapping directories.
	 */
	private String mappingFile;
	/**
	 * Key is the directory to be mapped. Value is the new mapped value.
	 * The directories cannot have duplicates.
	 */
	private Map mappings= new Hashtable();
	
	private boolean windows;
	private boolean debug;
	
	public DirectoryMappings(String mappingFile) {
		this.mappingFile=mappingFile;
		// The platform is fixed at construction and decides which separator convertFile rewrites.
		if (System.getProperty("os.name").startsWith("Windows")) {
			windows=true;
		}
		// Loading runs inside the constructor, so a later setDebug(true) never affects the load
		// messages.
		loadMappings();
	}
	
	public void setDebug(boolean debug) {
		this.debug=debug;
	}
	
	private void loadMappings() {
		mappings.clear();

		BufferedReader reader = null;
		RmaFile file = null;

		String record;
		file = FileManagerImpl2.getFileManager().getFile(mappingFile);
		// A missing file leaves no mappings, and paths then only get their separators converted.
		if (!file.exists()) {
			System.out.println("loadDirectoryMappings:" + mappingFile + " not found.");
			return;
		}
		String key;
		String value;
		reader = file.getBufferedReader();
		try {
			while ((record = reader.readLine()) != null) {
				key = RMAIO.getType(record,"=");
				value = RMAIO.getParam(record,"=");
				// Lines with an empty key or value are skipped. A repeated key keeps the last
				// value, since put replaces it.
				if ((key.length() != 0)&& (value.length() != 0)) {
					mappings.put(key,value);					
					if (debug) {
						System.out.println("loadDirectoryMappings:mapped " + key + " to " + value);
					}
				}
			}
		} catch (IOException e) {
			System.out.println("loadDirectoryMappings: IOException " + e);
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
						}
			}
		}
		System.out.println("loadDirectoryMappings:loaded " + mappings.size() + " mappings");
	}
	
	
	public String convertFile(String dataFile) {
		dataFile=mapPath(dataFile);
		// Runs after mapping, so mapped values may use either separator.
		if (isWindows()) {
			dataFile=dataFile.replace('/',RmaFile.separatorChar);				
		}
		else {
			dataFile=dataFile.replace('\\',RmaFile.separatorChar);				
		}
		return dataFile;
	}
	public boolean isWindows() {
		return windows;
	}
	
	/**
	 * Replaces the directory path with another dir path based on the mappings.
	 */
	private String mapPath(String dirPath) {
		if (mappings.size()==0) {
			return dirPath;
		}
		// Determine if there is a mapping.
		Iterator it= mappings.keySet().iterator();
		String key;
		String mappedDir=dirPath; //default no map found.
		String relativePath;
		String newDir;
		if (debug){
			System.out.println("mapDirectory:checking " + dirPath);
		}
		while(it.hasNext()) {
			key=(String) it.next();
			if (debug) {
				System.out.println("mapDirectory:   checking against " + key);
			}
			if (RMAIO.isRelativePathTo(key,dirPath)) {
				if (debug) {
					System.out.println("mapDirectory:   relative to " + key);
				}
				// Drops key.length() characters, so the key must be the literal leading text. For
				// example, key C:/data with value /mnt/data turns C:/data/x.dss into
				// /mnt/data/x.dss.
				relativePath=dirPath.substring(key.length());
				if (debug) {
					System.out.println("mapDirectory:   relative part " + relativePath);					
				}
				newDir=(String)(mappings.get(key));
				// Combine the new dir + relative path.
				mappedDir=newDir+relativePath;
				if (debug) {
					System.out.println("mapDirectory:   new path " + mappedDir);					
				}
				break;
			}			
		}
		// Reference comparison on purpose: mappedDir is still the same object only when no key
		// matched.
		if (mappedDir==dirPath) {
			if (debug) {
				System.out.println("mapDirectory: no mapping done returning " + dirPath);
			}
		}
		return mappedDir;
	}
	
}
