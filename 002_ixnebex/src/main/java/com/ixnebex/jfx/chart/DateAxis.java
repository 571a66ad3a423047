/*
 * Implements a JavaFX Axis over java.util.Date by treating dates as milliseconds. invalidateRange
 * keeps a copy of the chart's dates and finds their earliest and latest, and autoRange turns those
 * into a range of two dates. setRange stores that range as currentLower and currentUpper, and
 * every position conversion interpolates linearly between the two. calculateTickValues chooses the
 * tick step and stores its index in step. getTickMarkLabel later uses that index to choose a date
 * pattern, so labels depend on the ticks having been computed first.
 */
package com.ixnebex.jfx.chart;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javafx.beans.property.ObjectProperty;
import javafx.geometry.Side;
import javafx.scene.chart.Axis;
import javafx.util.StringConverter;

/**
 * A chart axis of dates. Auto-ranging spans the dates of the data; otherwise the lower and upper
 * bound properties give the range. Ticks fall on whole minutes, hours, days, months or years,
 * whichever gives about one tick every 100 pixels.
 */
public class DateAxis extends Axis<Date>
{
	/** Tick steps tried in order: the field of Calendar and its count. */
	private static final int[][] STEPS = {
			{Calendar.MINUTE, 1}, {Calendar.MINUTE, 15}, {Calendar.HOUR_OF_DAY, 1}, {Calendar.HOUR_OF_DAY, 6},
			{Calendar.DAY_OF_MONTH, 1}, {Calendar.DAY_OF_MONTH, 7}, {Calendar.MONTH, 1}, {Calendar.MONTH, 3},
			{Calendar.YEAR, 1}, {Calendar.YEAR, 10}, {Calendar.YEAR, 100}};
	/**
	 * Approximate lengths in milliseconds of each STEPS entry at the same index, with months and
	 * years taken from the average Gregorian year. They are used only to choose a step, never to
	 * place ticks. Index 4, one day, also sizes the fallback ranges in autoRange.
	 */
	private static final long[] STEP_MILLIS = {60000L, 900000L, 3600000L, 21600000L, 86400000L, 604800000L,
			2629746000L, 7889238000L, 31556952000L, 315569520000L, 3155695200000L};

	private final ObjectProperty<Date> lowerBound = new LowerBoundProperty(this);
	private final ObjectProperty<Date> upperBound = new UpperBoundProperty(this);
	private final ObjectProperty<StringConverter<Date>> tickLabelFormatter = new TickLabelFormatterProperty(this);

	/** The dates the chart last gave this axis (the auto range spans them). */
	final List<Date> data = new ArrayList<>();
	/**
	 * The earliest and latest of data, both null while data is empty.
	 */
	private Date dataMin;
	private Date dataMax;
	/** The range now shown and the tick step chosen for it. */
	private long currentLower;
	/**
	 * Starts one millisecond above currentLower, so position math before the first setRange does
	 * not divide by zero.
	 */
	private long currentUpper = 1;
	/**
	 * An index into STEPS, written by calculateTickValues and read by getTickMarkLabel.
	 */
	private int step;

	public DateAxis()
	{
	}

	public final ObjectProperty<Date> lowerBoundProperty()
	{
		return lowerBound;
	}

	public final void setLowerBound(Date date)
	{
		lowerBound.set(date);
	}

	public final Date getLowerBound()
	{
		return lowerBound.get();
	}

	public final ObjectProperty<Date> upperBoundProperty()
	{
		return upperBound;
	}

	public final void setUpperBound(Date date)
	{
		upperBound.set(date);
	}

	public final Date getUpperBound()
	{
		return upperBound.get();
	}

	public final ObjectProperty<StringConverter<Date>> tickLabelFormatterProperty()
	{
		return tickLabelFormatter;
	}

	/** Keeps the first and last of the chart's dates for the auto range. */
	@Override
	public void invalidateRange(List<Date> dates)
	{
		// The chart may pass this same list back. Clearing it would then empty the input, so a
		// copy is made only from a different list.
		if (dates != data) {
			data.clear();
			data.addAll(dates);
		}
		dataMin = null;
		dataMax = null;
		for (Date d : data) {
			if (dataMin == null || d.before(dataMin)) {
				dataMin = d;
			}
			if (dataMax == null || d.after(dataMax)) {
				dataMax = d;
			}
		}
		super.invalidateRange(dates);
	}

	@Override
	protected Object autoRange(double length)
	{
		if (dataMin == null) {
			long now = System.currentTimeMillis();
			// With no data, shows the one day ending now.
			return new Date[] {new Date(now - STEP_MILLIS[4]), new Date(now)};
		}
		if (dataMin.equals(dataMax)) {
			// A single date is centred in one day, half a day either side, so the range never has
			// zero width.
			return new Date[] {new Date(dataMin.getTime() - STEP_MILLIS[4] / 2), new Date(dataMax.getTime() + STEP_MILLIS[4] / 2)};
		}
		return new Date[] {dataMin, dataMax};
	}

	@Override
	protected void setRange(Object range, boolean animate)
	{
		Date[] r = (Date[]) range;
		currentLower = r[0].getTime();
		// Keeps upper at least one millisecond above lower so the position math never divides by
		// zero. Example: 5000 to 5000 becomes 5000 to 5001.
		currentUpper = Math.max(r[1].getTime(), currentLower + 1);
		// The bound properties are overwritten only while auto-ranging. Otherwise they keep the
		// dates set by hand, and getRange returns those.
		if (isAutoRanging()) {
			lowerBound.set(r[0]);
			upperBound.set(r[1]);
		}
	}

	@Override
	protected Object getRange()
	{
		// Falls back to the stored range when a bound is unset.
		Date lower = getLowerBound() != null ? getLowerBound() : new Date(currentLower);
		Date upper = getUpperBound() != null ? getUpperBound() : new Date(currentUpper);
		return new Date[] {lower, upper};
	}

	private double length()
	{
		// An axis with no side measures along its width.
		return getSide() != null && getSide().isVertical() ? getHeight() : getWidth();
	}

	@Override
	public double getZeroPosition()
	{
		return 0;
	}

	@Override
	public double getDisplayPosition(Date date)
	{
		double fraction = (double) (date.getTime() - currentLower) / (currentUpper - currentLower);
		// Vertical axes are flipped so later dates sit higher, with position 0 at the top.
		// Example: range 0 to 1000, date 250 and height 400 give position 300.
		return getSide() == Side.LEFT || getSide() == Side.RIGHT ? (1 - fraction) * length() : fraction * length();
	}

	@Override
	public Date getValueForDisplay(double position)
	{
		double fraction = position / length();
		if (getSide() == Side.LEFT || getSide() == Side.RIGHT) {
			fraction = 1 - fraction;
		}
		// Inverts getDisplayPosition and rounds to the millisecond.
		return new Date(currentLower + Math.round(fraction * (currentUpper - currentLower)));
	}

	@Override
	public boolean isValueOnAxis(Date date)
	{
		return date.getTime() >= currentLower && date.getTime() <= currentUpper;
	}

	@Override
	public double toNumericValue(Date date)
	{
		return date.getTime();
	}

	@Override
	public Date toRealValue(double value)
	{
		// The cast drops any fraction of a millisecond.
		return new Date((long) value);
	}

	/** The dates of the ticks in the range: each a whole step of the first step long enough. */
	@Override
	protected List<Date> calculateTickValues(double length, Object range)
	{
		Date[] r = (Date[]) range;
		long span = r[1].getTime() - r[0].getTime();
		// wanted is the span one tick should cover to get one tick per 100 pixels. Below 100
		// pixels the divisor is 1, giving one step as long as the whole span. Example: 30 days
		// over 600 pixels wants 5 days, so the loop stops at the 7-day step.
		double wanted = span / Math.max(1, length / 100);
		step = 0;
		// Stops at the last step, so spans beyond a century still get 100-year ticks.
		while (step < STEPS.length - 1 && STEP_MILLIS[step] < wanted) {
			step++;
		}
		int field = STEPS[step][0];
		int count = STEPS[step][1];
		Calendar c = Calendar.getInstance();
		c.setTime(r[0]);
		// back to the start of the step's field, then forward to the first tick in the range
		int[] finer = {Calendar.MILLISECOND, Calendar.SECOND, Calendar.MINUTE, Calendar.HOUR_OF_DAY, Calendar.DAY_OF_MONTH, Calendar.MONTH};
		// Zeroes every field finer than the step's field, setting the day of month to 1 instead of
		// 0, and stops on reaching that field. For a 7-day step from 14:37, this resets
		// milliseconds through hours, giving midnight of that day. For YEAR no entry matches, so
		// the month is reset too, giving January 1. The start is not aligned to the count:
		// 15-minute ticks from 14:37:00 fall on 14:37, 14:52 and so on.
		for (int i = 0; i < finer.length && finer[i] != field; i++) {
			c.set(finer[i], finer[i] == Calendar.DAY_OF_MONTH ? 1 : 0);
		}
		List<Date> ticks = new ArrayList<>();
		// Ticks before the range start, produced by rewinding, are skipped; ticking stops once
		// past the upper bound.
		while (c.getTimeInMillis() <= r[1].getTime()) {
			if (c.getTimeInMillis() >= r[0].getTime()) {
				ticks.add(c.getTime());
			}
			c.add(field, count);
		}
		return ticks;
	}

	@Override
	protected String getTickMarkLabel(Date date)
	{
		StringConverter<Date> converter = tickLabelFormatter.get();
		if (converter != null) {
			// A formatter set on the property takes the place of the step-based patterns.
			return converter.toString(date);
		}
		// Steps 0 to 3, minutes and hours, show date and time. Steps 4 and 5, days and weeks, show
		// the date. Steps 6 and 7, months and quarters, show month and year. Later steps show the
		// year, all formatted in the default locale.
		String pattern = step <= 3 ? "ddMMMyyyy HH:mm" : step <= 5 ? "ddMMMyyyy" : step <= 7 ? "MMM yyyy" : "yyyy";
		return new SimpleDateFormat(pattern).format(date);
	}
}
