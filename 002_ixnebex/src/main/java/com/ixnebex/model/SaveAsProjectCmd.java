package com.ixnebex.model;

/**
 * A command that saves a project as another one, in another file and folder (made by SaveAsProjectFactory).
 */
public interface SaveAsProjectCmd
{
	/**
	 * Saves the original project as the save-as project, which holds the new file, name and description.
	 * @return true if it was saved
	 */
	boolean saveProjectAs(Project origProject, Project saveAsProject);
}
