/*
 * Holds two independent sets of TIN output settings, one for an aggregate TIN and one for discrete
 * TINs; each set is a save flag, a DSS file name and a DSS path, and they persist in a Preferences
 * node. Values are read from the node on construction, and stored file names are resolved against
 * the project directory. Every setter raises a modified flag, and saveSettings checks that flag
 * before writing names back relative to the save directory. The storage-object methods turn the
 * current file and path plus a time window into identifiers through DssDataObject, and the options
 * component is a TinDssSavePanel given this object.
 */
package hec.metvue.plugins.tinprovider.base.dss;

import hec.metvue.gui.prefs.workspace.WorkstationManager;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.interfaces.tin.ITINProviderManager;
import hec.metvue.util.interfaces.tin.ITINProviderWriteSettings;
import hec.metvue.util.ioconstraints.ProviderWriteParameters;
import hec.metvue.util.ioprovider.DssDataObject;
import hec.metvue.util.util.FileHelper;

import java.awt.Component;
import java.io.File;
import java.util.Date;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * This class tracks the write settings for TINs to DSS file.
 */
public class DssTinWriteSettings implements ITINProviderWriteSettings  {
    
	/**
	 * Default path: seven slashes with nothing between them, used whenever no path has been stored
	 * or set.
	 */
	public static final String EMPTYPATH = "///////";
    /**
     * Keys under which each setting lives in the preferences node; renaming any of them leaves
     * values already saved unread.
     */
    private static final String aggregateSaveKey = "saveaggregatetin";
    private static final String aggregateTinPathKey = "aggregatetinpath";
    private static final String aggregateTinFilenameKey = "aggregatetinfilename";

    private static final String discreteSaveKey = "savediscretetins";
    private static final String discreteTinPathKey = "discretetinpath";
    private static final String discreteTinFilenameKey = "discretetinfilename";
    
    /**
     * Value reported by getProviderWriteSettingsName; fixed for the object's life and carried over
     * by both copy constructors.
     */
    private final String settingsName;
    
    private boolean saveAggregateTIN = true;
    private String aggregateTINFilename = null;
    private String aggregateTINPath = EMPTYPATH;

    private boolean saveDiscreteTINs = true;
    private String discreteTINFilename = null;
    private String discreteTINPath = EMPTYPATH;
    
    /**
     * Set by every setter and by the copy constructors, and cleared after a successful load or
     * save. While it is false, saveSettings writes nothing unless the workstation forces a save.
     */
    private boolean settingsModified = false;
    /**
     * May be null, in which case loading keeps the field defaults and saving does nothing.
     */
    private final Preferences preferences;
	
    public DssTinWriteSettings(Preferences preferences, String settingsName) {
    	this.preferences = preferences;
        this.settingsName = settingsName;
        // Loading here makes a new object match what was last saved, with the field defaults above
        // standing in for any missing key.
        loadFromPreferences();
    }
    
    public DssTinWriteSettings(DssTinWriteSettings writeSettings)
    {
    	// Keeps the source's preferences node, so a later saveSettings on the copy writes to the
    	// same node the source uses.
    	this(writeSettings.preferences, writeSettings);
    }
    
    // clones the settings onto another preferences node without saving them
    public DssTinWriteSettings(Preferences preferences, DssTinWriteSettings writeSettings) {
    	this.preferences = preferences;
        this.settingsName = writeSettings.settingsName;
        this.saveAggregateTIN = writeSettings.saveAggregateTIN;
		this.aggregateTINFilename = writeSettings.aggregateTINFilename;
		this.aggregateTINPath = writeSettings.aggregateTINPath;

        this.saveDiscreteTINs = writeSettings.saveDiscreteTINs;
		this.discreteTINFilename = writeSettings.discreteTINFilename;
		this.discreteTINPath = writeSettings.discreteTINPath;        
        
        // Marked modified so that saving the clone writes every copied value, even though none of
        // them came from its own node.
        settingsModified = true;
    }
    
	@Override
	public String getProviderWriteSettingsName()
    {
    	return settingsName;
	}
	
	/**
	 * Unlike the one-argument constructor, this lets the caller choose the node the copy will save
	 * to.
	 */
	public ITINProviderWriteSettings createCopy(Preferences preferences) {
		 return new DssTinWriteSettings(preferences, this);
	}

    private void loadFromPreferences() 
    {
        try 
        {
    		// Each stored value is read with the current field as fallback, so an absent key keeps
    		// the default shown above.
    		if(preferences != null){
    			File projectDir = WorkstationManager.getWorkstationManager().getProjectDirectory();
				saveAggregateTIN = preferences.getBoolean(aggregateSaveKey, saveAggregateTIN);
				
				aggregateTINFilename = preferences.get(aggregateTinFilenameKey, aggregateTINFilename);
				// Stored names are relative to the project directory, and FileHelper turns them
				// back into absolute ones; saveSettings does the reverse.
				aggregateTINFilename = FileHelper.getAbsolutePath(projectDir, aggregateTINFilename);
				aggregateTINPath = preferences.get(aggregateTinPathKey, aggregateTINPath);
        		
	            saveDiscreteTINs = preferences.getBoolean(discreteSaveKey, saveDiscreteTINs);
	            
	            discreteTINFilename = preferences.get(discreteTinFilenameKey, discreteTINFilename);
				discreteTINFilename = FileHelper.getAbsolutePath(projectDir, discreteTINFilename);
				discreteTINPath = preferences.get(discreteTinPathKey, discreteTINPath);
	    		settingsModified = false;
    		}
        } catch (Exception e) {
           // Fields read before the failure keep their new values, later ones keep their defaults,
           // and settingsModified is left as it was.
           Logger.getLogger(getClass().getName()).log(Level.INFO, e.getMessage(), e);
           // clear out the node
           try {
        	   preferences.removeNode();  
           } catch (BackingStoreException ex) {
        	   Logger.getLogger(getClass().getName()).log(Level.INFO, ex.getMessage(), ex);
           }
        }
    }
    
    public void saveSettings() throws Exception {

        // With no changes the call returns at once unless WorkstationManager reports a forced
        // save, in which case the current values are written anyway.
        if (!settingsModified && !WorkstationManager.getWorkstationManager().isForceSave()) {
            return;
        }
    	
        if(preferences == null){
        	return;  // no preferences supplied so we're done
        }

        // Names are stored relative to the directory the project is being saved to, mirroring the
        // absolute conversion done on load.
        File projectDirForSave = WorkstationManager.getWorkstationManager().getProjectDirectoryForSave();
        
        preferences.putBoolean(aggregateSaveKey, this.saveAggregateTIN);
        // A null file name removes its key instead of storing a value, so the next load falls back
        // to the null default.
        if (aggregateTINFilename != null) {
	        String relativeNetworkPathFaultSample = FileHelper.getRelativePath(projectDirForSave, aggregateTINFilename);
	        preferences.put(aggregateTinFilenameKey, relativeNetworkPathFaultSample );
        }
        else {
            preferences.remove(aggregateTinFilenameKey);
        }    

        // A null path also removes its key, so the next load restores EMPTYPATH rather than null.
        if (aggregateTINPath != null) {
            preferences.put(aggregateTinPathKey, aggregateTINPath);
        }
        else {
            preferences.remove(aggregateTinPathKey);
        }    
        
        preferences.putBoolean(discreteSaveKey, this.saveDiscreteTINs);
        if (discreteTINFilename != null) {
	        String relativeNetworkPathFaultSample = FileHelper.getRelativePath(projectDirForSave, discreteTINFilename);
	        preferences.put(discreteTinFilenameKey, relativeNetworkPathFaultSample );
        }
        else {
            preferences.remove(discreteTinFilenameKey);
        }    
        

        if (discreteTINPath != null) {
            preferences.put(discreteTinPathKey, discreteTINPath);
        }
        else {
            preferences.remove(discreteTinPathKey);
        }    
        // Cleared only once every write above has gone through; if any step throws, the flag stays
        // set and the next call writes again.
        settingsModified = false;
    }

    public void setSaveAggregateTIN(boolean saveAggregateTIN) {
        this.saveAggregateTIN = saveAggregateTIN;
		this.settingsModified = true;
    }
    
    public boolean isSaveAggregateTIN()
    {
        return this.saveAggregateTIN;
    }
    
    public void setSaveDiscreteTINs(boolean saveDiscreteTINs) {
        this.saveDiscreteTINs = saveDiscreteTINs;
		this.settingsModified = true;
    }
    
    public boolean isSaveDiscreteTINs()
    {
        return this.saveDiscreteTINs;
    }

    public ITINIdentifier getAggregateTinStorageObject(ITINIdentifier original, 
    		Date startTime, Date endTime, int duration, TimeZone writeTimeZone) 
    {
        // Built from the stored aggregate path and file name plus the given time window, duration
        // and zone; the original identifier plays no part here.
        return DssDataObject.getTinStorageObject(this.aggregateTINPath, this.aggregateTINFilename, 
        		startTime, endTime, duration, writeTimeZone);
    }
    
    @Override
    public ITINIdentifier getDiscreteTinStorageObject(ITINIdentifier original, 
    		Date startTime, Date endTime, int duration, TimeZone writeTimeZone) 
    {	
        // The stored discrete path is first passed, with the original identifier, through
        // DssDataObject.swapWildcardPathParts, and the result is used as the path.
        return DssDataObject.getTinStorageObject(DssDataObject.swapWildcardPathParts(original, this.discreteTINPath), this.discreteTINFilename, 
        		startTime, endTime, duration, writeTimeZone);
    }
    
    /**
     * Returns the same identifier as the five-argument overload when the other arguments match.
     */
    public ITINIdentifier getDiscreteTinStorageObject(ITINIdentifier original, 
    		Date startTime, Date endTime, int duration, int offsetMinutes, TimeZone writeTimeZone) 
    {	
    	//TODO: need to do something wtih the offset
        return DssDataObject.getTinStorageObject(DssDataObject.swapWildcardPathParts(original, this.discreteTINPath), this.discreteTINFilename, 
        		startTime, endTime, duration, writeTimeZone);
    }

    public Component getWriteOptionsComponent(Object objectToWrite, ITINGrid timeZoneHint, 
    		ITINProviderManager providerManager, ProviderWriteParameters writeParameters, final boolean tinDisplayed, final boolean aggregatedTinDisplayable)
    {
		// A new panel is built on every call and receives this settings object; objectToWrite and
		// writeParameters are not passed to it.
		return new TinDssSavePanel(timeZoneHint, providerManager, this, tinDisplayed, aggregatedTinDisplayable);
    }
        
    public boolean isModified()
    {
        return settingsModified;
    }

    public Component providerObjectChanged(Component component, Object objectToWrite)
    {
        // the component is returned unchanged
        return component;
    }

	public String getDiscreteTINFilename() {
		return discreteTINFilename;
	}

	/**
	 * Like every setter here, this marks the settings modified even when the new value equals the
	 * old one.
	 */
	public void setDiscreteTINFilename(String discreteTINFilename) {
		this.discreteTINFilename = discreteTINFilename;
		this.settingsModified = true;
	}

	public String getDiscreteTINPath() {
		return discreteTINPath;
	}

	public void setDiscreteTINPath(String discreteTINPath) {
		this.discreteTINPath = discreteTINPath;
		this.settingsModified = true;
	}

	public String getAggregateTINFilename() {
		return aggregateTINFilename;
	}

	public void setAggregateTINFilename(String aggregateTINFilename) {
		this.aggregateTINFilename = aggregateTINFilename;		
		this.settingsModified = true;
	}

	public String getAggregateTINPath() {
		return aggregateTINPath;
	}

	public void setAggregateTINPath(String aggregateTINPath) {
		this.aggregateTINPath = aggregateTINPath;
		this.settingsModified = true;
	}
	
	/**
	 * Sets the aggregate and discrete paths to the same identifier. The getter below returns only
	 * the aggregate path, so a later setDiscreteTINPath can make the two differ.
	 */
	public void setVersioningInformation(String identifier){
		this.aggregateTINPath = identifier;
		this.discreteTINPath = identifier;
		this.settingsModified = true;
	}
	
	public String getVersioningInformation(){
		return this.aggregateTINPath;
	}
	
	/**
	 * Returns the same value as getDiscreteTINFilename, just as getAggregateTinFileName returns
	 * getAggregateTINFilename.
	 */
	public String getDiscreteTinFileName() {		
		return discreteTINFilename;
	}
	
	public String getAggregateTinFileName() {
		return getAggregateTINFilename();
	}
}
