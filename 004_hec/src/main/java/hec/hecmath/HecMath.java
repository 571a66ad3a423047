package hec.hecmath;

import hec.io.DataContainer;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;

/**
 * Math on a data set: a time series (TimeSeriesMath) or paired data (PairedDataMath). An
 * operation leaves this data set as it is and returns a new one with the result.
 */
public abstract class HecMath
{
	/** A math object holding (a copy of) the data container. */
	public static HecMath createInstance(DataContainer dc) throws HecMathException
	{
		HecMath math;
		if (dc instanceof TimeSeriesContainer) {
			math = new TimeSeriesMath();
		}
		else if (dc instanceof PairedDataContainer) {
			math = new PairedDataMath();
		}
		else {
			throw new HecMathException("No math for " + (dc == null ? "no data" : dc.getClass().getSimpleName()));
		}
		math.setData(dc);
		return math;
	}

	/** Takes (a copy of) the data set. */
	public abstract void setData(DataContainer dc) throws HecMathException;

	/** Copies the data set into the container given (of the same kind). */
	public abstract void getData(DataContainer dc) throws HecMathException;

	/** A copy of the data set, in a container of its kind. */
	public abstract DataContainer getData() throws HecMathException;

	/** The DSS pathname of the data set. */
	public abstract String getPath();

	public abstract void setPathname(String pathname);

	/** The data set moved in time by an interval ("92Days", "-1Hour", "2Month"). */
	public HecMath shiftInTime(String shift) throws HecMathException
	{
		throw new HecMathException("Only a time series can be shifted in time");
	}

	/** The values over each period of the new interval by the function (INT, MAX, MIN, AVE, ACC, VOL, ITG, NUM). */
	public HecMath transformTimeSeries(String interval, String offset, String function, boolean irregular) throws HecMathException
	{
		throw new HecMathException("Only a time series can be transformed");
	}

	/** The data set as an irregular series stored in blocks of the size given ("IR-YEAR"). */
	public HecMath convertToIrregular(String blockSize) throws HecMathException
	{
		throw new HecMathException("Only a time series can be made irregular");
	}
}
