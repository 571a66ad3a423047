/*
 * Reads XMRG radar grid files through an XmrgReader and hands them to the TIN provider framework,
 * either as metadata, as a full grid, or as an input claimed from command-line options. Both read
 * methods accept only a TinFileObject whose file exists and return null otherwise. Each makes a
 * fresh reader, calls readFile, and then asks it for metadata or a converted grid, naming the
 * result after the file path with ".rad" appended. The metadata read treats any failure as "not
 * XMRG" and returns null, while the grid read records the exception in the caller's error list.
 * The command-line lookup runs the metadata read as a probe to decide whether to claim the input
 * file.
 */
package hec.metvue.ioprovider.xmrg;

import hec.metvue.base.tin.io.external.nws.HRAPBase;
import hec.metvue.base.tin.io.external.nws.XmrgReader;
import hec.metvue.util.interfaces.tin.CommandLineEnabledTINProvider;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.interfaces.tin.ITINMetaData;
import hec.metvue.util.interfaces.tin.ITINProvider;
import hec.metvue.util.interfaces.tin.ITINProvider.ITINProviderConstants;
import hec.metvue.util.ioconstraints.ReadConstraints;
import hec.metvue.util.ioprovider.TinFileObject;
import hec.metvue.util.ioprovider.TinProviderBase;
import hec.metvue.util.ioprovider.TinReadOptions;
import hec.metvue.util.util.ErrorMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.openide.util.lookup.ServiceProvider;
import org.openide.util.lookup.ServiceProviders;

/**
 * Registered under both lookup services at the same position, so the one class serves interactive
 * reads and command-line reads alike.
 */
@ServiceProviders({@ServiceProvider(service = ITINProvider.class, position = 200), @ServiceProvider(service = CommandLineEnabledTINProvider.class, position = 200)})
public class XmrgTinProvider extends TinProviderBase implements CommandLineEnabledTINProvider {

    @Override
    public String getProviderName() {
        return "XMRG";
    }

    @Override
    public String getProviderDescription() {
        return "XMRG file processor for NEXRAD data";
    }

    @Override
    public List<Class<? extends ITINMetaData>> getSupportedMetadataClasses() {
        // No metadata classes are listed, and callers get null rather than an empty list.
        return null;
    }

    @Override
    public ITINMetaData readTinMetadata(ITINIdentifier key, ReadConstraints readConstraints, List<ErrorMessage> errors) throws Exception {
        // Earlier messages in the caller's list are discarded here, and this method adds none of
        // its own.
        errors.clear();
        if (!(key instanceof TinFileObject)) {
            return null;
        }
        final File file = ((TinFileObject) key).getFile();
        if (!file.exists()) {
            return null;
        }

        String filename = file.getAbsolutePath();
        ITINMetaData meta = null;
        try {
            HRAPBase xmrg = new XmrgReader();
            // Passes true and no cancel flag, whereas readTinGrid passes false with the caller's
            // cancel flag.
            xmrg.readFile(filename, true, readConstraints, null);

            // The identifier is a sibling name: for example, /data/x.xmrg becomes
            // /data/x.xmrg.rad, the same name that readTinGrid uses.
            meta = xmrg.getMetaData(new TinFileObject(filename + ".rad"));
            if (meta != null) {
                meta.setTINProviderClass(this.getClass());
                meta.setDssDataType(ITINMetaData.inferDssDataTypeFromMetaData(meta));
            }
        } catch (Exception ex) {
            //not a readable XMRG file
            meta = null;
        }

        return meta;
    }

    @Override
    public ITINGrid readTinGrid(ITINIdentifier key, TinReadOptions readOptions, List<ErrorMessage> errors, AtomicBoolean cancelFlag, ITINGrid dataCopyGrid) throws Exception {
        // Unlike readTinMetadata, the error list is not cleared, so any error is appended to what
        // the caller passed in.
        if (!(key instanceof TinFileObject)) {
            return null;
        }
        final File file = ((TinFileObject) key).getFile();
        if (!file.exists()) {
            return null;
        }

        String filename = file.getAbsolutePath();

        try {
            HRAPBase xmrg = new XmrgReader();
            //read the grid
            xmrg.readFile(filename, false, readOptions.getReadConstraints(), cancelFlag);  // read the data from the XMRG file

            //this may happen if the user cancelled
            if (cancelFlag != null && cancelFlag.get()) {
                return null;
            }

            TinFileObject tigMetaIO = new TinFileObject(filename + ".rad");
            TimeZone timeZone = TimeZone.getTimeZone("GMT"); // default unless an alternate read time zone is requested
            // The zone changes only when constraints exist, carry a zone, and ask for it to be
            // used; otherwise GMT stays.
            if (readOptions.getReadConstraints() != null && readOptions.getReadConstraints().getTzData() != null && readOptions.getReadConstraints().isUseAlternateTimeZoneForRead()) {
                timeZone = readOptions.getReadConstraints().getTzData();
            }

            // The dataCopyGrid and the lazy point threshold are passed through unchanged, and a
            // null result is returned as is.
            ITINGrid grid = xmrg.convertToTINGrid(tigMetaIO, false, dataCopyGrid, readOptions.getLazyGridPointThreshold(), timeZone, null, cancelFlag);

            //no grid was produced
            if (grid == null) {
                return null;
            }            // get the meta and set the provider name
            grid.getTINMetaData().setTINProviderClass(this.getClass());
            if (readOptions.getReadConstraints() != null) {
                // A rectangle constraint is only logged, and the whole grid is still returned.
                if (readOptions.getReadConstraints().getRectConstraint(xmrg.getCC()) != null) {
                    //@TODO: Extract region from Grid and return it
                    Logger.getLogger(this.getClass().getName()).log(Level.FINEST, "Reading TIN object for file '" + filename + "'. Extents for constraining grid are not yet implemented. Entire grid will be processed.");
                }
            }
            return grid;
        } catch (Exception ex) {           
            // Any failure while reading or converting becomes a SEVERE message and a null result
            // instead of propagating.
            errors.add(new ErrorMessage(Level.SEVERE, ex.toString(), ex));
            return null;
        }
    }

    @Override
    public ITINIdentifier getWriteObjectFromCommandLineOptions(Map<String, String> parsedOptions) {
        // Writing from command-line options is not offered, and null is returned for any options.
        return null;
    }

    @Override
    public List<? extends ITINIdentifier> getReadObjectFromCommandLineOptions(Map<String, String> parsedOptions, Date startTime, Date endTime) {
        // The first key equal to INFILE, ignoring case, decides the result, and later entries are
        // not examined.
        for (Entry<String, String> pairs : parsedOptions.entrySet()) {
            if (ITINProviderConstants.INFILE.name().equalsIgnoreCase(pairs.getKey())) {
                TinFileObject xmrgFile = new TinFileObject(new File(pairs.getValue()).getAbsolutePath(), startTime, endTime);
                // Names this provider as the reader, so the file is not read as a native TIN file.
                xmrgFile.setTinProviderClass(getClass());
                // only a file that reads as XMRG is claimed; any other, or a missing one, is left to the other providers
                try {
                    // The probe runs with no constraints and a throwaway error list, so its
                    // messages are discarded.
                    return readTinMetadata(xmrgFile, null, new ArrayList<>()) == null ? Collections.EMPTY_LIST : Collections.singletonList(xmrgFile);
                } catch (Exception notXmrg) {
                    return Collections.EMPTY_LIST;
                }
            }
        }
        // Reached when no INFILE key exists, including for an empty map.
        return Collections.EMPTY_LIST;
    }
}
