/*
 * Gives a TIN provider do-nothing defaults so that subclasses override only what they support:
 * most read, write, settings, projection and report hooks return null, false or an empty list. A
 * few methods add logic on top of these hooks. populateTinTimespan fills an identifier's timespan
 * from readTinMetadata unless a partial read finds the span already known. The without-dialog
 * checks reduce the with-dialog lists to their first entry. The command-line helpers turn argument
 * lists into a write target or a single option value. Because readTinMetadata returns null here,
 * populateTinTimespan returns false unless it is overridden or the timespan is already known.
 */
package hec.metvue.util.ioprovider;

import hec.metvue.util.interfaces.tin.CommandLineEnabledTINProvider;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.interfaces.tin.ITINMetaData;
import hec.metvue.util.interfaces.tin.ITINProvider;
import hec.metvue.util.interfaces.tin.ITINProviderProjectionSettings;
import hec.metvue.util.interfaces.tin.ITINProviderReadSettings;
import hec.metvue.util.interfaces.tin.ITINProviderWriteSettings;
import hec.metvue.util.ioconstraints.ProviderWriteParameters;
import hec.metvue.util.ioconstraints.ReadConstraints;
import hec.metvue.util.ioconstraints.WriteConstraints;
import hec.metvue.util.util.DateRange;
import hec.metvue.util.util.ErrorMessage;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.prefs.Preferences;

/**
 * implements simple all-inclusive defaults for ITINProvider
 *
 */
public abstract class TinProviderBase implements ITINProvider {

    @Override
    public boolean populateTinTimespan(ITINIdentifier identID, boolean isFullRead, ReadConstraints readConstraints, List<ErrorMessage> errors) throws Exception {

        boolean ret = true;

        // Only a partial read may skip the metadata; a full read always reads it, even when the
        // dates are already set.
        if (isFullRead == false) {
            // Both dates must be non-null and must not be Long.MIN_VALUE, which this check treats
            // as unset; if either fails, the metadata is read below.
            DateRange timespan = identID.getTinTimespan();

            // timespan already known, no need to read the metadata
            if (timespan.getStartDate() != null && timespan.getStartDate().getTime() != Long.MIN_VALUE
                    && timespan.getEndDate() != null && timespan.getEndDate().getTime() != Long.MIN_VALUE) {
                return true;
            }
        }

        // In this base class the call yields null, so the method ends with ret false unless a
        // subclass supplies metadata.
        ITINMetaData itM = readTinMetadata(identID, readConstraints, errors);

        // Only fully initialized metadata is copied. Null or partial metadata leaves the
        // identifier unchanged and makes the method return false.
        if (itM != null && itM.isMetadataFullyInitialized()) {
            identID.setTinProviderClass(itM.getTINProviderClass());
            // The dates are set on the identifier's existing DateRange object rather than on a new
            // one.
            identID.getTinTimespan().setDates(itM.getImageBegTime(), itM.getImageEndTime());
            identID.setTinProviderClass(itM.getTINProviderClass());
        } else {
            ret = false;
        }

        return ret;
    }

    @Override
    public ITINMetaData readTinMetadata(ITINIdentifier identID, ReadConstraints readConstraints, List<ErrorMessage> errors) throws Exception {
        return null;
    }

    @Override
    public ITINGrid readTinGrid(ITINIdentifier identID, TinReadOptions readOptions, List<ErrorMessage> errors, AtomicBoolean staleMonitor, ITINGrid buffer) throws Exception {
        return null;
    }

    @Override
    public ITINProviderReadSettings getTinProviderReadSettings(Preferences prefs) {
        return null;
    }

    @Override
    public ITINProviderWriteSettings getTinProviderWriteSettings(Preferences prefs) {
        return null;
    }

    @Override
    public ITINProviderWriteSettings attachToExistingWriteSettingsProvider(List<ITINProviderWriteSettings> others) {
        return null;
    }

    @Override
    public List<Map.Entry<Object, String>> canWriteWithDialog(ITINGrid grid, ProviderWriteParameters pwp, boolean allowDialog) {
        return null;
    }

    @Override
    public Map.Entry<Object, String> canWriteWithoutDialog(ITINGrid grid, ProviderWriteParameters pwp) {
        Map.Entry<Object, String> entry = null;
        // Passing false asks the check to run without a dialog. The first offered entry is
        // returned, or null when the list is null or empty.
        List<Map.Entry<Object, String>> l = canWriteWithDialog(grid, pwp, false);
        if (l != null && !l.isEmpty()) {
            entry = l.get(0);
        }
        return entry;
    }

    @Override
    public ITINProviderProjectionSettings getTinProviderProjectionSettings(Preferences prefs) {
        return null;
    }

    @Override
    public ITINProviderProjectionSettings attachToExistingProjectionSettingsProvider(List<ITINProviderProjectionSettings> others) {
        return null;
    }

    @Override
    public List<Map.Entry<Object, String>> canProjectWithDialog(ITINGrid grid, boolean allowDialog) {
        return null;
    }

    @Override
    public Map.Entry<Object, String> canProjectWithoutDialog(ITINGrid grid) {
        Map.Entry<Object, String> entry = null;
        // This works the same way as canWriteWithoutDialog, but over the projection choices.
        List<Map.Entry<Object, String>> l = canProjectWithDialog(grid, false);
        if (l != null && !l.isEmpty()) {
            entry = l.get(0);
        }
        return entry;
    }

    @Override
    public boolean writeTinGrid(Object optionalTINContainer, ITINGrid grid, int gnt, ITINIdentifier destID, WriteConstraints wrtConstraints, List<ErrorMessage> errors) {
        return false;
    }

    @Override
    public void releaseCachedResources() {
        return;
    }

    @Override
    public ITINMetaData getMetadataInstance(Object optionalTINContainer, String tinName, ITINGrid grid, Double scaleFactor) {
        return null;
    }

    @Override
    public void getCommandLineReadOptions() {
        return;
    }

    @Override
    public List<? extends ITINIdentifier> getReadObjectsFromCommandLineOptions(List<String> args, String fileArg, Date dateFrom, Date dateTo) {
        return Collections.EMPTY_LIST;
    }

    @Override
    public ITINIdentifier getWriteObjectFromCommandLineOptions(List<String> args, String fileArg, Date dateFrom, Date dateTo) {
        ITINIdentifier ret = null;

        // Without a file argument a command-line provider takes its target from the "-NAME value"
        // options; otherwise there is no write target, so null is returned.
        if (fileArg != null) {
            ret = new TinFileObject(fileArg, dateFrom, dateTo);
        } else if (this instanceof CommandLineEnabledTINProvider) {
            Map<String, String> options = new HashMap<>();
            // Reads "-NAME value" pairs, and ++i skips the value so it is not taken as a key. For
            // example, ["-a","1","x","-b","2"] gives a→1 and b→2, while a trailing "-c" with no
            // value fails i + 1 < size and is ignored. A repeated name keeps its last value.
            for (int i = 0; i + 1 < args.size(); i++) {
                if (args.get(i).startsWith("-")) {
                    options.put(args.get(i).substring(1), args.get(++i));
                }
            }
            ret = ((CommandLineEnabledTINProvider) this).getWriteObjectFromCommandLineOptions(options);
        }

        return ret;
    }

    @Override
    public boolean isRecognizedArgument(String arg) {
        return false;
    }

    public static String parseArgument(List<String> args, String arg) {

        String ret = null;

        for (int i = 0; i < args.size(); ++i) {
            // Every '-' and ':' is stripped from the argument before a case-insensitive compare,
            // so "--Out:" matches "out"; arg itself is only lowercased. The first match wins, and
            // the following element, trimmed, is returned; null means no match.
            if (args.get(i).replace("-", "").replace(":", "").trim().toLowerCase().equals(arg.toLowerCase())) {
                ret = args.get(i + 1).trim();
                break;
            }
        }

        return ret;
    }

    @Override
    public String createFileReport(ITINIdentifier identID) {
        return null;
    }

    /**
     * Left empty so that callers which wrap work in open/close pairs have no effect on providers
     * without a persistent write object.
     */
    @Override
    public void openPersistentWriteObject(String optionalContainer) {
    }

    @Override
    public void closePersistentWriteObject(String optionalContainer) {
    }
}
