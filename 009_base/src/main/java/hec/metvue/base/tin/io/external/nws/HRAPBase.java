/*
 * Shared base for readers of HRAP-gridded files: a subclass's readFile fills _hrapInfo, _validTime
 * and, unless only the header was read, _data, and the methods here turn those into a
 * TINDataFileHeaderV3 and a TIN grid. makeMetaData parses the valid time as the period's end and
 * puts the start one hour earlier. convertToTINGrid builds the grid's points from that metadata
 * and writes _data into them by index, so the grid's points must follow the same row order,
 * southern row first. openStream and readAsGZip give subclasses two ways of reading gzip files.
 */
package hec.metvue.base.tin.io.external.nws;

import hec.heclib.grid.GridInfo;
import hec.heclib.grid.HrapInfo;
import hec.metvue.base.tin.io.TINDataFileHeaderV3;
import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.conversion.Lfm;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINMetaData;
import hec.metvue.util.interfaces.tin.ITINPoint;
import hec.metvue.util.interfaces.tin.ITRNGrid;
import hec.metvue.util.ioconstraints.ReadConstraints;
import hec.metvue.util.ioprovider.TinFileObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.GZIPInputStream;

/**
 * A grid of HRAP cells (1/40 LFM, 4762.5 m) read from a file: its origin, size, valid time and
 * values, turned into a TIN grid kept in a .tin file header's metadata.
 */
public abstract class HRAPBase {

    /** HRAP cell size in metres. */
    public static final float HRAP_CELL_SIZE = 4762.5f;

    /** Cell origin and counts, units and data type of the grid read. */
    protected final HrapInfo _hrapInfo = new HrapInfo();
    /** Values row by row from the southern row, NaN where missing; null after a header-only read. */
    protected float[] _data;
    /** End of the grid's period as "yyyy-MM-dd HH:mm:ss", in the zone of the reader. */
    protected String _validTime;
    /** Length of the grid's period in milliseconds: an hour. */
    private static final long DURATION_MS = 3600000L;
    private final ICoordinateConversion _cc = new Lfm(40d);

    /**
     * Reads a grid file.
     *
     * @param filename the file (a ".gz" file is unzipped first)
     * @param headerOnly read only origin, size and time
     * @param readConstraints the read's constraints, or null
     * @param cancelFlag set to stop the read, or null
     */
    public abstract void readFile(String filename, boolean headerOnly, ReadConstraints readConstraints, AtomicBoolean cancelFlag) throws Exception;

    /** @return the HRAP coordinate conversion of the grid. */
    public ICoordinateConversion getCC() {
        return _cc;
    }

    /** @return the metadata of the grid read, with its times read in GMT. */
    public ITINMetaData getMetaData(TinFileObject storageObject) throws Exception {
        // Fixed to GMT, while convertToTINGrid takes the zone from its caller, so the same file
        // can give different period times through the two paths.
        return makeMetaData(storageObject, TimeZone.getTimeZone("GMT"));
    }

    /**
     * Builds the TIN grid of the grid read.
     *
     * @param storageObject the identifier the grid's metadata is kept under
     * @param triangulate also build the grid's triangles
     * @param dataCopyGrid a grid of the same layout to reuse, or null
     * @param lazyGridPointThreshold point count above which grid points are made lazily
     * @param timeZone the zone of the file's time
     * @param readConstraints the read's constraints, or null
     * @param cancelFlag set to stop, or null
     * @return the grid, or null when cancelled
     */
    public ITINGrid convertToTINGrid(TinFileObject storageObject, boolean triangulate, ITINGrid dataCopyGrid, int lazyGridPointThreshold,
            TimeZone timeZone, ReadConstraints readConstraints, AtomicBoolean cancelFlag) throws Exception {
        TINDataFileHeaderV3 metaData = makeMetaData(storageObject, timeZone);
        ITRNGrid grid = metaData.createTINGridFromMetaData(true, triangulate, dataCopyGrid, lazyGridPointThreshold, cancelFlag);
        // Cancellation after the grid is built still gives null.
        if (grid == null || (cancelFlag != null && cancelFlag.get())) {
            return null;
        }
        // Needs a full read first: _data is null after a header-only read. Index i is both the
        // position in _data and the grid point's index; a NaN value gets status Missing.
        for (int i = 0; i < _data.length; i++) {
            float z = _data[i];
            grid.setTinPointZForPoint(i, z, Float.isNaN(z) ? ITINPoint.POINTSTATUS.Missing : ITINPoint.POINTSTATUS.Active);
        }
        grid.setGridZUnits(_hrapInfo.getDataUnits());
        return grid;
    }

    private TINDataFileHeaderV3 makeMetaData(TinFileObject storageObject, TimeZone timeZone) throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setTimeZone(timeZone);
        // Throws a ParseException when _validTime does not follow the pattern.
        Date end = format.parse(_validTime);
        // One period back from the end: an end of 12:00:00 gives a begin of 11:00:00.
        Date begin = new Date(end.getTime() - DURATION_MS);
        TINDataFileHeaderV3 metaData = new TINDataFileHeaderV3(storageObject, _hrapInfo);
        metaData.setImageBegTime(begin);
        metaData.setImageEndTime(end);
        metaData.setDataType(GridInfo.getDataTypeName(_hrapInfo.getDataType()));
        return metaData;
    }

    /** @return an input stream on the file, unzipping a ".gz" file. */
    protected static InputStream openStream(String filename) throws IOException {
        InputStream in = new FileInputStream(filename);
        // The name is lower-cased first, so ".GZ" counts too; closing the returned stream also
        // closes the file stream under it.
        return filename.toLowerCase().endsWith(".gz") ? new GZIPInputStream(in) : in;
    }

    /**
     * Unzips a gzip file into a temporary file beside the JVM's temporary files.
     *
     * @return the path of the unzipped file, or null if it cannot be read
     */
    public static String readAsGZip(String name) {
        try (InputStream in = new GZIPInputStream(new FileInputStream(name))) {
            String base = new File(name).getName();
            // createTempFile wants a prefix of at least three characters, so the name loses its
            // last three (".gz") but keeps at least three: "file.gz" gives "file", "a.gz" gives
            // "a.g"; a null suffix makes it ".tmp".
            File out = File.createTempFile(base.substring(0, Math.max(3, base.length() - 3)), null);
            // The copy is removed when the JVM exits.
            out.deleteOnExit();
            Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return out.getAbsolutePath();
        } catch (IOException ex) {
            // Any IOException, including a file that is not gzip, gives null instead of an
            // exception.
            return null;
        }
    }
}
