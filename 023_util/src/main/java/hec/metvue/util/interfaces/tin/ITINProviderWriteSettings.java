/*
 * Declares a provider's write settings, which decide whether an aggregate TIN, its discrete TINs
 * or both are saved, and which name the storage object for each. The aggregate lookup and the
 * first discrete lookup take a source TIN and a period. The second discrete lookup places a member
 * of an already named aggregate by storm number and index. Because of the default panel methods, a
 * provider with nothing to edit shows no panel and keeps that state when the write type changes.
 */
package hec.metvue.util.interfaces.tin;

import hec.metvue.util.ioconstraints.ProviderWriteParameters;

import java.awt.Component;
import java.util.Date;
import java.util.TimeZone;

/**
 * A provider's settings for writing TINs, kept in preferences.
 */
public interface ITINProviderWriteSettings {

    String getProviderWriteSettingsName();


    void saveSettings() throws Exception;

    boolean isModified();

    boolean isSaveAggregateTIN();

    void setSaveAggregateTIN(boolean saveAggregateTin);

    boolean isSaveDiscreteTINs();

    void setSaveDiscreteTINs(boolean saveDiscreteTins);

    /** Where the aggregate of the given period is written. */
    ITINIdentifier getAggregateTinStorageObject(ITINIdentifier sourceTin, Date startTime, Date endTime, int periodCount,
            TimeZone timeZone);

    /** Where one TIN of the given period is written. */
    ITINIdentifier getDiscreteTinStorageObject(ITINIdentifier sourceTin, Date startTime, Date endTime, int periodCount,
            TimeZone timeZone);

    /** Where one of the TINs making up an aggregate is written. */
    ITINIdentifier getDiscreteTinStorageObject(ITINIdentifier aggregateTin, Date storageDate, Date editDate,
            int stormNumber, int index, TimeZone timeZone);

    /** The panel that edits these settings for the write type chosen (null: nothing to edit). */
    default Component getWriteOptionsComponent(Object writeType, ITINGrid grid, ITINProviderManager manager,
            ProviderWriteParameters writeParameters, boolean saveAggregate, boolean saveDiscretes) {
        return null;
    }

    /** The panel to show once another write type is chosen (the same one where it still fits). */
    default Component providerObjectChanged(Component panel, Object writeType) {
        return panel;
    }
}
