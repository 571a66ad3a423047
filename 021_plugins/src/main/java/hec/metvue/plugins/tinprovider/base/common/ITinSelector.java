package hec.metvue.plugins.tinprovider.base.common;

import java.util.TimeZone;

/**
 * The selection panel that the shared read panels (time filter, read constraints) refresh and ask
 * about the data being selected.
 */
public interface ITinSelector
{
	/** Selects the data again with the changed settings. */
	void startBackgroundSelector();

	/** The data type of the selected data, or null when nothing is selected. */
	String getDataType();

	/** The time zone of the data when no other zone is set for reading. */
	TimeZone getDefaultTimeZone();
}
