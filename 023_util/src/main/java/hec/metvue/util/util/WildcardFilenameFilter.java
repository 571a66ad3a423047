/*
 * Matches file names in one directory against a wildcard pattern. The constructor splits the path
 * into parent and name, defaulting to the working directory and to *, and builds a regex from the
 * name.
 */
package hec.metvue.util.util;

import java.io.File;
import java.io.FilenameFilter;

public class WildcardFilenameFilter implements FilenameFilter{
    private String parentPath;
    /**
     * True when File treats names that differ only in case as equal; then the path, the pattern
     * and every tested name are lowercased.
     */
    private boolean caseInsensitive = new File("abc").equals(new File("ABC"));
	private String fileNamePattern;
	private String regexPattern;
	private File parentDir;
	public WildcardFilenameFilter(String fileName){
		
		File originalfile = new File(fileName);
		parentPath = originalfile.getParent();
		if(parentPath == null)
			parentPath = new File("").getAbsolutePath();
		
		fileNamePattern = originalfile.getName();
		
		if(fileNamePattern == null || fileNamePattern.length() == 0)
			fileNamePattern = "*";
		
		if(caseInsensitive){
			parentPath = parentPath.toLowerCase();
			fileNamePattern = fileNamePattern.toLowerCase();
		}
		
		parentDir = new File(parentPath);
		
	    //escape dots first, then turn ? into any single character and * into any sequence
		regexPattern = fileNamePattern.replaceAll("\\.", "\\\\.").replaceAll("\\?", ".").replaceAll("\\*", "[\\\\s\\\\S]*?");
	}
	
	public String getPathName(){
		return parentPath;
	}

	@Override
	public boolean accept(File pathname, String name) {		
		// Only the stored directory is accepted, compared as File objects.
		if(pathname.equals(parentDir))
	    	{
	    		
	    		if((caseInsensitive && name.toLowerCase().matches(regexPattern)) ||
	    				(!caseInsensitive && name.matches(regexPattern)))
	    			{
	    			return true;
	    			}
	    		else return false;
	    	}
	    	return false;
	}

}
