/*
 * Carries a project's name and project file between programs. It is Serializable so it can travel
 * as an RMI argument, and both fields are fixed at construction.
 */
package com.ixnebex.client;

import java.io.Serializable;

/**
 * A project that a program tells the project broadcaster of: its name and project file.
 */
public class ProjectInfo implements Serializable
{
	private static final long serialVersionUID = 1L;

	private final String _name;
	private final String _projectFile;

	public ProjectInfo(String name, String projectFile)
	{
		_name = name;
		_projectFile = projectFile;
	}

	public String getName()
	{
		return _name;
	}

	public String getProjectFile()
	{
		return _projectFile;
	}

	@Override
	public String toString()
	{
		// Name "Basin" and file "basin.prj" give "Basin (basin.prj)"; a null part prints as
		// "null".
		return _name + " (" + _projectFile + ")";
	}
}
