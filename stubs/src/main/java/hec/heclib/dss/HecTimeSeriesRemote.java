// Stand-in for the DSS library (hec.heclib.dss): a pure-Java record store, not the native DSS library.
package hec.heclib.dss;

import hec.io.TimeSeriesCollectionContainer;
import hec.io.TimeSeriesContainer;

/** A time series of a served DSS file; see {@link HecTimeSeries}. */
public class HecTimeSeriesRemote extends HecDataManagerRemote
{
	HecTimeSeriesRemote(HecTimeSeries local)
	{
		super(local);
	}

	public void setRegularIntervalStorePlan(int storePlan)
	{
		((HecTimeSeries) _local).setRegularIntervalStorePlan(storePlan);
	}

	public void setIrregularIntervalInFlag(int flag)
	{
		((HecTimeSeries) _local).setIrregularIntervalInFlag(flag);
	}

	public int read(TimeSeriesContainer tsc, boolean allowInterpolation)
	{
		return ((HecTimeSeries) _local).read(tsc, allowInterpolation);
	}

	public int read(TimeSeriesCollectionContainer tscc, boolean allowInterpolation)
	{
		return ((HecTimeSeries) _local).read(tscc, allowInterpolation);
	}

	public int write(TimeSeriesContainer tsc)
	{
		return ((HecTimeSeries) _local).write(tsc);
	}
}
