/*
 * Base state for reading TINs: the selection type, the aggregation type, a time filter, read
 * constraints and whether cached spatial TINs may be used, all backed by one Preferences node. The
 * main constructor loads from that node at once, while the copy constructor and copySettings clone
 * another instance without reading preferences. A modified flag, combined with the nested filter's
 * and constraints' own flags, tells whether anything changed, and a separate stale flag stays
 * raised until it is lowered explicitly. Provider-specific operations such as the read action and
 * the search location throw UnsupportedOperationException here unless a subclass overrides them.
 */
package hec.metvue.plugins.tinprovider.base.common;

import hec.metvue.gui.prefs.workspace.WorkstationManager;
import hec.metvue.util.interfaces.IMapPanel;
import hec.metvue.util.interfaces.prefs.ICommonWorkspaceSettings;
import hec.metvue.util.interfaces.prefs.ILegacySettingsProvider;
import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.interfaces.tin.ITINProviderReadSettings;
import hec.metvue.util.interfaces.tin.ITINProviderReadSettings.AggregationType;
import hec.metvue.util.interfaces.tin.ITINProviderReadSettings.TINSELECTIONTYPE;
import hec.metvue.util.ioconstraints.ReadConstraints;
import hec.metvue.util.ioconstraints.TimeFilterSettings;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.Preferences;

import javax.swing.Action;

public abstract class TinProviderReadSettings<T extends ITINIdentifier>  implements ITINProviderReadSettings<T>, ILegacySettingsProvider
{
	private static final String aggregateSpatiallyKey = "aggregatespatially";

	private static final String fileSelectionTypeKey = "fileselectiontype";
	
	private static final String useCachedSpatialTinsKey = "usecachedspatialtins";
	
	private TINSELECTIONTYPE selectionType = TINSELECTIONTYPE.STATIC;
	
	private AggregationType aggregationType = AggregationType.Temporal;

	/**
	 * The constructor reads this node, and saveSettings and clearNodes write to it; when it is
	 * null, loading, saving and clearing all do nothing.
	 */
	protected Preferences _node;	

	private boolean modified;
	
	/**
	 * Raised together with modified but lowered only through setStale, so it records that a change
	 * happened since the last setStale(false).
	 */
	private boolean stale;
	
	private String readSettingsName;
	
	private boolean useCachedSpatialTins = true;
	

	private ReadConstraints readConstraints;

	private TimeFilterSettings timeFilterOptions;
	

	public TinProviderReadSettings(Preferences node, String readSettingsName)
	{
		this.readConstraints = new ReadConstraints();
		
		this.timeFilterOptions = new TimeFilterSettings();
		
		this.modified = false;
		
		this.stale = false;
		
		this._node = node;
		this.readSettingsName = readSettingsName;
				
		// The fields still hold their defaults at this point, so any key missing from the node
		// leaves its default in place.
		loadFromPreferences(_node);
		
	}
	
	public TinProviderReadSettings(Preferences node, TinProviderReadSettings copyFrom)
	{
		// Copies by value: the time filter and read constraints are rebuilt through their copy
		// constructors, while modified and stale stay false.
		_node = node;
		this.selectionType = copyFrom.selectionType;
		this.aggregationType = copyFrom.aggregationType;
		
		this.timeFilterOptions = new TimeFilterSettings(copyFrom.getTimeFilterOptions());
		this.readConstraints = new ReadConstraints(copyFrom.getReadConstraints());
		this.readSettingsName = copyFrom.readSettingsName;
		this.useCachedSpatialTins = copyFrom.useCachedSpatialTins;
	}
	
	public void copySettings(ITINProviderReadSettings otherSettings)
	{
		// Settings of any other ITINProviderReadSettings type are ignored, leaving this object
		// unchanged; in both cases the modified and stale flags are left as they were.
		if(otherSettings instanceof TinProviderReadSettings)
		{
			TinProviderReadSettings copyFrom = (TinProviderReadSettings)otherSettings;
			
			// The preferences node is taken over too, so a later saveSettings writes to the
			// source's node.
			_node = copyFrom._node;
			this.selectionType = copyFrom.selectionType;
			this.aggregationType = copyFrom.aggregationType;
			
			this.timeFilterOptions = new TimeFilterSettings(copyFrom.getTimeFilterOptions());
			this.readConstraints = new ReadConstraints(copyFrom.getReadConstraints());
			this.readSettingsName = copyFrom.readSettingsName;
			this.useCachedSpatialTins = copyFrom.useCachedSpatialTins;
		}
		
	}
	
	@Override
	public void copyLegacySettings(Preferences node) 
	{
		// Reads from the given node, but loadFromPreferences checks this object's own node first,
		// so nothing is read while _node is null.
		loadFromPreferences(node);
	}	

	private void loadFromPreferences(Preferences node)
	{
		if(_node == null)
		{
			return;
		}
		
		try
		{
			try
			{
				// The aggregation is stored as an enum name. If the stored value is not one, for
				// example "true", the catch reads it as a boolean instead, so "true" becomes
				// Spatial and "false" or any other text becomes Temporal.
				aggregationType = AggregationType.valueOf(node.get(aggregateSpatiallyKey, aggregationType.name()));
			}
			catch(Exception e)
			{
				// older settings stored this key as a boolean
				boolean aggSpatially = node.getBoolean(aggregateSpatiallyKey, false);
				aggregationType = aggSpatially ? AggregationType.Spatial : AggregationType.Temporal;
			}
			
			timeFilterOptions.loadSettings(node);
			// Loading and saving both pass the same project directory from the workstation manager
			// to the read constraints.
			readConstraints.loadSettings(node, WorkstationManager.getWorkstationManager().getProjectDirectoryForSave());

			try
			{
				// A missing key gives null, valueOf(null) throws, and the empty catch keeps the
				// current type, which is STATIC for a new object.
				selectionType = TINSELECTIONTYPE.valueOf(node.get(fileSelectionTypeKey,null));
			}
			catch(Exception e) {}
			
			useCachedSpatialTins = node.getBoolean(useCachedSpatialTinsKey, useCachedSpatialTins);
			
		}
		catch(Exception e)
		{
			// A failure while loading the time filter or the constraints is logged at FINEST, then
			// the stored keys are removed from this object's node, not from the node argument.
			Logger.getLogger(this.getClass().getName()).log(Level.FINEST,e.getMessage(),e);
			clearNodes();
		}
	}

	protected void clearNodes()
	{
		if(_node == null)
		{
			return;
		}
		
		// Removes the aggregation and selection keys and has the time filter and the read
		// constraints clear their own keys.
		_node.remove(aggregateSpatiallyKey);

		TimeFilterSettings.clearNodes(_node);

		ReadConstraints.clearNodes(_node);
		_node.remove(fileSelectionTypeKey);
	}

	public void saveSettings() throws Exception
	{
		if(_node == null)
		{
			return;
		}
		
		// Always written as the enum name, so the older boolean form is replaced on the next save.
		_node.put(aggregateSpatiallyKey, aggregationType.name());

		timeFilterOptions.saveSettings(_node);

		readConstraints.saveSettings(_node, WorkstationManager.getWorkstationManager().getProjectDirectoryForSave());

		_node.put(fileSelectionTypeKey, selectionType.toString());
		_node.putBoolean(useCachedSpatialTinsKey, useCachedSpatialTins);
	}
	
	@Override
	public String getProviderReadSettingsName() 
	{
		return readSettingsName;
	}	
	
	@Override
	public TINSELECTIONTYPE getSelectionType()
	{
		return selectionType;
	}

	@Override
	public void setSelectionType(TINSELECTIONTYPE selectionType)
	{
		// Setting the value it already holds does not mark the settings modified.
		if(this.selectionType != selectionType)
		{
			this.selectionType = selectionType;
			setModified(true);
		}
	}


	@Override
	public AggregationType getAggregationType()
	{
		return aggregationType;
	}
	
	@Override
	public void setAggregationType(AggregationType aggregationType)
	{
		if(this.aggregationType != aggregationType)
		{
			this.aggregationType = aggregationType;
			setModified(true);
		}
	}
	
	protected void setModified(boolean modified)
	{
		this.modified = modified;
		// Stale is sticky: setModified(true) followed by setModified(false) leaves modified false
		// but stale still true.
		this.stale = this.stale || this.modified;
	}
	
	public boolean isModified()
	{
		// True when this object or either nested settings object reports a change; none of the
		// flags is cleared here.
		return modified || getReadConstraints().isModified() || getTimeFilterOptions().isModified();
	}
	
	public void setStale()
	{
		setStale(true);
	}
	
	public void setStale(boolean stale)
	{
		this.stale = stale;
	}
	
	public boolean isStale()
	{
		return stale;
	}
	
	@Override
	public void setUseCachedSpatialTinsIfAvailable(boolean useCachedSpatialTins) 
	{
		// Unlike the selection and aggregation setters, this does not mark the settings modified.
		this.useCachedSpatialTins = useCachedSpatialTins;
	}

	@Override
	public boolean isUseCachedSpatialTinsIfAvailable() 
	{
		return useCachedSpatialTins;
	}

	@Override
	public TimeFilterSettings getTimeFilterOptions() 
	{
		return timeFilterOptions;
	}

	@Override
	public ReadConstraints getReadConstraints() 
	{
		return readConstraints;
	}
	
	public Map<String,String> getMetadataDescription()
	{
		
		// LinkedHashMap keeps insertion order, so the entries appear in the order provider,
		// aggregation, constraints, then the cache flag.
		Map<String,String> metadataDescription = new LinkedHashMap<>();
		
		try
		{
			metadataDescription.put("Read Provider", getProviderReadSettingsName());
			metadataDescription.put("Aggregation Type", getAggregationType().toString());


			readConstraints.addConstraintsToMap(metadataDescription);
			
			metadataDescription.put("Use Cached Spatial TINs", Boolean.toString(isUseCachedSpatialTinsIfAvailable()));			
		}
		catch (Exception e)
		{
		}
	
		// If any step above threw, the map holds only the entries added before the failure.
		return metadataDescription;
	}
	
	/**
	 * The members below are the ones each provider's settings override with its own selection;
	 * a provider without one of them keeps this refusal.
	 */
	public Action getReadAction(ICommonWorkspaceSettings workspaceSettings, IMapPanel mapPanel)
	{
		throw new UnsupportedOperationException(getClass().getSimpleName() + " has no read action");
	}

	public ITINProviderReadSettings createCopy(Preferences node)
	{
		throw new UnsupportedOperationException(getClass().getSimpleName() + " cannot be copied");
	}

	public String getSearchLocation()
	{
		throw new UnsupportedOperationException(getClass().getSimpleName() + " has no search location");
	}

	public void setSearchLocation(String searchLocation)
	{
		throw new UnsupportedOperationException(getClass().getSimpleName() + " has no search location");
	}

	public String getSelectionMask()
	{
		throw new UnsupportedOperationException(getClass().getSimpleName() + " has no selection mask");
	}

	public void setSelectionMask(String selectionMask)
	{
		throw new UnsupportedOperationException(getClass().getSimpleName() + " has no selection mask");
	}

	/** Fills the empty slots of the output array with temporary copies of the inputs. */
	public boolean getResultantDataObjectsTemporary(List<T> inputDataObjects, ITINIdentifier[] outputDataObjects) throws Exception
	{
		throw new UnsupportedOperationException(getClass().getSimpleName() + " has no temporary data objects");
	}

	/** Replaces the selected objects; returns true when the list was replaced. */
	public boolean setResultantDataObjects(List<T> dataObjects, boolean replaceObjects)
	{
		throw new UnsupportedOperationException(getClass().getSimpleName() + " keeps no selected objects");
	}

}
