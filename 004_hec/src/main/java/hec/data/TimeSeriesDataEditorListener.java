package hec.data;

import java.util.Map;

/** A data window that deletes the values of edited series in given time windows before saving. */
public interface TimeSeriesDataEditorListener
{
	/** Deletes, for each series (key), the values in its TimeWindowSet; 0, or negative on an error. */
	int deleteValues(Map ranges);
}
