/*
 * Answers the write-settings contract with fixed values: no options panel, no aggregate or
 * discrete file names, both save flags false, never modified, and nothing persisted. The settings
 * name is the CachedTinProvider singleton's provider name. Only the discrete storage-object
 * methods do real work, building an identifier from the start time alone.
 */
package hec.metvue.base.tin.io;

import hec.metvue.base.tin.io.cached.CachedTinProvider.WrappedLongTinIdentifier;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.interfaces.tin.ITINProviderManager;
import hec.metvue.util.interfaces.tin.ITINProviderWriteSettings;
import hec.metvue.util.ioconstraints.ProviderWriteParameters;

import java.awt.Component;
import java.util.Date;
import java.util.TimeZone;
import java.util.prefs.Preferences;

/**
 *
 * Class used to serve as a place-holder for writing TINs.  Most settings are fixed and
 * no options component is offered.
 *
 */
public class DefaultTinWriteSettings implements ITINProviderWriteSettings
{

    public DefaultTinWriteSettings()
    {
    }

    public String getProviderWriteSettingsName()
    {return CachedTinProvider.getInstance().getProviderName();}

    public Component getWriteOptionsComponent(Object panelObject, ITINGrid gridData, ITINProviderManager mgr, ProviderWriteParameters ioParams, boolean defaultSaveAggregate, boolean defaultSaveSeparate)
    {return null;}

    public Component providerObjectChanged(Component oldPanel, Object newPanelObject)
    {return null;}

    public void saveSettings() throws Exception
    {;}

    public boolean isModified()
    {return false;}

    /**
     * Returns this same instance and ignores the preferences; the class has no fields, so sharing
     * it carries no state between callers.
     */
    public ITINProviderWriteSettings createCopy(Preferences pref)
    {return this;}

    /**
     * Both save flags report false and their setters discard the value, so a caller that sets true
     * still reads false back.
     */
    public boolean isSaveAggregateTIN()
    {return false;}

    public void setSaveAggregateTIN(boolean newState)
    {}

    public String getAggregateTinFileName()
    {return null;}

    public void setAggregateTINFilename(String newName)
    {}

    public boolean isSaveDiscreteTINs()
    {return false;}

    public void setSaveDiscreteTINs(boolean newState)
    {}

    public String getDiscreteTinFileName()
    {return null;}

    public void setDiscreteTINFilename(String newName)
    {}

    public void setVersioningInformation(String info)
    {}

    public String getVersioningInformation()
    {return null;}

    /**
     * No identifier is produced for aggregate TINs; callers get null.
     */
    public ITINIdentifier getAggregateTinStorageObject(ITINIdentifier old, Date aggStartTime, Date periodDate, int tinTimeSpanHrs, TimeZone tz)
    {return null;}

    @Override
    public ITINIdentifier getDiscreteTinStorageObject(ITINIdentifier old, Date startTime, Date endTime, int periodCnt, TimeZone tz)
    {    //just create a new tin with the dateStamp of the startTime in epoch milliseconds.
        // Only the start time matters: a start one hour after the epoch becomes the key 3600000,
        // whatever the end time, period count or zone.
        return WrappedLongTinIdentifier.getTinStorageObject(startTime.getTime());
    }

    public ITINIdentifier getDiscreteTinStorageObject(ITINIdentifier old, Date startTime, Date endTime, int periodCnt, int pnt, TimeZone tz)
    {       //same, just ignoring pnt index.
        return WrappedLongTinIdentifier.getTinStorageObject(startTime.getTime());
    }

   
    
}
