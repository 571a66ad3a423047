/*
 * Turns command-line arguments into DSS read and write identifiers for the TIN providers that
 * extend it. Read requests take the file, duration, time zone and path arguments from either a raw
 * argument list or a name-to-value map. A path accepted by DssDataObject.isValidImagePath yields
 * one object directly, while any other path goes to a DssPathChecker under a time filter built
 * from the date bounds and duration. Write requests need an output path and produce at most one
 * object, and isRecognizedArgument accepts only the three path argument names.
 */
package hec.metvue.plugins.tinprovider.base.dss;

import hec.metvue.base.tin.io.checkers.DssPathChecker;
import hec.metvue.base.tin.spatialUtil.TinUsageLogger;
import hec.metvue.client.TimeSpanParser;
import hec.metvue.client.interfaces.IDateTimeHelper$DURATIONCHOICES;
import hec.metvue.util.interfaces.tin.CommandLineEnabledTINProvider;
import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.interfaces.tin.ITINProvider.ITINProviderConstants;
import hec.metvue.util.ioconstraints.TimeFilterSettings;
import hec.metvue.util.ioconstraints.TimeFilterOptions.TimeSpanFilteringType;
import hec.metvue.util.ioprovider.DssDataObject;
import hec.metvue.util.ioprovider.TinProviderBase;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * This is a helper class, to be extended by any TIN Provider that will
 * be used to deal with dss files. It implements ONLY the command
 * line handling for dss files. The extending provider must still handle
 * look and feel, action handling, etc. for the settings.
 */
public abstract class DssCommandLineProviderBase extends TinProviderBase implements CommandLineEnabledTINProvider
{
	/**
	 * Argument names are matched case-insensitively; outPath names the write path, while pathName
	 * and inpath name the read path.
	 */
	protected static final String OUTPATH = "outPath";
	protected static final String PATHNAME = "pathName";
	protected static final String INPATH = "inpath";

	public void getCommandLineReadOptions()
	{
		// Hands TinUsageLogger a title built from the provider name, plus the path of the usage
		// resource.
		TinUsageLogger.usage(getProviderName() + " PROVIDER OPTIONS", "hec/metvue/plugins/tinprovider/resources/TinDssProviderCommandOptions.usage");
	}
	
	/**
	 * An explicit fileName wins over the INFILE argument, and an empty list comes back when
	 * neither pathName nor inpath is given.
	 */
	@Override
	public List<ITINIdentifier> getReadObjectsFromCommandLineOptions(List<String> argv, String fileName, Date earliestDate, Date latestDate)
	{
		List<ITINIdentifier> returnObjects = new ArrayList<ITINIdentifier>();
		String dssFile = fileName;
		if (dssFile == null)
		{
			dssFile = parseArgument(argv, ITINProviderConstants.INFILE.name());
		}
		String durationString = parseArgument(argv, ITINProviderConstants.DURATION.name());
		Long durationMilliseconds = null;
		if (durationString != null)
		{
			durationMilliseconds = TimeSpanParser.parseTimespanString(durationString);
		}
		IDateTimeHelper$DURATIONCHOICES durationChoice = null;
		int durationAmount = 0;
		if (durationMilliseconds != null)
		{
			// The parsed span is split into the unit chosen by getLargestIntegralDuration and a
			// whole count of it, with the int cast dropping any remainder; e.g. if the unit is one
			// hour (3,600,000 ms), 7,200,000 ms gives an amount of 2.
			durationChoice = IDateTimeHelper$DURATIONCHOICES.getLargestIntegralDuration(durationMilliseconds);
			durationAmount = (int)(durationMilliseconds / durationChoice.getMilliseconds());
		}
		String timeZoneString = parseArgument(argv, ITINProviderConstants.TIMEZONE.name());
		// With no TIMEZONE argument the DSS default zone is used; TimeZone.getTimeZone maps an
		// unknown ID to GMT rather than failing.
		TimeZone tz = DssDataObject.DefaultDSSImageTimezone;
		if (timeZoneString != null)
		{
			tz = TimeZone.getTimeZone(timeZoneString);
		}
		// Check for path string!
		String pathString = parseArgument(argv, PATHNAME);
		// pathName is tried first, then inpath.
		if (pathString == null)
		{
			pathString = parseArgument(argv, INPATH);
			if (pathString == null)
			{
				return returnObjects;
			}
		}
		// A path that isValidImagePath accepts becomes one object as-is; any other path is handed
		// to DssPathChecker, whose selection is returned.
		if (DssDataObject.isValidImagePath(pathString))
		{
			returnObjects.add(new DssDataObject(dssFile, pathString, tz));
		}
		else
		{
			TimeFilterSettings filter = new TimeFilterSettings();
			filter.setAbsoluteBegDate(earliestDate);
			filter.setAbsoluteEndDate(latestDate);
			// Duration filtering is enabled only when a duration parsed, and time filtering only
			// when both dates are given; a single date is stored but not enabled.
			filter.setEnableDurationFiltering(durationChoice != null);
			filter.setDurationInterval(durationChoice);
			filter.setDurationAmount(durationAmount);
			filter.setEnableTimeFiltering((earliestDate != null && latestDate != null));
			filter.setTimeSpanFilteringType(TimeSpanFilteringType.Intersection);
			DssPathChecker checker = new DssPathChecker(pathString, dssFile, filter, tz);
			returnObjects.addAll(checker.selectPaths(true));
		}
		return returnObjects;
	}

	/**
	 * Here only inpath, not pathName, supplies the path; with no inpath the result is empty, and a
	 * missing INFILE leaves the file name null.
	 */
	@Override
	public List<? extends ITINIdentifier> getReadObjectFromCommandLineOptions(Map<String, String> argsMap, Date earliestDate,
		Date latestDate)
	{
		List<ITINIdentifier> returnObjects = new ArrayList<ITINIdentifier>();
		String dssFile = null;
		String durationString = null;
		String pathString = null;
		String timeZoneString = null;
		for (Map.Entry<String, String> entry : argsMap.entrySet())
		{
			if (ITINProviderConstants.INFILE.name().equalsIgnoreCase(entry.getKey()))
			{
				// A relative name resolves against the JVM's working directory.
				dssFile = new File(entry.getValue()).getAbsolutePath();
				continue;
			}
			if (ITINProviderConstants.DURATION.name().equalsIgnoreCase(entry.getKey()))
			{
				durationString = entry.getValue();
				continue;
			}
			if (INPATH.equalsIgnoreCase(entry.getKey()))
			{
				pathString = entry.getValue();
				continue;
			}
			if (ITINProviderConstants.TIMEZONE.name().equalsIgnoreCase(entry.getKey()))
			{
				timeZoneString = entry.getValue();
				continue;
			}
		}
		Long durationMilliseconds = null;
		if (durationString != null)
		{
			durationMilliseconds = TimeSpanParser.parseTimespanString(durationString);
		}
		IDateTimeHelper$DURATIONCHOICES durationChoice = null;
		int durationAmount = 0;
		if (durationMilliseconds != null)
		{
			durationChoice = IDateTimeHelper$DURATIONCHOICES.getLargestIntegralDuration(durationMilliseconds);
			durationAmount = (int)(durationMilliseconds / durationChoice.getMilliseconds());
		}
		TimeZone tz = DssDataObject.DefaultDSSImageTimezone;
		if (timeZoneString != null)
		{
			tz = TimeZone.getTimeZone(timeZoneString);
		}
		// Check for path string!
		if (pathString == null)
		{
			return returnObjects;
		}
		if (DssDataObject.isValidImagePath(pathString))
		{
			returnObjects.add(new DssDataObject(dssFile, pathString, tz));
		}
		else
		{
			TimeFilterSettings filter = new TimeFilterSettings();
			filter.setAbsoluteBegDate(earliestDate);
			filter.setAbsoluteEndDate(latestDate);
			filter.setEnableDurationFiltering(durationChoice != null);
			filter.setDurationInterval(durationChoice);
			filter.setDurationAmount(durationAmount);
			filter.setEnableTimeFiltering((earliestDate != null && latestDate != null));
			filter.setTimeSpanFilteringType(TimeSpanFilteringType.Intersection);
			DssPathChecker checker = new DssPathChecker(pathString, dssFile, filter, tz);
			returnObjects.addAll(checker.selectPaths(true));
		}
		return returnObjects;
	}

	/**
	 * Returns null unless both OUTFILE and outPath entries are present; WRITETIMEZONE overrides
	 * the DSS default zone.
	 */
	@Override
	public ITINIdentifier getWriteObjectFromCommandLineOptions(Map<String, String> argsMap)
	{
		String dssFile = null;
		String pathString = null;
		TimeZone tz = DssDataObject.DefaultDSSImageTimezone;
		for (Map.Entry<String, String> entry : argsMap.entrySet())
		{
			if (ITINProviderConstants.OUTFILE.name().equalsIgnoreCase(entry.getKey()))
			{
				dssFile = new File(entry.getValue()).getAbsolutePath();
				continue;
			}
			if (OUTPATH.equalsIgnoreCase(entry.getKey()))
			{
				pathString = entry.getValue();
				continue;
			}
			if (ITINProviderConstants.WRITETIMEZONE.name().equalsIgnoreCase(entry.getKey()))
			{
				tz = TimeZone.getTimeZone(entry.getValue());
				continue;
			}
		}
		DssDataObject output = null;
		if (dssFile != null && pathString != null)
		{
			output = new DssDataObject(dssFile, pathString, tz);
		}
		return output;
	}

	/**
	 * fileName overrides OUTFILE, and null comes back only when outPath is absent, so the output
	 * file name itself may still be null.
	 */
	@Override
	public ITINIdentifier getWriteObjectFromCommandLineOptions(List<String> notFoundArgs, String fileName, Date earliestDate,
		Date latestDate)
	{
		DssDataObject out = null;
		String outFilename = fileName;
		if (outFilename == null)
		{
			outFilename = parseArgument(notFoundArgs, ITINProviderConstants.OUTFILE.name());
		}
		String timeZoneString = parseArgument(notFoundArgs, ITINProviderConstants.WRITETIMEZONE.name());
		TimeZone tz = DssDataObject.DefaultDSSImageTimezone;
		if (timeZoneString != null)
		{
			tz = TimeZone.getTimeZone(timeZoneString);
		}
		String outPath = parseArgument(notFoundArgs, OUTPATH);
		if (outPath != null)
		{
			out = new DssDataObject(outFilename, outPath, tz);
		}
		return out;
	}

	/**
	 * Case-insensitive check against the three path argument names; null is never recognised.
	 */
	public boolean isRecognizedArgument(String argumentName)
	{
		if (argumentName == null)
		{
			return false;
		}
		return argumentName.toLowerCase().equals(PATHNAME.toLowerCase()) || argumentName.toLowerCase().equals(INPATH.toLowerCase()) ||
			argumentName.toLowerCase().equals(OUTPATH.toLowerCase());
	}

}
