/*
 * Reads and writes type 3 .tin files through TINDataFileType3, and maps the INFILE and OUTFILE
 * command line options to TinFileObject identifiers. Every grid read first calls readTinMetadata,
 * which checks the file, reads its header and fills the identifier's missing dates. Writing
 * depends on the grid's metadata. A .tin header is written as it is. A geographic or LFM lattice
 * from another provider gets a V3 header copied from its metadata for the length of the write. Any
 * other TIN is first sampled onto a lattice built from its extent. The grid's own metadata is put
 * back in every case.
 */
package hec.metvue.plugins.tinprovider.base.file;

import hec.metvue.base.tin.io.TINDataFileHeaderBase;
import hec.metvue.base.tin.io.TINDataFileHeaderV3;
import hec.metvue.base.tin.io.TINDataFileType3;
import hec.metvue.base.tin.spatialUtil.ProjectTin;
import hec.metvue.plugins.tinprovider.genericfile.GenericFileProvider;
import hec.metvue.util.conversion.Geographic;
import hec.metvue.util.conversion.Lfm;
import hec.metvue.util.interfaces.tin.CommandLineEnabledTINProvider;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.interfaces.tin.ITINMetaData;
import hec.metvue.util.interfaces.tin.ITINProvider;
import hec.metvue.util.interfaces.tin.ITINProvider.ITINProviderConstants;
import hec.metvue.util.interfaces.tin.ITINProviderProjectionSettings;
import hec.metvue.util.interfaces.tin.ITRNMetaData;
import hec.metvue.util.ioconstraints.ReadConstraints;
import hec.metvue.util.ioconstraints.WriteConstraints;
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
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;
import java.util.prefs.Preferences;

import org.openide.util.lookup.ServiceProvider;
import org.openide.util.lookup.ServiceProviders;

/**
 * The native file provider: reads and writes the program's own binary TIN files (.tin, type 3
 * gridded). On the command line INFILE names one .tin file or a wildcard mask of them, selected by
 * the time window and DURATION as the generic file provider selects them.
 */
@ServiceProviders({@ServiceProvider(service = ITINProvider.class, position = 160), @ServiceProvider(service = CommandLineEnabledTINProvider.class, position = 160)})
public class TinFileProvider extends TinProviderBase implements CommandLineEnabledTINProvider {

    @Override
    public String getProviderName() {
        return ITINProvider.NativeFileProviderName;
    }

    @Override
    public String getProviderDescription() {
        return "MetVue native TIN files (tin)";
    }

    @Override
    public List<Class<? extends ITINMetaData>> getSupportedMetadataClasses() {
        return Collections.singletonList(TINDataFileHeaderV3.class);
    }

    @Override
    public ITINMetaData readTinMetadata(ITINIdentifier identifier, ReadConstraints readConstraints, List<ErrorMessage> errors) throws Exception {
        // Only a TinFileObject whose file exists gets past this check; anything else is reported
        // and gives null.
        File file = identifier instanceof TinFileObject ? ((TinFileObject) identifier).getFile() : null;
        if (file == null || !file.exists()) {
            errors.add(new ErrorMessage(Level.SEVERE, "Not a file: " + identifier));
            return null;
        }
        try {
            // The header is parsed with the caller's read constraints before the provider and the
            // identifier are stamped.
            ITINMetaData metaData = new TINDataFileType3().readTINHeader(file.getPath(), readConstraints);
            metaData.setTINProviderClass(getClass());
            metaData.setStorageObject(identifier);
            identifier.setTinProviderClass(getClass());
            // Header dates fill the identifier's time span only when either end is unset; dates
            // already set on it are kept.
            if (identifier.getTinTimespan().getStartDate() == null || identifier.getTinTimespan().getEndDate() == null) {
                identifier.getTinTimespan().setDates(metaData.getImageBegTime(), metaData.getImageEndTime());
            }
            return metaData;
        } catch (Exception e) {
            errors.add(new ErrorMessage(Level.SEVERE, "Not a TIN file: " + file + ": " + e.getMessage(), e));
            return null;
        }
    }

    @Override
    public ITINGrid readTinGrid(ITINIdentifier identifier, TinReadOptions readOptions, List<ErrorMessage> errors, AtomicBoolean cancel, ITINGrid dataCopyGrid) throws Exception {
        // The header read checks the file, stamps the provider and fills missing dates. On failure
        // its error entry is already in errors, and nothing more is added.
        if (readTinMetadata(identifier, readOptions.getReadConstraints(), errors) == null) {
            return null;
        }
        // The cast holds because readTinMetadata returns null for any identifier that is not a
        // TinFileObject.
        File file = ((TinFileObject) identifier).getFile();
        try {
            ITINGrid grid = new TINDataFileType3().readMesh(readOptions.isMakeContigs(), readOptions.isTriangulate(), file.getPath(), dataCopyGrid,
                    Integer.MAX_VALUE, readOptions.getReadConstraints(), cancel);
            // The grid's own metadata is stamped as well, because it is a separate object from the
            // header read above.
            if (grid != null) {
                grid.getTINMetaData().setTINProviderClass(getClass());
                grid.getTINMetaData().setStorageObject(identifier);
            }
            return grid;
        } catch (Exception e) {
            errors.add(new ErrorMessage(Level.SEVERE, "Cannot read the TIN file " + file + ": " + e.getMessage(), e));
            return null;
        }
    }

    /** Writes the grid as a .tin file, its times in the write time zone (GMT without one). */
    @Override
    public boolean writeTinGrid(Object writeFormatKey, ITINGrid grid, int writeMode, ITINIdentifier identifier, WriteConstraints writeConstraints, List<ErrorMessage> errors) {
        // A null identifier falls back to the grid's storage object, so a grid read from a .tin
        // file is saved back to that file.
        ITINIdentifier target = identifier == null ? grid.getTINMetaData().getStorageObject() : identifier;
        if (!(target instanceof TinFileObject)) {
            errors.add(new ErrorMessage(Level.SEVERE, "No file defined for the native file provider."));
            return false;
        }
        File file = ((TinFileObject) target).getFile();
        ITINMetaData own = grid.getTINMetaData();
        try {
            // Missing folders are created. The mkdirs result is not checked, so a failure shows up
            // only when the file is written.
            if (file.getAbsoluteFile().getParentFile() != null) {
                file.getAbsoluteFile().getParentFile().mkdirs();
            }
            // Times are written in the constraints' override zone, or in GMT when there are no
            // constraints or no override.
            TimeZone timeZone = writeConstraints != null && writeConstraints.getTzOverrideForWrite() != null
                    ? writeConstraints.getTzOverrideForWrite() : TimeZone.getTimeZone("GMT");
            ITINGrid onFile = grid;
            // Three cases. A .tin header is written unchanged. An ITRNMetaData lattice whose
            // converter is Geographic, or an LFM projection (isLfmProjection not NaN), takes the
            // else-if branch. Everything else, such as a scattered TIN with no lattice metadata,
            // is sampled here.
            if (!(own instanceof TINDataFileHeaderBase) && !(own instanceof ITRNMetaData
                    && (own.getStorageToLLConverter() instanceof Geographic || !Double.isNaN(Lfm.isLfmProjection(own.getStorageToLLConverter()))))) {
                // a .tin file holds a lattice of HRAP or geographic cells: another TIN is sampled on the HRAP cells of its extent
                TinFileProjectionSettings cells = new TinFileProjectionSettings(null, getProviderName());
                // The custom extents are the grid's hull in Lfm(40) x,y, set on a settings object
                // that has no preferences.
                cells.setCustomCoord(grid.getHullExtentXY(new Lfm(40)));
                onFile = cells.makeProjectionTIN(grid, true, null, 0, null);
                // Values are interpolated from the source surface onto the new lattice's points;
                // the source grid itself is not changed.
                ProjectTin.sample(grid, onFile, ProjectTin.SamplingMethod.SurfaceInterp, false, 0);
            } else if (!(own instanceof TINDataFileHeaderBase)) {
                // a lattice of another provider (DSS, XMRG, NetCDF) gets a .tin header of its own metadata
                TINDataFileHeaderV3 header = new TINDataFileHeaderV3();
                // The header takes the common metadata first, then the lattice geometry: x,y
                // range, increments, and column and row counts.
                header.copyMetaData(own);
                ITRNMetaData lattice = (ITRNMetaData) own;
                header.setXYRange(lattice.getXYRange());
                header.setXIncrement(lattice.getXIncrement());
                header.setYIncrement(lattice.getYIncrement());
                header.setNumberOfColumns(lattice.getNumberOfColumns());
                header.setNumberOfRows(lattice.getNumberOfRows());
                // Swapped in only for the write; the finally block restores the original metadata.
                grid.setTINMetaData(header);
            }
            boolean written = new TINDataFileType3().writeMesh(onFile, timeZone, file.getPath());
            if (written) {
                // The caller's grid is marked unmodified only after a successful write, even when
                // a sampled copy was what got written.
                grid.setModified(false);
            }
            return written;
        } catch (Exception e) {
            errors.add(new ErrorMessage(Level.SEVERE, "Error writing TIN file " + file.getAbsolutePath(), e));
            return false;
        } finally {
            try {
                // Runs on every path, also when no header was swapped in. A failure here adds an
                // error entry but keeps the return value.
                grid.setTINMetaData(own);
            } catch (Exception e) {
                errors.add(new ErrorMessage(Level.SEVERE, "Cannot give the grid its metadata back", e));
            }
        }
    }

    @Override
    public ITINProviderProjectionSettings getTinProviderProjectionSettings(Preferences prefs) {
        return new TinFileProjectionSettings(prefs, getProviderName());
    }

    @Override
    public ITINMetaData getMetadataInstance(Object providerOptions, String dataTitle, ITINGrid grid, Double outputUnits) {
        // Always a blank V3 header; none of the arguments shape it.
        return new TINDataFileHeaderV3();
    }

    /**
     * The .tin file, or the .tin files of the wildcard mask, that INFILE names; empty for other
     * files.
     */
    @Override
    public List<? extends ITINIdentifier> getReadObjectFromCommandLineOptions(Map<String, String> parsedOptions, Date startTime, Date endTime) {
        String path = option(parsedOptions, ITINProviderConstants.INFILE);
        // The extension check ignores case, so "RUN.TIN" qualifies. Anything else gives an empty
        // list.
        if (path == null || !path.toLowerCase().endsWith(".tin")) {
            return Collections.emptyList();
        }
        // The options are rebuilt as a "-NAME value" list with an absolute path, for example
        // ["-INFILE", "/work/run*.tin"], with -DURATION added only when it was given.
        List<String> arguments = new ArrayList<>();
        arguments.add("-" + ITINProviderConstants.INFILE.name());
        arguments.add(new File(path).getAbsolutePath());
        String duration = option(parsedOptions, ITINProviderConstants.DURATION);
        if (duration != null) {
            arguments.add("-" + ITINProviderConstants.DURATION.name());
            arguments.add(duration);
        }
        // The generic file provider expands the mask and selects files by the time window; null
        // goes in as its second argument.
        List<ITINIdentifier> files = new GenericFileProvider().getReadObjectsFromCommandLineOptions(arguments, null, startTime, endTime);
        for (ITINIdentifier file : files) {
            // The identifiers are stamped with this class so that later reads come back to this
            // provider.
            file.setTinProviderClass(getClass());
        }
        return files;
    }

    /** The .tin file that OUTFILE names; null for other files. */
    @Override
    public ITINIdentifier getWriteObjectFromCommandLineOptions(Map<String, String> parsedOptions) {
        String path = option(parsedOptions, ITINProviderConstants.OUTFILE);
        if (path == null || !path.toLowerCase().endsWith(".tin")) {
            return null;
        }
        // Made absolute, so the identifier does not depend on the working directory at write time.
        TinFileObject tinFile = new TinFileObject(new File(path).getAbsolutePath());
        tinFile.setTinProviderClass(getClass());
        return tinFile;
    }

    private static String option(Map<String, String> parsedOptions, ITINProviderConstants name) {
        // Keys match ignoring case; the first matching entry in the map's iteration order wins,
        // and a missing option gives null.
        for (Map.Entry<String, String> entry : parsedOptions.entrySet()) {
            if (name.name().equalsIgnoreCase(entry.getKey())) {
                return entry.getValue();
            }
        }
        return null;
    }
}
