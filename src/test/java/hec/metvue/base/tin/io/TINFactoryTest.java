/*
 * Checks that TINFactory reads what it writes and reads DSS grid records. hrapInfo describes 3 by
 * 2 HRAP cells, and TINDataFileHeaderV3 turns that into a six-point grid. The tests cover four
 * cases: a .tin round trip; a file whose header and data are rewritten so values are stored column
 * by column, which the reader must put back in row order; the same layout stored as a DSS grid
 * record and read through DssDataObject; and a DSS path with no record, which yields null.
 */
package hec.metvue.base.tin.io;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.heclib.dss.HecDss;
import hec.heclib.grid.GridData;
import hec.heclib.grid.HrapInfo;
import hec.io.GridContainer;
import hec.metvue.util.conversion.Lfm;
import hec.metvue.util.interfaces.ILatLonPoint;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINPoint;
import hec.metvue.util.ioprovider.DssDataObject;
import hec.metvue.util.ioprovider.TinFileObject;
import hec.metvue.util.ioprovider.TinReadOptions;

import java.io.File;
import java.nio.file.Path;
import java.util.Date;
import java.util.TimeZone;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * TINFactory reading a type 3 .tin file it wrote, and reading an HRAP grid record from DSS.
 */
class TINFactoryTest
{
    @TempDir
    Path dir;

    private static HrapInfo hrapInfo(Date begin, Date end)
    {
        HrapInfo info = new HrapInfo();
        // The tests treat 500 and 100 as the first HRAP column and row and 3, 2 as the columns and
        // rows, giving six points; the DSS test expects point 3 at cell centre 500.5, 101.5.
        info.setCellInfo(500, 100, 3, 2, 4762.5f);
        info.setDataUnits("MM");
        info.setDataType(1);
        info.setGridTimes(begin, end);
        return info;
    }

    private static TinReadOptions options()
    {
        // Every option is null or false, so the read applies no constraints.
        return TINFactory.getTinReadOptions(null, null, false, false, null);
    }

    @Test
    void writesAndReadsBackATinFile() throws Exception
    {
        Date begin = new Date(1577836800000L), end = new Date(1577840400000L);
        TINDataFileHeaderV3 header = new TINDataFileHeaderV3(null, hrapInfo(begin, end));
        // The grid has one point per cell, indexed row by row as row * 3 + column.
        ITINGrid grid = header.createTINGridFromMetaData(true, false, null, 0, null);
        double[] z = {1.5, 2.5, 0, 4.25, 5, 6};
        for (int i = 0; i < z.length; i++)
        {
            grid.getTinPoints().get(i).setZ(z[i]);
        }
        // Point 2 is flagged Missing; its z of 0 is expected to come back as NaN with the status
        // kept.
        grid.getTinPoints().get(2).setPointStatus(ITINPoint.POINTSTATUS.Missing);
        String file = dir.resolve("grid.tin").toString();

        assertTrue(TINFactory.writeTINObject(null, new TinFileObject(file), grid, TimeZone.getTimeZone("GMT"), null, null));
        ITINGrid read = TINFactory.readTINObject(options(), new TinFileObject(file), null, null, null);

        assertEquals(6, read.getTinPoints().size());
        for (int i = 0; i < z.length; i++)
        {
            ITINPoint p = read.getTinPoints().get(i);
            assertEquals(grid.getTinPoints().get(i).getLon(), p.getLon(), 1e-9);
            assertEquals(grid.getTinPoints().get(i).getLat(), p.getLat(), 1e-9);
            if (i == 2)
            {
                assertTrue(Double.isNaN(p.getZ()));
                assertEquals(ITINPoint.POINTSTATUS.Missing, p.getPointStatus());
            }
            else
            {
                assertEquals(z[i], p.getZ(), 1e-6);
            }
        }
        assertEquals(begin, read.getTINMetaData().getImageBegTime());
        assertEquals(end, read.getTINMetaData().getImageEndTime());
        assertEquals("MM", read.getTINMetaData().getZUnits());
        assertEquals(6.0, read.getZRange().getMax(), 1e-9);
    }

    @Test
    void readsAFileStoredColumnByColumn() throws Exception
    {
        TINDataFileHeaderV3 header = new TINDataFileHeaderV3(null, hrapInfo(new Date(0), new Date(3600000L)));
        ITINGrid grid = header.createTINGridFromMetaData(true, false, null, 0, null);
        // z = i + 1 gives every point a distinct value, so any reordering on read would show.
        for (int i = 0; i < 6; i++)
        {
            grid.getTinPoints().get(i).setZ(i + 1);
        }
        File file = dir.resolve("columns.tin").toFile();
        assertTrue(TINFactory.writeTINObject(null, new TinFileObject(file), grid, TimeZone.getTimeZone("GMT"), null, null));
        // element order 0: the 3 columns by 2 rows are stored column after column
        try (java.io.RandomAccessFile raf = new java.io.RandomAccessFile(file, "rw"))
        {
            // The first 640 bytes are handled as the header. Of its little-endian ints, the one at
            // 236 is used as the byte size of one stored value and the one at 632 as the offset
            // where the values start.
            byte[] head = new byte[640];
            raf.readFully(head);
            java.nio.ByteBuffer b = java.nio.ByteBuffer.wrap(head).order(java.nio.ByteOrder.LITTLE_ENDIAN);
            int length = b.getInt(236), data = b.getInt(632);
            // The int at 244 is set to 0, the element order that the comment above names, and the
            // header is written back before the data is moved.
            b.putInt(244, 0);
            raf.seek(0);
            raf.write(head);
            // Six values of length bytes each, copied once in stored row order and once in the new
            // column order.
            byte[] rows = new byte[6 * length], columns = new byte[6 * length];
            raf.seek(data);
            raf.readFully(rows);
            for (int r = 0; r < 2; r++)
            {
                for (int c = 0; c < 3; c++)
                {
                    // Worked: row 1, column 0 (value 4, slot 3) moves to slot 0 * 2 + 1 = 1; row
                    // 0, column 2 (value 3, slot 2) moves to slot 2 * 2 + 0 = 4.
                    System.arraycopy(rows, (r * 3 + c) * length, columns, (c * 2 + r) * length, length);
                }
            }
            raf.seek(data);
            raf.write(columns);
        }
        ITINGrid read = TINFactory.readTINObject(options(), new TinFileObject(file), null, null, null);
        for (int i = 0; i < 6; i++)
        {
            // The reader must restore row order, so point i still reads i + 1.
            assertEquals(i + 1, read.getTinPoints().get(i).getZ(), 1e-6);
        }
    }

    @Test
    void readsAnHrapGridRecordFromDss() throws Exception
    {
        Date begin = new Date(1577836800000L), end = new Date(1577840400000L);
        HrapInfo info = hrapInfo(begin, end);
        // UNDEFINED_FLOAT marks cell 2 as having no data.
        float[] values = {1f, 2f, GridData.UNDEFINED_FLOAT, 4f, 5f, 6f};
        GridContainer gc = new GridContainer();
        gc.gridData = new GridData(values, info);
        String path = "/HRAP/BASIN/PRECIP/01JAN2020:0000/01JAN2020:0100/TEST/";
        gc.fullName = path;
        String dssFile = new File(dir.toFile(), "grids.dss").getPath();
        HecDss dss = HecDss.open(dssFile, false);
        dss.put(gc);
        dss.done();

        ITINGrid read = TINFactory.readTINObject(options(), new DssDataObject(dssFile, path, TimeZone.getTimeZone("UTC")), null, null, null);

        assertEquals(6, read.getTinPoints().size());
        for (int i = 0; i < values.length; i++)
        {
            ITINPoint p = read.getTinPoints().get(i);
            if (i == 2)
            {
                assertTrue(Double.isNaN(p.getZ()));
                // An undefined DSS cell reads as NaN with status OutOfBounds, whereas a .tin point
                // keeps Missing.
                assertEquals(ITINPoint.POINTSTATUS.OutOfBounds, p.getPointStatus());
            }
            else
            {
                assertEquals(values[i], p.getZ(), 1e-6);
            }
        }
        // the first point is the centre of the lower-left cell, the fourth that of the cell above
        ILatLonPoint ll = new Lfm(40d).XYToLL(500.5, 101.5, null);
        // HRAP 500.5, 101.5 is the centre of column 500, row 101, the cell just above the first
        // one; point 3 begins the second row.
        assertEquals(ll.getLon(), read.getTinPoints().get(3).getLon(), 1e-9);
        assertEquals(ll.getLat(), read.getTinPoints().get(3).getLat(), 1e-9);
        assertEquals(begin, read.getTINMetaData().getImageBegTime());
        assertEquals("MM", read.getTINMetaData().getZUnits());
    }

    @Test
    void aMissingRecordGivesNoGrid() throws Exception
    {
        String dssFile = new File(dir.toFile(), "empty.dss").getPath();
        // The file holds one record, and the path requested below differs from it in its time
        // parts, so no record matches.
        HecDss dss = HecDss.open(dssFile, false);
        GridContainer gc = new GridContainer();
        gc.gridData = new GridData(new float[6], hrapInfo(new Date(0), new Date(3600000)));
        gc.fullName = "/HRAP/BASIN/PRECIP/01JAN1970:0000/01JAN1970:0100/TEST/";
        dss.put(gc);

        // A path with no record gives null instead of an exception.
        assertNull(TINFactory.readTINObject(options(), new DssDataObject(dssFile, "/HRAP/BASIN/PRECIP/02JAN1970:0000/02JAN1970:0100/TEST/",
                TimeZone.getTimeZone("UTC")), null, null, null));
    }
}
