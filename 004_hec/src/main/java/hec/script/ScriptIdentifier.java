/*
 * Holds the descriptive fields of one script. Equality and hash code rest only on the file name.
 * Two identifiers with different names or groups but the same file are therefore equal, and they
 * collapse into one in a set.
 */
package hec.script;

import java.io.Serializable;

/**
 * A script kept by a script manager: its name, the file that holds it, its description and group,
 * and whether the program shows it on its toolbar and in its script menu.
 */
public class ScriptIdentifier implements Serializable
{
	private String _name;
	private String _fileName;
	/**
	 * Description and group start empty and never hold null, because their setters map null to
	 * empty.
	 */
	private String _description = "";
	private String _group = "";
	private boolean _displayOnToolbar;
	private boolean _displayInMenu;

	public ScriptIdentifier(String name, String fileName)
	{
		_name = name;
		_fileName = fileName;
	}

	public String getName()
	{
		return _name;
	}

	public void setName(String name)
	{
		_name = name;
	}

	public String getFileName()
	{
		return _fileName;
	}

	public void setFileName(String fileName)
	{
		_fileName = fileName;
	}

	public String getDescription()
	{
		return _description;
	}

	public void setDescription(String description)
	{
		// Null is stored as empty so that callers such as getGroups can call isEmpty without
		// checking for null.
		_description = description == null ? "" : description;
	}

	public String getGroup()
	{
		return _group;
	}

	public void setGroup(String group)
	{
		_group = group == null ? "" : group;
	}

	public boolean isDisplayOnToolbar()
	{
		return _displayOnToolbar;
	}

	public void setDisplayOnToolbar(boolean display)
	{
		_displayOnToolbar = display;
	}

	public boolean isDisplayInMenu()
	{
		return _displayInMenu;
	}

	public void setDisplayInMenu(boolean display)
	{
		_displayInMenu = display;
	}

	@Override
	public boolean equals(Object o)
	{
		// String.valueOf turns a null file name into the text "null", so two identifiers that both
		// have no file are equal; hashCode follows the same rule to stay consistent.
		return o instanceof ScriptIdentifier && String.valueOf(_fileName).equals(String.valueOf(((ScriptIdentifier) o)._fileName));
	}

	@Override
	public int hashCode()
	{
		return String.valueOf(_fileName).hashCode();
	}

	@Override
	public String toString()
	{
		// Returns the name, so Swing lists and combo boxes show the script's name.
		return _name;
	}
}
