/*
 * Holds the time and duration filter state, stores it in java.util.prefs, and tests a pair of item
 * dates against it. Each bound is either an absolute Date or a millisecond offset from a reference
 * day, which defaults to now; the relative flags choose which, and getBegDate/getEndDate resolve
 * them. checkDateFilters compares the dates with the bounds according to TimeSpanFilteringType.
 * checkDurationFilter compares the span between the dates, in whole seconds, with
 * getDurationAsLong. Setters raise the modified flag only when a value actually changes, and
 * loadSettings and saveSettings clear it.
 */
package hec.metvue.util.ioconstraints;

import hec.metvue.client.interfaces.IDateTimeHelper$DURATIONCHOICES;

import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

public class TimeFilterSettings
{
	private static final String TIME_FILTER_NODE = "timeFilterOptions";
	private static final String ENABLE_TIME_FILTERING_KEY = "enabletimefiltering";
	private static final String ENABLE_DURATION_FILTERING_KEY = "enabledurationfiltering";
	private static final String DURATION_INTERVAL_KEY = "durationinterval";
	private static final String FILE_DURATION_OPTION_KEY = "filedurationoption";
	private static final String DURATION_AMOUNT_KEY = "durationamount";
	private static final String IS_BEG_DATE_RELATIVE_KEY = "isbegdaterelative";
	private static final String IS_END_DATE_RELATIVE_KEY = "isenddaterelative";
	private static final String RELATIVE_BEG_DATE_KEY = "relativebegdate";
	private static final String RELATIVE_END_DATE_KEY = "relativeenddate";
	private static final String ABSOLUTE_BEG_DATE_KEY = "absolutebegdate";
	private static final String ABSOLUTE_END_DATE_KEY = "absoluteenddate";
	private static final String TIME_SPAN_FILTERING_TYPE_KEY = "timespanfilteringtype";
	/**
	 * With the default of Hours and an amount of 1, getDurationAsLong yields 3600 seconds.
	 */
	private IDateTimeHelper$DURATIONCHOICES durationInterval = IDateTimeHelper$DURATIONCHOICES.Hours;
	private int durationAmount = 1;
	private boolean enableDurationFiltering = false;
	private boolean enableTimeFiltering = false;
	private boolean begDateRelative = false;
	private boolean endDateRelative = false;
	private TimeFilterOptions.TimeSpanFilteringType timeSpanFilteringType = TimeFilterOptions.TimeSpanFilteringType.StartTime;
	private Date absoluteBegDate;
	private Date absoluteEndDate;
	/**
	 * The offset is added to the reference day, so a negative value places the bound before that
	 * day.
	 */
	private long relativeBegDateMs = 0;
	private long relativeEndDateMs = 0;
	private boolean modified;

	/**
	 * Both absolute dates must start non-null because loadSettings and saveSettings call methods
	 * on them directly.
	 */
	public TimeFilterSettings()
	{
		this.absoluteBegDate = new Date();
		this.absoluteEndDate = new Date();
	}

	/**
	 * The dates are deep-copied, so mutating one instance's Date does not affect the other.
	 * modified is not copied and starts false.
	 */
	public TimeFilterSettings(TimeFilterSettings other)
	{
		this.enableTimeFiltering = other.enableTimeFiltering;
		this.absoluteBegDate = (other.absoluteBegDate == null ? null : new Date(other.absoluteBegDate.getTime()));
		this.absoluteEndDate = (other.absoluteEndDate == null ? null : new Date(other.absoluteEndDate.getTime()));
		this.relativeBegDateMs = other.relativeBegDateMs;
		this.relativeEndDateMs = other.relativeEndDateMs;
		this.enableDurationFiltering = other.enableDurationFiltering;
		this.durationInterval = other.durationInterval;
		this.durationAmount = other.durationAmount;
		this.begDateRelative = other.begDateRelative;
		this.endDateRelative = other.endDateRelative;
		this.timeSpanFilteringType = other.timeSpanFilteringType;
	}

	public Date getBegDate()
	{
		return getBegDate(null);
	}

	/**
	 * For example, with begDateRelative true, an offset of -86400000 and day0 at 14:00 gives 14:00
	 * on the previous day. A null day0 uses the current time, so repeated calls drift. The
	 * absolute branch returns a fresh copy, so callers cannot mutate the stored date through it.
	 */
	public Date getBegDate(Date day0)
	{
		if (isBegDateRelative())
		{
			Date day = day0 == null ? new Date() : day0;
			return new Date(day.getTime() + getRelativeBegDateMs());
		}
		return new Date(getAbsoluteBegDate().getTime());
	}

	public Date getEndDate()
	{
		return getEndDate(null);
	}

	public Date getEndDate(Date day0)
	{
		if (isEndDateRelative())
		{
			Date day = day0 == null ? new Date() : day0;
			return new Date(day.getTime() + getRelativeEndDateMs());
		}
		return new Date(getAbsoluteEndDate().getTime());
	}

	public boolean isEnableTimeFiltering()
	{
		return this.enableTimeFiltering;
	}

	public void setEnableTimeFiltering(boolean b)
	{
		if (this.enableTimeFiltering != b)
		{
			this.enableTimeFiltering = b;
			setModified(true);
		}
	}

	public TimeFilterOptions.TimeSpanFilteringType getTimeSpanFilteringType()
	{
		return this.timeSpanFilteringType;
	}

	public void setTimeSpanFilteringType(TimeFilterOptions.TimeSpanFilteringType t)
	{
		if (this.timeSpanFilteringType != t)
		{
			this.timeSpanFilteringType = t;
			setModified(true);
		}
	}

	public Date getAbsoluteBegDate()
	{
		return this.absoluteBegDate;
	}

	/**
	 * A null argument is ignored. The caller's Date instance is stored by reference, so the
	 * caller's later edits to it change the setting without raising modified.
	 */
	public void setAbsoluteBegDate(Date d)
	{
		if (d == null)
			return;
		if ((this.absoluteBegDate == null) || (!this.absoluteBegDate.equals(d)))
		{
			this.absoluteBegDate = d;
			setModified(true);
		}
	}

	public Date getAbsoluteEndDate()
	{
		return this.absoluteEndDate;
	}

	public void setAbsoluteEndDate(Date d)
	{
		if (d == null)
			return;
		if ((this.absoluteEndDate == null) || (!this.absoluteEndDate.equals(d)))
		{
			this.absoluteEndDate = d;
			setModified(true);
		}
	}

	public long getRelativeBegDateMs()
	{
		return this.relativeBegDateMs;
	}

	public void setRelativeBegDateMs(long ms)
	{
		if (this.relativeBegDateMs != ms)
		{
			this.relativeBegDateMs = ms;
			setModified(true);
		}
	}

	public long getRelativeEndDateMs()
	{
		return this.relativeEndDateMs;
	}

	public void setRelativeEndDateMs(long ms)
	{
		if (this.relativeEndDateMs != ms)
		{
			this.relativeEndDateMs = ms;
			setModified(true);
		}
	}

	public IDateTimeHelper$DURATIONCHOICES getDurationInterval()
	{
		return this.durationInterval;
	}

	public void setDurationInterval(IDateTimeHelper$DURATIONCHOICES tinDurationInterval)
	{
		if (this.durationInterval != tinDurationInterval)
		{
			this.durationInterval = tinDurationInterval;
			setModified(true);
		}
	}

	public boolean isEnableDurationFiltering()
	{
		return this.enableDurationFiltering;
	}

	public void setEnableDurationFiltering(boolean enableDurationFiltering)
	{
		if (this.enableDurationFiltering != enableDurationFiltering)
		{
			this.enableDurationFiltering = enableDurationFiltering;
			setModified(true);
		}
	}

	public int getDurationAmount()
	{
		return this.durationAmount;
	}

	public void setDurationAmount(int amount)
	{
		if (this.durationAmount != amount)
		{
			this.durationAmount = amount;
			setModified(true);
		}
	}

	public boolean isBegDateRelative()
	{
		return this.begDateRelative;
	}

	public void setIsBegDateRelative(boolean b)
	{
		if (this.begDateRelative != b)
		{
			this.begDateRelative = b;
			setModified(true);
		}
	}

	public boolean isEndDateRelative()
	{
		return this.endDateRelative;
	}

	public void setIsEndDateRelative(boolean b)
	{
		if (this.endDateRelative != b)
		{
			this.endDateRelative = b;
			setModified(true);
		}
	}

	/**
	 * Each bound is resolved separately against the current time. Two relative bounds with offsets
	 * 0 and 3600000 give about 3600000 ms, plus any clock tick between the two calls.
	 */
	public long getFilterTimespanLength()
	{
		return getEndDate().getTime() - getBegDate().getTime();
	}

	/**
	 * The flat keys below are removed only when no timeFilterOptions node exists or the existence
	 * check or node removal fails.
	 */
	public static void clearNodes(Preferences prefs)
	{
		try
		{
			// When the child node exists, removing it discards every stored key at once. The early
			// return skips the flat removals.
			if (prefs.nodeExists("timeFilterOptions"))
			{
				prefs.node("timeFilterOptions").removeNode();
				return;
			}
		}
		catch (BackingStoreException e)
		{
			Logger.getLogger(TimeFilterSettings.class.getName()).log(Level.WARNING, "Unable to update node for version.", e);
		}
		// Removing a key that is absent does nothing, so this is harmless when only some of the
		// keys were ever stored.
		prefs.remove("enabletimefiltering");
		prefs.remove("absolutebegdate");
		prefs.remove("absoluteenddate");
		prefs.remove("relativebegdate");
		prefs.remove("relativeenddate");
		prefs.remove("isbegdaterelative");
		prefs.remove("isenddaterelative");
		prefs.remove("enabledurationfiltering");
		prefs.remove("durationinterval");
		prefs.remove("filedurationoption");
		prefs.remove("durationamount");
		prefs.remove("timespanfilteringtype");
	}

	/**
	 * Reads from the child node when it exists; otherwise it reads keys stored directly on prefs.
	 * Each key falls back to the current field value, so absent keys leave fields unchanged.
	 * valueOf throws IllegalArgumentException if a stored name matches no constant.
	 */
	public void loadSettings(Preferences prefs)
	{
		try
		{
			if (prefs.nodeExists("timeFilterOptions"))
				prefs = prefs.node("timeFilterOptions");
		}
		catch (BackingStoreException e)
		{
			Logger.getLogger(TimeFilterSettings.class.getName()).log(Level.WARNING, "Unable to update node for version.", e);
		}
		this.enableTimeFiltering = prefs.getBoolean("enabletimefiltering", this.enableTimeFiltering);
		this.begDateRelative = prefs.getBoolean("isbegdaterelative", this.begDateRelative);
		this.endDateRelative = prefs.getBoolean("isenddaterelative", this.endDateRelative);
		// setTime mutates the stored Date in place. A Date the caller passed to setAbsoluteBegDate
		// is therefore changed too.
		this.absoluteBegDate.setTime(prefs.getLong("absolutebegdate", this.absoluteBegDate.getTime()));
		this.relativeBegDateMs = prefs.getLong("relativebegdate", this.relativeBegDateMs);
		this.absoluteEndDate.setTime(prefs.getLong("absoluteenddate", this.absoluteEndDate.getTime()));
		this.relativeEndDateMs = prefs.getLong("relativeenddate", this.relativeEndDateMs);
		this.enableDurationFiltering = prefs.getBoolean("enabledurationfiltering", this.enableDurationFiltering);
		this.durationInterval = IDateTimeHelper$DURATIONCHOICES.valueOf(prefs.get("durationinterval", this.durationInterval.toString()));
		this.durationAmount = prefs.getInt("durationamount", this.durationAmount);
		this.timeSpanFilteringType = TimeFilterOptions.TimeSpanFilteringType.valueOf(prefs.get("timespanfilteringtype", this.timeSpanFilteringType.toString()));
		// Freshly loaded state counts as unchanged.
		setModified(false);
	}

	/**
	 * Writes only into the child node, never flat keys. No flush is called here.
	 */
	public void saveSettings(Preferences prefs)
	{
		Preferences node = prefs.node("timeFilterOptions");
		node.putBoolean("enabletimefiltering", this.enableTimeFiltering);
		node.putLong("absolutebegdate", this.absoluteBegDate.getTime());
		node.putLong("absoluteenddate", this.absoluteEndDate.getTime());
		node.putLong("relativebegdate", this.relativeBegDateMs);
		node.putLong("relativeenddate", this.relativeEndDateMs);
		node.putBoolean("isbegdaterelative", this.begDateRelative);
		node.putBoolean("isenddaterelative", this.endDateRelative);
		node.putBoolean("enabledurationfiltering", this.enableDurationFiltering);
		node.put("durationinterval", this.durationInterval.toString());
		node.putInt("durationamount", this.durationAmount);
		node.put("timespanfilteringtype", this.timeSpanFilteringType.toString());
		setModified(false);
	}

	/**
	 * d1 is the item's start and d2 its end. The method returns true when time filtering is off,
	 * and false when it is on and either date is null. With bounds 10..20 and an item 5..15:
	 * StartTime is false (start outside), Union is true (the ranges overlap) and Intersection is
	 * false (not wholly inside). Any other type value leaves the result true. Each comparison
	 * resolves relative bounds against the current time anew.
	 */
	public boolean checkDateFilters(Date d1, Date d2)
	{
		boolean b = true;
		if (this.enableTimeFiltering)
			if ((d1 != null) && (d2 != null))
			{
				if (this.timeSpanFilteringType == TimeFilterOptions.TimeSpanFilteringType.StartTime)
					b = (d1.getTime() >= getBegDate().getTime()) && (d1.getTime() <= getEndDate().getTime());
				else if (this.timeSpanFilteringType == TimeFilterOptions.TimeSpanFilteringType.Union)
					b = (d1.getTime() <= getEndDate().getTime()) && (d2.getTime() >= getBegDate().getTime());
				else if (this.timeSpanFilteringType == TimeFilterOptions.TimeSpanFilteringType.Intersection)
					b = (d1.getTime() >= getBegDate().getTime()) && (d2.getTime() <= getEndDate().getTime());
			}
			else
				b = false;
		return b;
	}

	/**
	 * Returns true when disabled. Otherwise all three clauses must hold. First, both dates are
	 * present or the duration is 0. Second, d2 is absent, equals d1, or the duration is nonzero.
	 * Third, the span, truncated to whole seconds, equals the duration. For example, with a
	 * duration of 3600, d1 at 0 and d2 at 3600500 pass, since 3600500/1000 is 3600. With a
	 * duration of 0, passing needs d2 null or d2 equal to d1. With any nonzero duration, a null
	 * date fails.
	 */
	public boolean checkDurationFilter(Date d1, Date d2)
	{
		if (!this.enableDurationFiltering)
			return true;
		long dur = getDurationAsLong();
		return ((d1 != null) && (d2 != null) || (dur == 0L))
				&& ((d2 == null) || d2.equals(d1) || (dur != 0L))
				&& ((d1 == null) || (d2 == null) || ((d2.getTime() - d1.getTime()) / 1000L == dur));
	}

	public long getDurationAsLong()
	{
		// The amount is widened to long before multiplying, so large Days values do not overflow
		// int arithmetic.
		long dur = this.durationAmount;
		// Converts the amount to seconds; the cases fall through on purpose
		switch (DurationChoiceOrdinals.ordinalCodes[this.durationInterval.ordinal()])
		{
		// With an amount of 2, Days falls through every multiplier: 2*24*60*60 = 172800 seconds.
		// Hours gives 2*60*60 = 7200, and Minutes gives 120.
		case 1:
			dur *= 24L;
		case 2:
			dur *= 60L;
		case 3:
			dur *= 60L;
			break;
		case 4:
			break;
		// Integer division truncates, so 500 Milliseconds becomes 0 seconds. A code of 0 matches
		// no case and returns the amount unscaled.
		case 5:
			dur /= 1000L;
		}
		return dur;
	}

	public boolean checkDateAndDurationFilters(Date d1, Date d2)
	{
		// The duration test runs only when the date test passes.
		return (checkDateFilters(d1, d2)) && (checkDurationFilter(d1, d2));
	}

	private void setModified(boolean modified)
	{
		this.modified = modified;
	}

	public boolean isModified()
	{
		return this.modified;
	}
}
