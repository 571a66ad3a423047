/*
 * Wraps the HEC DSS library for one read and one write. Each call opens the file, does its work
 * and releases it, and turns failure into a logged warning with a null or -1 result instead of an
 * exception. No state is kept between calls.
 */
package com.ixnebex.io;

import hec.heclib.dss.HecDss;
import hec.heclib.dss.HecTimeSeries;
import hec.io.DSSIdentifier;
import hec.io.DataContainer;
import hec.io.TimeSeriesContainer;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Reads time series from and writes data containers to DSS files (see DssFileManagerAccess).
 */
public class DssFileManager
{
	private static final Logger LOGGER = Logger.getLogger(DssFileManager.class.getName());

	/**
	 * Reads the time series of the identifier's file and path, in its time window if it has one.
	 *
	 * @return the series, or null (logged) when it cannot be read
	 */
	public TimeSeriesContainer readTS(DSSIdentifier identifier, boolean allowInterpolation)
	{
		HecTimeSeries ts = new HecTimeSeries();
		ts.setDSSFileName(identifier.getFileName());
		ts.setPathname(identifier.getDSSPath());
		if (identifier.hasTimeWindow()) {
			ts.setTimeWindow(identifier.getStartTime(), identifier.getEndTime());
		}
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		tsc.fullName = identifier.getDSSPath();
		int status = ts.read(tsc, allowInterpolation);
		// done releases the library's handle before the status is checked, so it runs on failure
		// as well as success.
		ts.done();
		// Any nonzero status counts as failure, and the partly filled container is dropped.
		if (status != 0) {
			LOGGER.warning("Cannot read " + identifier.getDSSPath() + " from " + identifier.getFileName());
			return null;
		}
		return tsc;
	}

	/**
	 * Writes the container to its DSS file (dc.fileName) under its pathname (dc.fullName).
	 *
	 * @return 0 on success, -1 (logged) on failure
	 */
	public int write(DataContainer dc)
	{
		try {
			HecDss dss = HecDss.open(dc.fileName, false);
			dss.put(dc);
			// Reached only when open and put return normally; if either throws, the catch returns
			// -1.
			dss.done();
			return 0;
		}
		catch (Exception e) {
			LOGGER.log(Level.WARNING, "Cannot write " + dc.fullName + " to " + dc.fileName, e);
			return -1;
		}
	}
}
