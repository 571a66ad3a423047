// Stand-in for hec.geometry.CategoryAxis (HEC plotting geometry, not served by any registry): an axis of named categories.
package hec.geometry;

import java.util.HashMap;
import java.util.Map;

/** An axis whose whole-number ticks carry category names (category k spans k to k + 1). */
public class CategoryAxis extends Axis
{
	private Map<Object, Object> _names = new HashMap<Object, Object>();

	public void setCategoryNames(Map names)
	{
		_names = names == null ? new HashMap<Object, Object>() : new HashMap<Object, Object>(names);
	}

	/** The name of the category a value falls in, empty when it has none. */
	@Override
	public String tickLabel(double value)
	{
		Object name = _names.get((int) Math.floor(value));
		return name == null ? "" : name.toString();
	}

	public int getCategoryCount()
	{
		return _names.size();
	}
}
