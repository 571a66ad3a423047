package com.ixnebex.factory;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserFrame;
import com.ixnebex.event.ProjectEvent;
import com.ixnebex.event.ProjectListener;
import com.ixnebex.io.LibraryFileWriter;
import com.ixnebex.io.RmaFile;
import com.ixnebex.model.Project;

/**
* Class used to add library export listener
*/

class LibraryExportListener implements ProjectListener {
	final ProjectLibraryPageFactory owner;
	LibraryExportListener(ProjectLibraryPageFactory p) {
		owner = p;
	}
	/**
	 * project closed - no-op
	 * @param e - close event
	 */

	@Override
	public void projectClosed(ProjectEvent e) {
			
	}
	/**
	 * project loaded - no-op
	 * @param e project event
	 */


	@Override
	public void projectLoaded(ProjectEvent e) {
	}
	/**
	 * Write a library entry for the saved project.
	 * @param e - Project Event
	 */

	@Override
	public void projectSaved(ProjectEvent e) {
		/*
		 * Generate library file only if the library folder preference is set.
		 */
		String log = "library";
		// No library file is written unless the "folder" key is set in the "library" preferences
		// node.
		String stringValue = Browser.getBrowserFrame().getPreferences().getNode(log).get("folder", null);
		if( stringValue == null )
			return;
		Project pj = e.getProject();
		BrowserFrame tb = Browser.getBrowserFrame();
		String defaulTitle = tb.getDefaultTitle();
		// For example, folder "libs" and title "Demo" give "libs/Demo.lib" when the separator is
		// "/".
		String libraryFile = stringValue.concat(RmaFile.separator).concat(defaulTitle).concat(".lib");
		// The writer is created with the library path and the project's absolute path, and is not
		// kept.
		new LibraryFileWriter(libraryFile,pj.getProjectFile().getAbsolutePath());
		
	}
	/**
	 * project opened - no-op
	 * @param e - load event
	 */

	@Override
	public void projectOpened(ProjectEvent e) {
			
	}
	/**
	 * child project opened - no-op
	 * @param e project event
	 */
	@Override
	public void childProjectOpened(ProjectEvent e) {
		
	}
	/**
	 * child project closed - no-op
	 * @param e project event
	 */

	@Override
	public void childProjectClosed(ProjectEvent e) {
		
	}
}
