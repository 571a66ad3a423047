/*
 * Collects time series in a list, in the order added, along with the pathname and file name of the
 * set.
 */
package hec.io;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A set of time series read together, such as the members of an ensemble record or the profiles
 * of one pathname.
 */
public class TimeSeriesCollectionContainer implements Serializable
{
	public String fullName = "";
	public String fileName = "";
	private final List<TimeSeriesContainer> _containers = new ArrayList<>();

	public TimeSeriesCollectionContainer()
	{
	}

	public void add(TimeSeriesContainer tsc)
	{
		_containers.add(tsc);
	}

	public TimeSeriesContainer get(int index)
	{
		// Throws IndexOutOfBoundsException for an index outside 0 to size() - 1.
		return _containers.get(index);
	}

	/** All time series, in the order added. */
	public TimeSeriesContainer[] get()
	{
		// Returns a new array on each call, so replacing its entries does not change the
		// collection; the containers themselves are shared.
		return _containers.toArray(new TimeSeriesContainer[0]);
	}

	public int size()
	{
		return _containers.size();
	}
}
