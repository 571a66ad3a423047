/*
 * Holds the results for one duration of a peak-average search as plain fields behind accessors,
 * with no logic beyond two derived getters. The left part runs from startIndex to leftEndIndex and
 * the right part from rightStartIndex to endIndex. The outer bounds of both parts therefore follow
 * the window, and only their inner bounds are stored. Index fields that may be unset start at -1;
 * the others start at zero.
 */
package hec.hecmath;

/**
 * The peak-average window of one balancing duration in a MassBalancedEvent: the duration, its
 * target and found maximum average, the window's start and end indices and times, the frame of
 * the enclosing duration, and the left and right parts of the window outside the next shorter
 * one. The left part starts at the window start and the right part ends at the window end.
 */
public class AverageData
{
	private long duration;
	private double targetValue;
	private double maximumAverage;
	private double balancedAverage;
	private int startIndex;
	private int endIndex;
	private long startTime;
	private long endTime;
	/** Frame of the window to search in; -1 when there is none. */
	private int encompassedStartIndex = -1;
	/**
	 * Also -1 until set.
	 */
	private int encompassedEndIndex = -1;
	/**
	 * Inner bounds of the two parts; -1 means not set, and getLeftStartIndex and getRightEndIndex
	 * return the window bounds whatever these hold.
	 */
	private int leftEndIndex = -1;
	private int rightStartIndex = -1;

	public AverageData()
	{
	}

	public long getDuration()
	{
		return duration;
	}

	public void setDuration(long duration)
	{
		this.duration = duration;
	}

	public double getTargetValue()
	{
		return targetValue;
	}

	public void setTargetValue(double targetValue)
	{
		this.targetValue = targetValue;
	}

	public double getMaximumAverage()
	{
		return maximumAverage;
	}

	public void setMaximumAverage(double maximumAverage)
	{
		this.maximumAverage = maximumAverage;
	}

	public double getBalancedAverage()
	{
		return balancedAverage;
	}

	public void setBalancedAverage(double balancedAverage)
	{
		this.balancedAverage = balancedAverage;
	}

	public int getStartIndex()
	{
		return startIndex;
	}

	public void setStartIndex(int startIndex)
	{
		this.startIndex = startIndex;
	}

	public int getEndIndex()
	{
		return endIndex;
	}

	public void setEndIndex(int endIndex)
	{
		this.endIndex = endIndex;
	}

	public long getStartTime()
	{
		return startTime;
	}

	public void setStartTime(long startTime)
	{
		this.startTime = startTime;
	}

	public long getEndTime()
	{
		return endTime;
	}

	public void setEndTime(long endTime)
	{
		this.endTime = endTime;
	}

	public int getEncompassedStartIndex()
	{
		return encompassedStartIndex;
	}

	public void setEncompassedStartIndex(int encompassedStartIndex)
	{
		this.encompassedStartIndex = encompassedStartIndex;
	}

	public int getEncompassedEndIndex()
	{
		return encompassedEndIndex;
	}

	public void setEncompassedEndIndex(int encompassedEndIndex)
	{
		this.encompassedEndIndex = encompassedEndIndex;
	}

	/** The left part starts where the window starts. */
	public int getLeftStartIndex()
	{
		// Derived from startIndex, so setStartIndex moves the left part too; there is no separate
		// setter.
		return startIndex;
	}

	public int getLeftEndIndex()
	{
		return leftEndIndex;
	}

	public void setLeftEndIndex(int leftEndIndex)
	{
		this.leftEndIndex = leftEndIndex;
	}

	public int getRightStartIndex()
	{
		return rightStartIndex;
	}

	public void setRightStartIndex(int rightStartIndex)
	{
		this.rightStartIndex = rightStartIndex;
	}

	/** The right part ends where the window ends. */
	public int getRightEndIndex()
	{
		// Derived from endIndex, so set it through setEndIndex.
		return endIndex;
	}
}
