/*
 * Identifies a charted item by its name alone. Equality, the hash and the ordering all use the
 * name, so two ids with the same name act as the same map key and sort together.
 */
package hec.gfx2d.swing.charts.data;

/** The identifier of a charted item (a location or data set), ordered by name. */
public class RmaDataId implements Comparable<RmaDataId>
{
	private final String _name;

	public RmaDataId(String name)
	{
		_name = name;
	}

	public String getName()
	{
		return _name;
	}

	@Override
	public int compareTo(RmaDataId other)
	{
		return _name.compareTo(other._name);
	}

	@Override
	public boolean equals(Object o)
	{
		return o instanceof RmaDataId && ((RmaDataId) o)._name.equals(_name);
	}

	@Override
	public int hashCode()
	{
		return _name.hashCode();
	}

	@Override
	public String toString()
	{
		return _name;
	}
}
