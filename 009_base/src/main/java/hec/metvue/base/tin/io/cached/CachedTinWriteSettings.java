/*
 * Write settings for the cached provider that hold no state. Every setter discards its value,
 * flags read false, file names and UI components are null, and copying returns the same instance.
 * The one real behavior is discrete storage, where each TIN is addressed by an identifier made
 * from its timestamp in milliseconds.
 */
package hec.metvue.base.tin.io.cached;

import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.interfaces.tin.ITINProviderManager;
import hec.metvue.util.interfaces.tin.ITINProviderWriteSettings;
import hec.metvue.util.ioconstraints.ProviderWriteParameters;

import java.awt.Component;
import java.util.Date;
import java.util.TimeZone;
import java.util.prefs.Preferences;

public class CachedTinWriteSettings implements ITINProviderWriteSettings {

    public CachedTinWriteSettings(){

    }
    
    /**
     * Looked up from the provider singleton on each call rather than stored.
     */
    public String getProviderWriteSettingsName() {
        return CachedTinProvider.getInstance().getProviderName();
    }

    /**
     * Returns this instance because there is nothing to copy; the preferences argument is not
     * read.
     */
    public ITINProviderWriteSettings createCopy(Preferences thePrefs) {
        return this;
    }

    public void saveSettings() throws Exception {
        return;
    }

    /** There is no state, so nothing is loaded or ever modified. */
    public void loadSettings() {
    }

    public boolean isModified() {
        return false;
    }

    /**
     * Aggregate output is always off here, which matches getAggregateTinStorageObject returning
     * null.
     */
    public boolean isSaveAggregateTIN() {
        return false;
    }

    public void setSaveAggregateTIN(boolean aSaveAggregateTIN) {

    }

    public void setAggregateTINFilename(String aFileName) {

    }

    public boolean isSaveDiscreteTINs() {
        return false;
    }

    public void setSaveDiscreteTINs(boolean aSaveDiscreteTINs) {

    }

    public void setDiscreteTINFilename(String aFileName) {

    }

    public void setVersioningInformation(String str) {

    }

    public String getVersioningInformation() {
        return null;
    }

    public ITINIdentifier getAggregateTinStorageObject(ITINIdentifier theSourceObject, Date theStartTime, Date theEndTime, int theTimeIncrement, TimeZone theTimeZone) {
        return null;
    }

    /**
     * Ignores the source, end time, increment and time zone; only the TIN date's epoch
     * milliseconds select the identifier. For example, a date at 3600000 ms maps to the identifier
     * for 3600000. A null date throws NullPointerException.
     */
    public ITINIdentifier getDiscreteTinStorageObject(ITINIdentifier theSourceObject, Date theTinDate, Date theEndTime, int theTimeIncrement, TimeZone theTimeZone) {
        return CachedTinProvider.WrappedLongTinIdentifier.getTinStorageObject(theTinDate.getTime());
    }

    /**
     * Same mapping as the overload above; the TIN count is also ignored.
     */
    public ITINIdentifier getDiscreteTinStorageObject(ITINIdentifier theSourceObject, Date theTinDate, Date theEndTime, int theTimeIncrement, int theNumberOfTins, TimeZone theTimeZone) {
        return CachedTinProvider.WrappedLongTinIdentifier.getTinStorageObject(theTinDate.getTime());
    }

    /**
     * No options panel is supplied, so callers receive null and must handle it.
     */
    public Component getWriteOptionsComponent(Object theStorageObject, ITINGrid theGrid, ITINProviderManager theProviderManager, ProviderWriteParameters theParameters, boolean includeDuplicateStorageObjectOption, boolean checkFileExistBool) {
        return null;
    }

    public Component providerObjectChanged(Component settingsComp, Object theNewObj) {
        return null;
    }

    public String getDiscreteTinFileName() {
        return null;
    }

    public String getAggregateTinFileName() {
        return null;
    }
    
}
