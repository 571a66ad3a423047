/*
 * Filters a Swing file chooser to directories and to files whose canonical path ends in .dss in
 * any letter case, labelled DSS files; a file whose canonical path cannot be resolved is hidden.
 */
package hec.metvue.plugins.tinprovider.base.dss;

import java.io.File;
import java.io.IOException;

import javax.swing.filechooser.FileFilter;

class DssFileFilter extends FileFilter {
	final DssPathSelectionEditor editor;

	DssFileFilter(DssPathSelectionEditor editor) 
	{
		this.editor = editor;
	}

	@Override
	public boolean accept(File f) 
	{
		boolean retVal = false;
		try {
			if(f.isDirectory())
			{ 
				retVal = true;
			} 
			else
			{
				if(f.getCanonicalPath().toLowerCase().endsWith(".dss"))
				{
					retVal = true;
				} 
				
			}
		} catch (IOException e) 
		{ 
			// ignore 
		}
		return retVal;
	}

	@Override
	public String getDescription() 
	{
		return "DSS files";
	}

}
