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
	private transient java.util.List<hec.event.ModifiableListener> _modifiableListeners;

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
		boolean was = _modified;
		_modified = modified;
		if (was != modified && _modifiableListeners != null)
		{
			for (hec.event.ModifiableListener l : new java.util.ArrayList<>(_modifiableListeners))
			{
				l.modifiedStateChanged(this, modified);
			}
		}
	}

	/** The listener is told when the modified flag changes. */
	public void addModifiableListener(hec.event.ModifiableListener l)
	{
		if (_modifiableListeners == null)
		{
			_modifiableListeners = new java.util.ArrayList<>();
		}
		_modifiableListeners.add(l);
	}

	public void removeModifiableListener(hec.event.ModifiableListener l)
	{
		if (_modifiableListeners != null)
		{
			_modifiableListeners.remove(l);
		}
	}

	@Override
	public String toString()
	{
		return _name;
	}
}
