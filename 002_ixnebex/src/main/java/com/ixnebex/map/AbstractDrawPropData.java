/*
 * Keeps, for one kind of drawing properties, a sorted map from map scale to property data. The set
 * object owns the map, and every entry points back to it through _set. Lookups take the entry of
 * the smallest scale at or above the one asked for, falling back to the scale-0 defaults. Editors
 * take an entry from getDataForScale, change its fields and call save, which also marks it as the
 * entry setMapScale moves; addScale and removeScale add or drop whole entries.
 */
package com.ixnebex.map;

import java.util.Map;
import java.util.TreeMap;

/**
 * The drawing properties of one kind of map object (points, lines, areas) at each map scale. A set made with
 * the public constructor holds the default properties (scale 0) and those of the scales added; the data of
 * one scale (getDataForScale) is edited in place and saved back (save). The properties of a scale N are
 * used while the map is drawn at 1:N or larger, down to the next scale's; the defaults above the largest.
 */
public abstract class AbstractDrawPropData
{
	/**
	 * Only the set has this map (entries hold null); every method goes through _set._scales, so it
	 * works whether called on the set or on an entry.
	 */
	private final TreeMap<Integer, AbstractDrawPropData> _scales;
	private final AbstractDrawPropData _set;
	private int _mapScale;
	/** The scale of the data saved last: the one setMapScale moves. */
	private int _savedScale;

	/** A set holding the default properties. */
	protected AbstractDrawPropData()
	{
		_set = this;
		_scales = new TreeMap<Integer, AbstractDrawPropData>();
		// setDefaults and copy run here on a subclass object whose own constructor body has not
		// run yet. This works because the subclass fields carry no initializers that would
		// overwrite the values afterwards.
		setDefaults();
		// The defaults live in a separate copy, so changing the set object's own fields never
		// alters scale 0.
		AbstractDrawPropData defaults = copy();
		defaults.setDefaults();
		_scales.put(0, defaults.inSet(this, 0));
	}

	/** The data of one scale of a set, made by copy(). */
	protected AbstractDrawPropData(AbstractDrawPropData set)
	{
		_set = set;
		_scales = null;
	}

	private AbstractDrawPropData inSet(AbstractDrawPropData set, int scale)
	{
		// Rejects data of another set, then tags this object with its scale; the caller still has
		// to put it into the map.
		if (_set != set)
		{
			throw new IllegalArgumentException("not data of this set");
		}
		_mapScale = scale;
		return this;
	}

	/** Sets the properties to their defaults. */
	public abstract void setDefaults();

	/** @return a new data object of the same set (made with the set constructor) with this one's properties */
	protected abstract AbstractDrawPropData copy();

	/** @return the scales of the set: 0 (the defaults) first, then the others from the largest down */
	public int[] getScales()
	{
		// The map always holds key 0, so slot 0 is filled first and the loop skips it: keys {0,
		// 5000, 24000} give [0, 24000, 5000].
		int[] scales = new int[_set._scales.size()];
		int i = 0;
		scales[i++] = 0;
		for (Integer s : _set._scales.descendingKeySet())
		{
			if (s != 0)
			{
				scales[i++] = s;
			}
		}
		return scales;
	}

	/**
	 * @return the data used when the map is drawn at 1:scale: the data of the smallest scale not below it,
	 *         the defaults for 0 or when the map's scale is above every scale of the set
	 */
	public AbstractDrawPropData getDataForScale(int scale)
	{
		// ceilingEntry takes the smallest key at or above the scale. With keys 0, 5000 and 24000,
		// scale 3000 gives the 5000 data, 10000 gives the 24000 data, and 50000 finds none and so
		// gets the defaults.
		Map.Entry<Integer, AbstractDrawPropData> e = scale == 0 ? null : _set._scales.ceilingEntry(scale);
		return e == null ? _set._scales.get(0) : e.getValue();
	}

	/** @return the scale this data is used below (0 for the defaults) */
	public int getMapScale()
	{
		return _mapScale;
	}

	/** Keeps this data as its set's data for its scale. */
	public void save()
	{
		// Replaces whatever entry holds this scale, so an edited copy takes effect even when it is
		// not the object already in the map.
		_set._scales.put(_mapScale, this);
		_set._savedScale = _mapScale;
	}

	/** Moves the data saved last to the new scale (the defaults stay). */
	public void setMapScale(int newScale)
	{
		// Nothing moves while _savedScale is 0, its starting value and the value after saving the
		// defaults. A newScale of 0 or below removes the saved entry without putting it back, and
		// an entry already at newScale is replaced.
		AbstractDrawPropData data = _set._savedScale == 0 ? null : _set._scales.remove(_set._savedScale);
		if (data != null && newScale > 0)
		{
			data._mapScale = newScale;
			_set._scales.put(newScale, data);
			_set._savedScale = newScale;
		}
	}

	/** Adds a scale to the set, starting with the properties used at that scale so far. */
	public void addScale(int scale)
	{
		// Scales of 0 or below and scales already present are ignored.
		if (scale > 0 && !_set._scales.containsKey(scale))
		{
			// getDataForScale runs before the put, so the copy comes from the next larger scale or
			// from the defaults, and the map draws unchanged until the new entry is edited.
			_set._scales.put(scale, getDataForScale(scale).copy().inSet(_set, scale));
		}
	}

	/** Removes a scale (not the defaults) from the set. */
	public void removeScale(int scale)
	{
		if (scale != 0)
		{
			_set._scales.remove(scale);
		}
	}

	/** @return the set this data belongs to */
	protected AbstractDrawPropData getSet()
	{
		return _set;
	}
}
