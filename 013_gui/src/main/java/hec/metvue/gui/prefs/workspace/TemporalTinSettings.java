/*
 * Holds the settings for a temporal TIN transformation (output interval, alternating flag, pattern
 * name, start and end dates, DSS data type) and keeps them under a "temporalTINtransformationtool"
 * child of the parent map panel's preferences node. One constructor fills the fields from that
 * node; the other copies them from another settings object instead. The fields then change in
 * memory through the setters, and only saveSettings writes them back to the node.
 * getTransformationWeights combines the interval, the alternating flag and the configured start
 * date with a pattern looked up by name to spread weights over a time window.
 */
package hec.metvue.gui.prefs.workspace;

import hec.data.DataSetIllegalArgumentException;
import hec.data.Interval;
import hec.heclib.dss.DssDataType;
import hec.metvue.util.interfaces.pattern.ITemporalTransformationPattern;
import hec.metvue.util.interfaces.prefs.ICommonWorkspaceSettings;
import hec.metvue.util.interfaces.prefs.IMapPanelSettings;
import hec.metvue.util.interfaces.prefs.ITemporalTINTransformationSettings;
import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.interfaces.tin.ITINProviderWriteSettings;
import hec.metvue.util.logging.MetVueLogger;

import java.util.Date;
import java.util.List;
import java.util.NavigableMap;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.prefs.Preferences;

public class TemporalTinSettings implements ITemporalTINTransformationSettings
{

	private static final String KEY_OUTPUT_TIME_INTERVAL = "outputTimeInterval";
	private static final String KEY_ALTERNATING = "alternating";
	private static final String KEY_DEFAULT_PATTERN = "defaultPattern";
	private static final String KEY_START_DATE = "startDate";
	private static final String KEY_END_DATE = "endDate";
    private static final String KEY_DSS_DATA_TYPE = "dssDataType";
	
	/**
	 * Each initial value is also the fallback that loadSettings uses when its key has never been
	 * stored.
	 */
	private DssDataType outputDataType = DssDataType.PER_CUM;
    /**
     * Stored in milliseconds, so 1000 * 60 * 60 = 3,600,000 ms is one hour; a value of 0 makes
     * getTransformationWeights return no weights.
     */
    private long outputTimeInterval = 1000 * 60 * 60; // 1 hr
	private boolean alternating = false;
	private String patternName = "Default Transformation Pattern";
	private Date startDate = new Date();
	private Date endDate = new Date();

	private IMapPanelSettings parent;
	/**
	 * Always the "temporalTINtransformationtool" child of the parent's node, so it has to be
	 * rebound whenever the parent changes.
	 */
	private Preferences node;
	
	@SuppressWarnings({ "LeakingThisInConstructor" })
	TemporalTinSettings(IMapPanelSettings parent)
	{
		this.parent = parent;
		// Preferences.node creates the child if it does not yet exist, so building this object
		// always leaves the node in place.
		this.node = this.parent.getNode().node( "temporalTINtransformationtool" );
		loadSettings();
	}

	@SuppressWarnings({ "LeakingThisInConstructor" })
	public TemporalTinSettings( IMapPanelSettings parent, ITemporalTINTransformationSettings settings )
	{
		this.parent = parent;
		this.node = this.parent.getNode().node( "temporalTINtransformationtool" );
		copyFromSettings( settings );
	}

	@Override
	public IMapPanelSettings getMapPanelSettings()
	{
		return this.parent;
	}

	/**
	 * Each read falls back to the current field value, so missing keys keep the field
	 * initializers; dates are stored as epoch milliseconds.
	 */
	private void loadSettings()
	{
		this.outputTimeInterval = this.node.getLong( KEY_OUTPUT_TIME_INTERVAL, this.outputTimeInterval );
		this.alternating = this.node.getBoolean( KEY_ALTERNATING, this.alternating );
		this.patternName = this.node.get( KEY_DEFAULT_PATTERN, this.patternName );
		this.startDate = new Date( this.node.getLong( KEY_START_DATE, this.startDate.getTime() ) );
		this.endDate = new Date( this.node.getLong( KEY_END_DATE, this.endDate.getTime() ) );
		// The data type is stored as its string form and turned back into a constant with
		// DssDataType.fromString.
		this.setOutputDataType( DssDataType.fromString( this.node.get( KEY_DSS_DATA_TYPE, this.outputDataType.toString() ) ) );	
	}

	@Override
	public boolean isAlternating()
	{
		return alternating;
	}

	@Override
	public void setAlternating( boolean alternating )
	{
		this.alternating = alternating;
	}

	@Override
	public String getPatternName()
	{
		return this.patternName;
	}

	@Override
	public void setPatternName( String patternName )
	{
		this.patternName = patternName;
	}

	@Override
	public Date getStartDate()
	{
		return this.startDate;
	}

	@Override
	public void setStartDate( Date startDate )
	{
		// A null date is ignored and the previous start date is kept.
		if ( startDate != null ) this.startDate = startDate;
	}

	@Override
	public Date getEndDate()
	{
		return this.endDate;
	}

	@Override
	public void setEndDate( Date endDate )
	{
		// A null date is ignored and the previous end date is kept.
		if ( endDate != null ) this.endDate = endDate;
	}

	/**
	 * Check if stored settings exist for the temporal TIN transformation tool.
	 *
	 * @param parent The workspace settings to check.
	 *
	 * @return True if the settings node has children or keys.
	 */
	public static boolean hasSettings( ICommonWorkspaceSettings parent )
	{
		try
		{
			// nodeExists is checked first because calling node(...) on a missing path would create
			// an empty node just by looking.
			if( !parent.getNode().nodeExists( "temporalTINtransformationtool" ) )
			{
				return false;
			}
			if( parent.getNode().node( "temporalTINtransformationtool" ).childrenNames().length > 0 )
			{
				return true;
			}
			if( parent.getNode().node( "temporalTINtransformationtool" ).keys().length > 0 )
			{
				return true;
			}
		}
		catch( Exception e )
		{
			// unreadable preferences count as no settings
		}
		return false;
	}

	@Override
	public void saveSettings()
	{
		// Every field is written on each call; there is no dirty flag, so unchanged values are
		// rewritten as well.
		this.node.putLong( KEY_OUTPUT_TIME_INTERVAL, this.outputTimeInterval );
		this.node.putBoolean( KEY_ALTERNATING, this.alternating );
		this.node.put( KEY_DEFAULT_PATTERN, this.patternName );
		this.node.putLong( KEY_START_DATE, this.startDate.getTime() );
		this.node.putLong( KEY_END_DATE, this.endDate.getTime() );
		this.node.put( KEY_DSS_DATA_TYPE, this.getOutputDataType().toString() );
	}

	@Override
	public void copyFromSettings( ITemporalTINTransformationSettings settings )
	{
		this.outputTimeInterval = settings.getOutputTimeInterval();
		this.alternating = settings.isAlternating();
		this.patternName = settings.getPatternName();
		// The dates are copied into new Date objects, so later changes to the source's dates do
		// not reach this object.
		this.startDate = new Date(settings.getStartDate().getTime());
		this.endDate = new Date(settings.getEndDate().getTime());
		this.setOutputDataType( settings.getOutputDataType() );
	}

	@Override
	public void setParent( IMapPanelSettings parent )
	{
		this.parent = parent;
		// The node is rebound but not reloaded, so the in-memory values stay as they are and the
		// next saveSettings writes them under the new parent.
		this.node = this.parent.getNode().node( "temporalTINtransformationtool" );
	}

	@Override
	public long getOutputTimeInterval()
	{
		return this.outputTimeInterval;
	}

	@Override
	public void setOutputTimeInterval( long outputTimeInterval )
	{
		this.outputTimeInterval = outputTimeInterval;
	}

	public List<ITINIdentifier> getOutputIdentifiers( ITINProviderWriteSettings parent, ITINIdentifier source, TimeZone tz, boolean useSourceTimeZone )
	{
		// Passes this object's start date, end date and interval to the static helper, so the
		// identifiers follow the stored date range and not the caller's.
		return ITemporalTINTransformationSettings.getOutputIdentifiers( getStartDate(), getEndDate(), getOutputTimeInterval(), parent, source, tz, useSourceTimeZone );
	}

	public NavigableMap<Date, Double> getTransformationWeights( Date startDate, Date endDate )
	{
		// Weights are placed in a TreeMap so that callers can walk them in time order.
		NavigableMap<Date, Double> sortedWeights = new TreeMap<>();

		// An interval of 0 stands for irregular data; the error is logged and the empty map is
		// returned without looking up a pattern.
		if ( this.outputTimeInterval == 0 )
		{
			MetVueLogger.log( TemporalTinSettings.class.getName(), this.parent.getDescriptiveName(), Level.SEVERE,
			"Current do not support transformations of irregular data." );
			return sortedWeights;
		}
		
		WorkstationManager wm = WorkstationManager.getWorkstationManager();
		// The pattern is looked up by the stored pattern name in the workstation's pattern
		// manager.
		ITemporalTransformationPattern tp = wm.getTemporalTransformationPatternManager().get( this.getPatternName() );

		long duration = endDate.getTime() - startDate.getTime();
		// Counts how many output steps fit the window, rounding up; with a 6-hour window
		// (21,600,000 ms) and a 1-hour interval this gives 6, and a 6.5-hour window gives 7.
		int patternDuration = (int)Math.ceil( (double)duration / this.outputTimeInterval );

		// Counts how many whole window lengths separate the configured start from this window; a
		// window beginning 12 hours after the start with a 6-hour duration is cycle 2.
		long cycle = (startDate.getTime() - this.getStartDate().getTime()) / duration;

		// Only odd cycles use the alternate pattern, and only when alternating is on, so cycle 1
		// alternates while cycles 0 and 2 do not.
		boolean alternate = this.isAlternating() && (cycle % 2) > 0;
		
		List<Double> weights = tp.getPatternForDuration(duration, patternDuration, alternate);

		for(int i = 0; i < weights.size(); i++)
		{
			// The i-th weight is keyed at the window start plus i intervals, so with a 1-hour
			// interval the keys fall at start, start+1h, start+2h and so on.
			Date d = new Date( startDate.getTime() + (i * this.getOutputTimeInterval() ));
			sortedWeights.put( d, weights.get(i) );
		}

		return sortedWeights;
	}

	@Override
	public String getOutputTimeIntervalName()
	{
		try
		{
			// The millisecond interval is turned into whole minutes for Interval, so 3,600,000 ms
			// becomes 60.
			return new Interval( (int)( outputTimeInterval / 60000 ) ).getInterval();
		}
		catch( DataSetIllegalArgumentException ex )
		{
			MetVueLogger.log( TemporalTinSettings.class.getName(), this.parent.getDescriptiveName(), Level.SEVERE,
				"Unable to get interval name from millis", ex );
		}

		// When Interval rejects the minute count, the error is logged and an empty string is
		// returned.
		return "";
	}

    @Override
    public DssDataType getOutputDataType() {
        return outputDataType;
    }

    @Override
    public void setOutputDataType(DssDataType outputDataType) {
        this.outputDataType = outputDataType;
    }

}
