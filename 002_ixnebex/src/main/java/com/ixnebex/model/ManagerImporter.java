package com.ixnebex.model;

/** Imports a manager of another project (see ManagerImporterFactory). */
public interface ManagerImporter
{
	/** Takes the manager to import. @return false if it can't be imported */
	boolean init(ManagerDescriptor info);

	/** Imports the manager into the project. @return true if it was imported */
	boolean importManager(Project project);
}
