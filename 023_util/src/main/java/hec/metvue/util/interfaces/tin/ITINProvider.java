package hec.metvue.util.interfaces.tin;

import hec.metvue.util.ioconstraints.ProviderWriteParameters;
import hec.metvue.util.ioconstraints.ReadConstraints;
import hec.metvue.util.ioconstraints.WriteConstraints;
import hec.metvue.util.ioprovider.TinReadOptions;
import hec.metvue.util.util.ErrorMessage;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.prefs.Preferences;

/**
 * Contract for a TIN data source covering reading, writing, projection and command line selection.
 * The read methods declare throws Exception, so callers must handle checked failures.
 */
public interface ITINProvider {

    /** The names of the command line options that providers read. */
    enum ITINProviderConstants { INFILE, OUTFILE, DURATION, TIMEZONE, WRITETIMEZONE }


    /**
     * This method is probably deprecated.
     * @return List<Class<? extends ITINMetaData>>
     * @deprecated - Please use instead the less type specific getMetadataInstance()
     */
    @Deprecated
    List<java.lang.Class<? extends  ITINMetaData>> getSupportedMetadataClasses();

    String getProviderName();
    String getProviderDescription();


    //region Read

    void releaseCachedResources();

    /**
     * Attempts to read and return tin metadata but not the grid data itself.
     *
     *
     * @param identifier identifies the thing to read
     * @return the metadata that was read.
     */
    ITINMetaData readTinMetadata(ITINIdentifier identifier, ReadConstraints readConstraints, List<ErrorMessage> errorMessageList) throws Exception;


    boolean populateTinTimespan(ITINIdentifier tinIdentifier, boolean ascendingSorted,
                                                 ReadConstraints readConstraints, List<ErrorMessage> errorMessages) throws Exception;

    /**
     * Attempts to read and return tin data grid.
     *
     * @param identifier identifies the thing to read
     * @return the grid that was read.
     */
    ITINGrid readTinGrid(ITINIdentifier identifier,
            TinReadOptions dataReadOptions,
            List<ErrorMessage> errorMessageList, AtomicBoolean cancel, ITINGrid progressReceipt) throws Exception;

    /**
     * Read settings are built from the Preferences node passed in, so each provider can keep its
     * own stored settings.
     */
    ITINProviderReadSettings getTinProviderReadSettings(Preferences providerPrefs);
    //endregion Read

    //region Write
    /**
     * Returns the settings that a standard hec-metvue UI might want to use. The implementation must be able to accept use of this readSettings
     */
    ITINProviderWriteSettings getTinProviderWriteSettings(Preferences providerPrefs);

    /**
     * Attaches this provider to the given list of existing write settings.
     * @param existingProviderWriteSettings - the write settings already present.
     * @return - write settings appropriate for a subsequent write with this provider.
     */
    ITINProviderWriteSettings attachToExistingWriteSettingsProvider (List<ITINProviderWriteSettings> existingProviderWriteSettings);
    //endregion Write

    //region Projection
    /**
     * Returns the settings that a standard hec-metvue UI might want to use. The implementation must be able to accept use of this readSettings
     */
    ITINProviderProjectionSettings getTinProviderProjectionSettings(Preferences providerPrefs);
    /**
     * Attaches this provider to the given list of existing projection settings.
     * @param projectionSettings the projection settings already present.
     * @return projection settings appropriate for use with this provider.
     */
    ITINProviderProjectionSettings attachToExistingProjectionSettingsProvider (List<ITINProviderProjectionSettings> projectionSettings);

    //endregion Projection

    //region CopyGrid

    List<Map.Entry<Object, java.lang.String>> canWriteWithDialog(ITINGrid grid,
                                                                ProviderWriteParameters writeParameters,
                                                                boolean permitMetvueToHandleFailure);
    /**
     * Each check returns pairs of an Object and a String. The dialog variants return a list and
     * take permitMetvueToHandleFailure; these variants return a single pair.
     */
    Map.Entry<Object, String> canWriteWithoutDialog(ITINGrid grid, ProviderWriteParameters writeParameters);
    List<Map.Entry<Object, java.lang.String>> canProjectWithDialog(ITINGrid grid, boolean permitMetvueToHandleFailure);
    Map.Entry<Object, String> canProjectWithoutDialog(ITINGrid grid);

    /**
     * Write data grid to this provider.
     * Do not consider the writing to be finished until writeTinGrid proceeds directly to completion.
     * Do not queue up work to be performed later.
     *
     * @return a boolean indicating whether the grid now exists.
     */
    boolean writeTinGrid(Object areaOverride, ITINGrid grid,
                                          int writeMode, ITINIdentifier identifier, WriteConstraints writeConstraints, List<ErrorMessage> errorMessageList);

    //endregion CopyGrid


    ITINMetaData getMetadataInstance(Object originator, String userFriendlyNameOrNull, ITINGrid grid, Double precision);

    void getCommandLineReadOptions();


    /**
     * Because of the wildcard, implementations can return a list of their own identifier subtype.
     * Callers can read elements as ITINIdentifier but cannot add to the list.
     */
    List<? extends ITINIdentifier> getReadObjectsFromCommandLineOptions(List<String> sortedExcludingErrors,  String windowsFilenameFilter, Date sortTimeNewerThanOrNull, Date sortTimeOlderThanOrNull);

    /**
     * Takes the same command line inputs as the read variant but yields a single identifier.
     */
    ITINIdentifier getWriteObjectFromCommandLineOptions(List<String> sortedExcludingErrors, String windowsFilenameFilter, Date sortTimeNewerThanOrNull, Date sortTimeOlderThanOrNull);

    boolean isRecognizedArgument(String recognizedArgument);

    /**
     * Interface fields are implicitly public static final, so every implementation and caller
     * shares these constants.
     */
    String DSSDefaultProvider = "hec.metvue.plugins.tinprovider.base.dss.TinDssProvider";
    String NativeDssProviderName = "DSS";
    String FileDefaultProvider = "hec.metvue.plugins.tinprovider.base.file.TinFileProvider";
    String NativeFileProviderName = "NativeFile";
    String GenericFileProviderName = "File";

    java.lang.String createFileReport(ITINIdentifier writeObjectFromCommandLineOptions);
    void closePersistentWriteObject(String windowsFilenameFilter);

    void openPersistentWriteObject(String windowsFilenameFilter);
}
