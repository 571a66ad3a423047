package hec.metvue.util.interfaces.tin;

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
}
