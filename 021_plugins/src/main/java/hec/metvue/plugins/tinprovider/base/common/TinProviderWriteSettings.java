/*
 * Base write settings for a TIN provider, covering whether to save the aggregate TIN and the
 * discrete TINs, kept as two booleans in a Preferences node. The constructor loads them from the
 * node, while the copy constructors and copySettings clone another instance and mark the result
 * modified. saveSettings writes only when the settings are modified or the workstation forces a
 * save.
 */
package hec.metvue.plugins.tinprovider.base.common;

import hec.metvue.gui.prefs.workspace.WorkstationManager;
import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.interfaces.tin.ITINProviderWriteSettings;

import java.util.Date;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

public abstract class TinProviderWriteSettings implements ITINProviderWriteSettings
{
	private static final String aggregateTinKey = "saveaggregatetin";
	private static final String discreteTinsKey = "savediscretetins";
	
	private boolean saveAggregateTin = true;
	
	private boolean saveDiscreteTins = true;
	
	private boolean modified = false;
	
	public Preferences preferences;
	private String providerName;
	
	
	public TinProviderWriteSettings(Preferences preferences, String name)
	{
		this.preferences = preferences;
		this.providerName = name;
		
		// A successful load clears modified, so freshly loaded values are not written back unless
		// a save is forced.
		loadSettings();
	}
	
	public TinProviderWriteSettings(TinProviderWriteSettings copyFrom)
	{
		this(copyFrom.preferences, copyFrom);		
	}
	
	public TinProviderWriteSettings(Preferences newDestination, TinProviderWriteSettings copyFrom)
	{
		this.preferences = newDestination;
		this.providerName = copyFrom.providerName;
		this.saveAggregateTin = copyFrom.saveAggregateTin;
		this.saveDiscreteTins = copyFrom.saveDiscreteTins;
		
		// Marked modified so that the first saveSettings writes the copied values to the new
		// destination.
		modified = true;
	}
	
	public void copySettings(TinProviderWriteSettings copyFrom)
	{
		this.preferences = copyFrom.preferences;
		this.providerName = copyFrom.providerName;
		this.saveAggregateTin = copyFrom.saveAggregateTin;
		this.saveDiscreteTins = copyFrom.saveDiscreteTins;
		
		modified = true;
	}

	public void loadSettings()
	{
		try
		{
			if(null != preferences)
			{
				saveAggregateTin = preferences.getBoolean(aggregateTinKey, saveAggregateTin);
				saveDiscreteTins = preferences.getBoolean(discreteTinsKey, saveDiscreteTins);
				
				modified = false;
			}
		}
		catch(Exception e)
		{
			// A failed read is logged and the whole node is removed, dropping every value stored
			// under it; a failure to remove is only logged.
			Logger.getLogger(this.getClass().getName()).log(Level.INFO,e.getMessage(),e);	
			
			try 
			{
				preferences.removeNode();
			} 
			catch (BackingStoreException e1) 
			{
				Logger.getLogger(this.getClass().getName()).log(Level.INFO,e1.getMessage(),e1);
			}
		}

	}
	
	public void saveSettings() throws Exception
	{		
		// The save flag setters do not set modified, so a change made only through them is written
		// once setModified(true) is called or a save is forced.
		if(!modified && !WorkstationManager.getWorkstationManager().isForceSave())
			return;

		if(null == preferences)
			return;

		preferences.putBoolean(aggregateTinKey, saveAggregateTin);
		preferences.putBoolean(discreteTinsKey, saveDiscreteTins);

		modified = false;

	}
	
	public boolean isModified()
	{
		return modified;
	}
	
	@Override
	public String getProviderWriteSettingsName()
	{
		return providerName;
	}
	
	public boolean isSaveAggregateTIN()
	{
		return saveAggregateTin;
	}
	
	public void setSaveAggregateTIN(boolean saveAggregateTin)
	{
		this.saveAggregateTin = saveAggregateTin;
	}
	
	public boolean isSaveDiscreteTINs()
	{
		return saveDiscreteTins;
	}
	
	public void setSaveDiscreteTINs(boolean saveDiscreteTins)
	{
		this.saveDiscreteTins = saveDiscreteTins;
	}

	public void setModified(boolean modified)
	{
		this.modified = modified;
	}
	
	// the extra index is ignored; delegates to the five-argument variant
	public ITINIdentifier getDiscreteTinStorageObject(ITINIdentifier aggregateTin, Date storageDate, Date editDate, int stormNumber, int index, TimeZone timeZone)  
	{
		return getDiscreteTinStorageObject(aggregateTin, storageDate, editDate, stormNumber, timeZone);
	}

}
