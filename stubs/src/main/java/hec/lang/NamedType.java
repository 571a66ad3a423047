// Stand-in for hec.lang.NamedType of the HEC library: an object with a name, a description and a modified flag.
package hec.lang;

import java.io.Serializable;

import rma.lang.Modifiable;

/**
 * An object with a name, a description and a modified flag; setting the name or the
 * description marks it modified.
 */
public class NamedType implements Serializable, Modifiable
{
	private static final long serialVersionUID = 1L;
	protected String _name;
	protected String _description;
	private transient boolean _modified;

	public NamedType()
	{
	}

	public NamedType(String name)
	{
		_name = name;
	}

	public String getName()
	{
		return _name;
	}

	public void setName(String name)
	{
		_name = name;
		setModified(true);
	}

	public String getDescription()
	{
		return _description;
	}

	public void setDescription(String description)
	{
		_description = description;
		setModified(true);
	}

	@Override
	public boolean isModified()
	{
		return _modified;
	}

	@Override
	public void setModified(boolean modified)
	{
		_modified = modified;
	}

	@Override
	public String toString()
	{
		return _name;
	}
}
