/*
 * Plugs a generic disk file source into the TIN provider lookup and turns command line options
 * into file identifiers. Read, write and projection settings objects are built fresh from the
 * given Preferences and tagged with the provider name. For reading, an existing path becomes one
 * TinFileObject. Any other location is handed to TinFileSelector with time and duration filters
 * built from the arguments and temporal aggregation. For writing, the override or the OUTFILE
 * argument becomes a single TinFileObject carrying the date range, or null when neither is given.
 */
package hec.metvue.plugins.tinprovider.genericfile;

import hec.metvue.base.tin.io.checkers.TinFileSelector;
import hec.metvue.base.tin.io.TINDataFileHeaderV3;
import hec.metvue.client.TimeSpanParser;
import hec.metvue.client.interfaces.IDateTimeHelper$DURATIONCHOICES;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.interfaces.tin.ITINMetaData;
import hec.metvue.util.interfaces.tin.ITINProvider;
import hec.metvue.util.interfaces.tin.ITINProvider.ITINProviderConstants;
import hec.metvue.util.interfaces.tin.ITINProviderProjectionSettings;
import hec.metvue.util.interfaces.tin.ITINProviderReadSettings;
import hec.metvue.util.interfaces.tin.ITINProviderWriteSettings;
import hec.metvue.util.ioconstraints.TimeFilterSettings;
import hec.metvue.util.ioconstraints.TimeFilterOptions.TimeSpanFilteringType;
import hec.metvue.util.ioprovider.TinFileObject;
import hec.metvue.util.ioprovider.TinProviderBase;

import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.Preferences;

import org.openide.util.lookup.ServiceProvider;

/**
 * TIN provider for generic disk files
 */
@ServiceProvider(service = ITINProvider.class, position = 170)
public class GenericFileProvider extends TinProviderBase
{
    /**
     * Returned by getProviderName and passed, together with the Preferences, to each settings
     * constructor below.
     */
    private static final String PROVIDER_NAME="File";
    private static final String PROVIDER_DESCRIPTION="Generic file provider";
    
    @Override
    public String getProviderName() { return PROVIDER_NAME; }

    public String getProviderDescription() { return PROVIDER_DESCRIPTION; }
    
    /**
     * Builds a new list on every call, always holding only TINDataFileHeaderV3.
     */
    public List<Class<? extends ITINMetaData>> getSupportedMetadataClasses() {
        List<Class<? extends ITINMetaData>> metadataItems=new ArrayList<>(1);
        
        metadataItems.add(TINDataFileHeaderV3.class);
        return metadataItems;
    }

    /**
     * Each call builds a new FileReadSettings; the write and projection getters below follow the
     * same pattern with their own settings classes.
     */
    public ITINProviderReadSettings getTinProviderReadSettings(Preferences prefs) 
    {
        return new hec.metvue.plugins.tinprovider.genericfile.FileReadSettings(prefs, getProviderName()); 
    }

    public ITINProviderWriteSettings getTinProviderWriteSettings(Preferences prefs) 
    {
        return new hec.metvue.plugins.tinprovider.genericfile.GenericFileWriteSettings(prefs, getProviderName()); 
    }

    public ITINProviderProjectionSettings getTinProviderProjectionSettings(Preferences prefs) 
    {
        return new hec.metvue.plugins.tinprovider.genericfile.GenericFileProjectionSettings(prefs, getProviderName()); 
    }
    
    /**
     * All arguments are ignored; every call returns a new TINDataFileHeaderV3.
     */
    public ITINMetaData getMetadataInstance(Object writeDataObject, String dataType, ITINGrid tin, Double value)
    {
        return new TINDataFileHeaderV3();
    }
    
    public void getCommandLineReadOptions()
    {
    }

    /**
     * Read location is the override when non-null, else the INFILE argument. An existing path
     * yields one TinFileObject; anything else is treated as a pattern and matched through
     * TinFileSelector.
     */
    @SuppressWarnings("ThrowableResultIgnored")
    public List<ITINIdentifier> getReadObjectsFromCommandLineOptions(List<String> commandLineOptions, String searchLocationOverride, Date absBegDate, Date absEndDate)
    {
        List<ITINIdentifier> objs=new ArrayList<>();
                
        // A non-null override wins even when an INFILE argument is present.
        String theSearchLoc=(null!=searchLocationOverride)?searchLocationOverride:parseArgument(commandLineOptions, ITINProviderConstants.INFILE.name());

        String durationSpecifier=parseArgument(commandLineOptions, ITINProviderConstants.DURATION.name());
        Long durationMillis=null;
        // The DURATION argument is parsed as a time span string into milliseconds; without it no
        // duration filter is set up.
        if (null!=durationSpecifier) { durationMillis=TimeSpanParser.parseTimespanString(durationSpecifier); }

        IDateTimeHelper$DURATIONCHOICES duration=null;
        int durationAmount=0;
        if (null!=durationMillis)
        {
            // Example: 7200000 ms, if an hour unit of 3600000 ms is chosen as the largest integral
            // duration, gives durationAmount 2.
            duration=IDateTimeHelper$DURATIONCHOICES.getLargestIntegralDuration(durationMillis);
            // Integer division of the long millisecond count by the unit's milliseconds, narrowed
            // to int.
            durationAmount=(int)(durationMillis/duration.getMilliseconds());
        }

        boolean validFile=false;
        
        try
        {
            // Paths.get throws InvalidPathException for strings the platform cannot parse, such as
            // wildcards on Windows; such a string is logged at FINE and treated as a search
            // pattern.
            validFile=Files.exists(Paths.get(theSearchLoc));
        }
        catch (InvalidPathException ex)
        {
            Logger.getLogger(GenericFileProvider.class.getName()).log(Level.FINE, "Not a real file.", ex);
        }
        
        // if the location is not an existing file, search for matching files
        if (!validFile)
        {
            TimeFilterSettings tfc=new TimeFilterSettings();
            
            try
            {
                tfc.setAbsoluteBegDate(absBegDate);
                tfc.setAbsoluteEndDate(absEndDate);

                // Duration filtering is on only when a DURATION value was parsed. Time filtering
                // needs both dates; a single date is stored but leaves time filtering off.
                tfc.setEnableDurationFiltering(null!=duration);
                tfc.setDurationInterval(duration);
                tfc.setDurationAmount(durationAmount);
                tfc.setEnableTimeFiltering((null!=absBegDate) && (null!=absEndDate));
                tfc.setTimeSpanFilteringType(TimeSpanFilteringType.Intersection);
            }
            catch (InvalidPathException ex)
            {
                throw passThroughPathException(ex);
            }

            ITINProviderReadSettings.AggregationType aggType=ITINProviderReadSettings.AggregationType.Temporal;

            // Two new empty maps take the place of the date range and last-written caches that the
            // editor-driven selection supplies, so no cached file information is reused; read
            // constraints are null.
            TinFileSelector tfc2=new TinFileSelector(theSearchLoc, null, tfc, aggType, new HashMap<>(), new HashMap<>());
        
            // extract TIN file names/dates/etc.
            List<TinFileObject> tinObjs=tfc2.selectFiles();
        
            objs.addAll(tinObjs);
        }
        else
        {
            // The single-argument constructor carries no dates, so the date arguments have no
            // effect on this branch.
            objs.add(new TinFileObject(theSearchLoc));
        }

        return objs;
    }
    
    public ITINIdentifier getWriteObjectFromCommandLineOptions(List<String> commandLineOptions, String searchLocationOverride, Date absBegDate, Date absEndDate)
    {
        // Delegates to getTinFileObject, with the override and options passed in that method's
        // parameter order.
        return getTinFileObject(searchLocationOverride, commandLineOptions, absBegDate, absEndDate);
    }

    /**
     * Static, so it can be called without a provider instance. It returns null when neither the
     * override nor an OUTFILE argument gives a location.
     */
    public static ITINIdentifier getTinFileObject(String searchLocationOverride, List<String> commandLineOptions, Date absBegDate, Date absEndDate)
    {
        TinFileObject fdo=null;
        
        String theSearchLoc=(null!=searchLocationOverride)?searchLocationOverride:parseArgument(commandLineOptions, ITINProviderConstants.OUTFILE.name());
        
        if (null!=theSearchLoc)
        {
            fdo=new TinFileObject(theSearchLoc, absBegDate, absEndDate);
        }

        return fdo;
    }

    @SuppressWarnings(value = "ThrowableResultIgnored")
    private static InvalidPathException passThroughPathException(InvalidPathException ex)
    {
        return ex;
    }
}
