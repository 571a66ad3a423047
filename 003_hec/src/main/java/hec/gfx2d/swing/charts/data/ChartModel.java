/*
 * Reads what a chart draws for each item and date: the value, its minimum and maximum, its quality
 * and its units, plus the date range the model spans. getItemIds returns the items in the order
 * set with setComparator.
 */
package hec.gfx2d.swing.charts.data;

import java.util.Comparator;
import java.util.Date;
import java.util.List;

/** The values a chart shows: for each item (data id) and date, a value with its range, quality and units. */
public interface ChartModel
{
	RmaDataId getId();

	double getValue(RmaDataId id, Date dateModified);

	double getMinValue(RmaDataId id, Date dateModified);

	double getMaxValue(RmaDataId id, Date dateModified);

	int getQuality(RmaDataId id, Date dateModified);

	String getUnits(RmaDataId id);

	Date getEarliestDate();

	Date getLatestDate();

	/** The date of the model nearest the one given. */
	Date getClosestDate(Date dateModified);

	/** The order of the items. */
	void setComparator(Comparator<RmaDataId> comparator);

	/** The items, in order. */
	List<RmaDataId> getItemIds();
}
