/*
 * Carries, for one manager being imported from another project, where its file is there, where its
 * file goes in this project, and its name, description and class name. All fields are fixed at
 * construction.
 */
package com.ixnebex.model;

import com.ixnebex.io.RmaFile;

/**
 * A manager of another project to import: its file there, the file it gets in this project, its
 * name, description and class.
 */
public class ManagerDescriptor
{
	/**
	 * The file in the other project; _newFile is where this project keeps it.
	 */
	private final RmaFile _originalFile;
	private final RmaFile _newFile;
	private final String _name;
	private final String _description;
	private final String _classType;

	public ManagerDescriptor(RmaFile originalFile, RmaFile newFile, String name, String description, String classType)
	{
		_originalFile = originalFile;
		_newFile = newFile;
		_name = name;
		_description = description;
		_classType = classType;
	}

	public RmaFile getOriginalFile()
	{
		return _originalFile;
	}

	public RmaFile getNewFile()
	{
		return _newFile;
	}

	public String getName()
	{
		return _name;
	}

	public String getDescription()
	{
		return _description;
	}

	/** @return the class name of the manager */
	public String getClassType()
	{
		return _classType;
	}
}
