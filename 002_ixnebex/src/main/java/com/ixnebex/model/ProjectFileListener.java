/*
 * Reacts to a change in a watched file by asking the project to lock itself. Only when that lock
 * call succeeds does it have the browser frame refresh the project's displayed locked state.
 */
package com.ixnebex.model;

import com.ixnebex.client.Browser;
import com.ixnebex.io.FileListener;

import java.io.File;

/**
 * ProjectFileListener
 * 
 * This class will listen for changes to a file.  Any change to it will
 * generate a call to lock the project.
 */
public class ProjectFileListener implements FileListener {
	private Project project;

	/**
	 * @param project
	 */
	public ProjectFileListener(Project project) {
		super();
		this.project = project;
	}

	/**
	 * @see com.ixnebex.io.FileListener#fileChanged(java.io.File)
	 */
	@Override
	public void fileChanged(File file) {
		
		// if it's null, return right away
		if(file == null) return;
		
		// Printed for every non-null change, before locking is attempted.
		System.out.println("fileChanged:" + file);
		
		// ensure that the file is locked
		if(this.project.lockFile()) {
			// update the locked state of the project in the browser
			Browser.getBrowserFrame().updateProjectLockedState(project);
		}
	}

}
