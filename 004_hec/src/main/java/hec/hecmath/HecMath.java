/*
 * Dispatches a data container to the math class of its kind and gives both kinds a shared set of
 * value operations. createInstance picks TimeSeriesMath or PairedDataMath by the container's
 * runtime type and loads it through setData. Rounding and replacing go through the subclass's
 * mapValues, and unit conversion goes through getData and createInstance again, so each call
 * returns a new object and leaves the receiver's container as it was. Time-only and curve-only
 * operations throw HecMathException here, and only the matching subclass overrides them.
 */
package hec.hecmath;

import hec.data.Units;
import hec.heclib.util.HecDouble;
import hec.io.DataContainer;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.function.DoubleUnaryOperator;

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
			// A null container also ends up here, because instanceof is false for null; the
			// message then says no data instead of calling getClass on null.
			throw new HecMathException("No math for " + (dc == null ? "no data" : dc.getClass().getSimpleName()));
		}
		// The subclass's setData takes a clone of the container, so the result does not hold the
		// caller's container; TimeSeriesMath also rejects empty series and converts times to
		// minutes.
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

	/** A data set like this one with each value (missing ones too) replaced by the function's result. */
	protected abstract HecMath mapValues(DoubleUnaryOperator f) throws HecMathException;

	/** The units of the values (of the y ordinates for paired data). */
	protected abstract String valueUnits();

	/** The valid values (of every curve for paired data), in their order. */
	public abstract double[] validValues();

	public boolean isEnglish()
	{
		// The system is decided from the units string alone: the y units for paired data, or an
		// empty string when there are none.
		return Units.getUnitSystemForUnits(valueUnits()) == Units.ENGLISH_ID;
	}

	public boolean isMetric()
	{
		return Units.getUnitSystemForUnits(valueUnits()) == Units.SI_ID;
	}

	public HecMath convertToEnglishUnits() throws HecMathException
	{
		return convertUnits(Units.ENGLISH_ID);
	}

	public HecMath convertToMetricUnits() throws HecMathException
	{
		return convertUnits(Units.SI_ID);
	}

	private HecMath convertUnits(int unitSystem) throws HecMathException
	{
		// Works on a fresh copy from getData, converts it in place through Units, then wraps it
		// again with createInstance, so this object keeps its units.
		DataContainer dc = getData();
		Units.convertUnits(dc, unitSystem);
		return createInstance(dc);
	}

	/** Each value rounded to the nearest whole number. */
	public HecMath round() throws HecMathException
	{
		// Invalid values pass through unchanged; valid ones go through Math.round, so 2.5 becomes
		// 3.0 and -2.5 becomes -2.0.
		return mapValues(v -> TimeSeriesMath.valid(v) ? (double) Math.round(v) : v);
	}

	/** Each value cut to its whole number (towards zero). */
	public HecMath truncate() throws HecMathException
	{
		// The cast to long drops the fraction towards zero: 2.7 gives 2.0 and -2.7 gives -2.0.
		return mapValues(v -> TimeSeriesMath.valid(v) ? (double) (long) v : v);
	}

	/**
	 * Each value rounded to the number of significant digits, but to no finer place than the
	 * power of ten given (-1 keeps at most tenths, 0 whole numbers, 1 tens).
	 */
	public HecMath roundOff(int significantDigits, int powerOfTensPlace) throws HecMathException
	{
		if (significantDigits < 1) {
			throw new HecMathException("The number of significant digits must be at least 1: " + significantDigits);
		}
		return mapValues(v -> {
			// Zero returns early because log10 of 0 is negative infinity and would give no usable
			// magnitude.
			if (!TimeSeriesMath.valid(v) || v == 0) {
				return v;
			}
			// magnitude is the power of ten of the leading digit; place is the coarser of what the
			// digits allow and powerOfTensPlace. Example: 1234.567 with 3 digits and place -1
			// gives magnitude 3 and place max(1, -1) = 1, so the value rounds to tens, 1230.0;
			// with 6 digits the place is max(-2, -1) = -1, giving 1234.6.
			int magnitude = (int) Math.floor(Math.log10(Math.abs(v)));
			int place = Math.max(magnitude - significantDigits + 1, powerOfTensPlace);
			return BigDecimal.valueOf(v).setScale(-place, RoundingMode.HALF_UP).doubleValue();
		});
	}

	/** Each value equal to the first replaced by the second; an undefined one stands for missing values. */
	public HecMath replaceSpecificValues(HecDouble from, HecDouble to) throws HecMathException
	{
		// An undefined from matches every invalid value (missing, NaN or too large) rather than
		// one number, and an undefined to writes the missing value.
		double f = from.isDefined() ? from.value() : TimeSeriesMath.MISSING;
		double t = to.isDefined() ? to.value() : TimeSeriesMath.MISSING;
		return mapValues(v -> v == f || !from.isDefined() && !TimeSeriesMath.valid(v) ? t : v);
	}

	/** Chooses the curve (index from 0, -1 for all) that a merge with this data set takes. */
	public void setCurve(int curve) throws HecMathException
	{
		throw new HecMathException("Only paired data has curves");
	}

	/** This series with the missing values (and times it lacks) filled from the other one. */
	public HecMath mergeTimeSeries(HecMath other) throws HecMathException
	{
		throw new HecMathException("Only time series can be merged");
	}
}
