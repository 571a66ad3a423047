/*
 * Holds four fixed numbers and renders them as four labelled lines, so a chart label can show them
 * just by appending the object to its text.
 */
package com.ixnebex.jfx.chart;

/**
 * The four further values of a point of the ChartDemo (close, high, low and average of the day;
 * the plotted value is the open),
 * kept as the extra value of the chart's data item and shown when the point is clicked.
 */
public class PointDetail
{
	private final double close;
	private final double high;
	private final double low;
	private final double average;

	public PointDetail(double close, double high, double low, double average)
	{
		this.close = close;
		this.high = high;
		this.low = low;
		this.average = average;
	}

	@Override
	public String toString()
	{
		// Each value uses Double's default text, so 12 shows as "12.0"; ZoomableChart puts a
		// newline before this, giving a five-line label under the point's own value.
		return "Close " + close + "\nHigh " + high + "\nLow " + low + "\nAverage " + average;
	}
}
