/*
 * Writes NetCDF test files with netCDF-Java's writer: a Lambert grid with time, a levels grid
 * without time, and a gzipped file in the form the CNRFC reader takes. A hand-built GRIB2 message
 * is also written. The tests check the provider's identifiers, points, coordinates and metadata,
 * and the format catalogue kept in the preferences directory. Further tests cover the console's
 * DSS output, the errors from bad input, and how the read settings store results. writeLambertFile
 * is shared with MultiDataFormatReadPanelTest.
 */
package hec.metvue.ioprovider.multidataformat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.heclib.dss.DssDataType;
import hec.metvue.base.tin.io.TINFactory;
import hec.metvue.base.util.PreferencesDirectoryHelper;
import hec.metvue.util.conversion.Lfm;
import hec.metvue.util.interfaces.ILatLonPoint;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINMetaData;
import hec.metvue.util.interfaces.tin.ITINPoint;
import hec.metvue.util.ioprovider.DssDataObject;
import hec.metvue.util.ioprovider.TinFileObject;
import hec.metvue.util.ioprovider.TinProviderContainer;
import hec.metvue.util.util.ErrorMessage;

import java.io.File;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ucar.ma2.Array;
import ucar.ma2.DataType;
import ucar.nc2.Attribute;
import ucar.nc2.NetcdfFile;
import ucar.nc2.NetcdfFileWriter;
import ucar.nc2.Variable;
import ucar.unidata.geoloc.LatLonPoint;
import ucar.unidata.geoloc.ProjectionPointImpl;
import ucar.unidata.geoloc.projection.LambertConformal;

/** NetCDF grids made by netCDF-Java's writer, read by the generic and the CNRFC readers and the console. */
class MultiDataFormatTest {

    static {
        // The block runs once, before any test in this class. It points netbeans.user at a new
        // temporary directory only when the property is unset. A failure to create the directory
        // aborts class initialisation.
        if (System.getProperty("netbeans.user") == null) {
            try {
                System.setProperty("netbeans.user", Files.createTempDirectory("mdf-user").toString());
            } catch (Exception ex) {
                throw new IllegalStateException(ex);
            }
        }
    }

    @TempDir
    Path dir;

    /** precip(time, y, x) = 100 t + 10 y + x on a Lambert grid whose rows run north to south; one cell missing. */
    static String writeLambertFile(Path file) throws Exception {
        // The file is a netCDF-3 file. Dimensions, variables and attributes may only be added
        // until create() is called.
        NetcdfFileWriter w = NetcdfFileWriter.createNew(NetcdfFileWriter.Version.netcdf3, file.toString());
        w.addGroupAttribute(null, new Attribute("Conventions", "CF-1.6"));
        w.addGroupAttribute(null, new Attribute("institution", "Test Center"));
        w.addDimension(null, "time", 2);
        w.addDimension(null, "y", 3);
        w.addDimension(null, "x", 4);
        Variable t = w.addVariable(null, "time", DataType.DOUBLE, "time");
        t.addAttribute(new Attribute("units", "hours since 2020-01-01 00:00:00"));
        Variable y = w.addVariable(null, "y", DataType.DOUBLE, "y");
        y.addAttribute(new Attribute("units", "km"));
        y.addAttribute(new Attribute("standard_name", "projection_y_coordinate"));
        Variable x = w.addVariable(null, "x", DataType.DOUBLE, "x");
        x.addAttribute(new Attribute("units", "km"));
        x.addAttribute(new Attribute("standard_name", "projection_x_coordinate"));
        // An empty dimension list makes this a scalar. It exists only to carry the grid mapping
        // attributes that precip names.
        Variable lambert = w.addVariable(null, "lambert", DataType.INT, "");
        lambert.addAttribute(new Attribute("grid_mapping_name", "lambert_conformal_conic"));
        lambert.addAttribute(new Attribute("standard_parallel", 25.0));
        lambert.addAttribute(new Attribute("longitude_of_central_meridian", -95.0));
        lambert.addAttribute(new Attribute("latitude_of_projection_origin", 25.0));
        lambert.addAttribute(new Attribute("earth_radius", 6371229.0));
        Variable precip = w.addVariable(null, "precip", DataType.FLOAT, "time y x");
        precip.addAttribute(new Attribute("units", "mm"));
        precip.addAttribute(new Attribute("long_name", "hourly precipitation"));
        precip.addAttribute(new Attribute("grid_mapping", "lambert"));
        precip.addAttribute(new Attribute("_FillValue", -9999f));
        // create() ends define mode. Every data write has to come after it.
        w.create();
        w.write(t, Array.factory(new double[] {1, 2}));
        // The y values fall from 300 to 100, so file row 0 is the northern one.
        w.write(y, Array.factory(new double[] {300, 200, 100}));
        w.write(x, Array.factory(new double[] {-100, 0, 100, 200}));
        float[] values = new float[24];
        for (int i = 0; i < 24; i++) {
            // Here i / 12 is the time index, i / 4 % 3 the y index and i % 4 the x index. For
            // example, i = 23 gives 100 + 20 + 3 = 123.
            values[i] = 100 * (i / 12) + 10 * (i / 4 % 3) + i % 4;
        }
        // Index 8 is time 0, y index 2 (the southern row), x 0. It becomes the first point of the
        // first step.
        values[8] = -9999f;
        // The flat array is in row-major order for shape time, y, x, the same order the loop used.
        w.write(precip, Array.factory(DataType.FLOAT, new int[] {2, 3, 4}, values));
        w.close();
        return file.toString();
    }

    @Test
    void readsEachTimeStepOfALambertGridThroughTheFactory() throws Exception {
        // The provider container is initialised before TINFactory looks up a reader for the
        // identifier.
        TinProviderContainer.Initialize();
        String file = writeLambertFile(dir.resolve("lambert.nc"));
        List<ErrorMessage> errors = new ArrayList<>();
        // One identifier is made per time value, so two are expected. Any errors are printed if
        // the count is wrong.
        List<MultiDataFormatIdentifier> ids = new MultiDataFormatProvider().getIdentifiers(file, null, errors);
        assertEquals(2, ids.size(), errors.toString());
        // Identifier 1 is the second time step, t = 1 in the value formula.
        ITINGrid grid = TINFactory.readTINObject(null, ids.get(1), null, new HashMap<>(), null);
        MultiDataFormatMetaDataBase meta = (MultiDataFormatMetaDataBase) grid.getTINMetaData();
        assertEquals(new Date(1577844000000L), meta.getImageBegTime());
        assertEquals("mm", meta.getZUnits());
        assertEquals("Test Center", meta.getDataOrigin());
        assertEquals(DssDataType.PER_CUM, meta.getDssDataType());
        assertEquals(4, meta.getNumberOfColumns());
        assertEquals(12, grid.getTinPoints().size());
        // row 0 is the southern file row (y = 100 km, index 2)
        LambertConformal lc = new LambertConformal(25, -95, 25, 25, 0, 0, 6371.229);
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 4; col++) {
                ITINPoint p = grid.getTinPoints().get(row * 4 + col);
                // Grid row r is file y index 2 - r. For example, row 0, column 1 of the second
                // step is 100 + 20 + 1 = 121.
                assertEquals(100 + 10 * (2 - row) + col, p.getZ(), 1e-6);
                // Grid row r lies at y = 100 + 100 * r km, and column c lies at x = -100 + 100 * c
                // km.
                LatLonPoint ll = lc.projToLatLon(new ProjectionPointImpl(-100 + 100 * col, 100 + 100 * row));
                assertEquals(ll.getLongitude(), p.getLon(), 1e-4);
                assertEquals(ll.getLatitude(), p.getLat(), 1e-4);
            }
        }
        // The first step's point 0 is the cell set to the fill value. It must come back marked
        // Missing with a NaN value.
        ITINGrid first = new MultiDataFormatProvider().readTinGrid(ids.get(0), null, errors, null, null);
        assertEquals(ITINPoint.POINTSTATUS.Missing, first.getTinPoints().get(0).getPointStatus());
        assertTrue(Double.isNaN(first.getTinPoints().get(0).getZ()));
    }

    @Test
    void readsTheDefinitionsLayerOfAGridWithoutTime() throws Exception {
        Path file = dir.resolve("levels.nc");
        NetcdfFileWriter w = NetcdfFileWriter.createNew(NetcdfFileWriter.Version.netcdf3, file.toString());
        w.addDimension(null, "level", 3);
        w.addDimension(null, "lat", 2);
        w.addDimension(null, "lon", 2);
        Variable level = w.addVariable(null, "level", DataType.DOUBLE, "level");
        level.addAttribute(new Attribute("units", "hPa"));
        level.addAttribute(new Attribute("positive", "down"));
        w.addVariable(null, "lat", DataType.DOUBLE, "lat").addAttribute(new Attribute("units", "degrees_north"));
        w.addVariable(null, "lon", DataType.DOUBLE, "lon").addAttribute(new Attribute("units", "degrees_east"));
        Variable temp = w.addVariable(null, "temp", DataType.FLOAT, "level lat lon");
        w.create();
        w.write(level, Array.factory(new double[] {1000, 850, 700}));
        w.write(w.findVariable("lat"), Array.factory(new double[] {40, 41}));
        w.write(w.findVariable("lon"), Array.factory(new double[] {-100, -99}));
        float[] values = new float[12];
        for (int i = 0; i < 12; i++) {
            // The value is 10 * level index + i % 4, where i % 4 runs over lat and lon. The
            // layer-2 check expects 10 to 13, which is level index 1.
            values[i] = 10 * (i / 4) + i % 4;
        }
        w.write(temp, Array.factory(DataType.FLOAT, new int[] {3, 2, 2}, values));
        w.close();
        DataFormatDefinition definition = new DataFormatDefinition();
        definition.setVariableName("temp");
        definition.setLayerNumber(2);
        List<ErrorMessage> errors = new ArrayList<>();
        List<MultiDataFormatIdentifier> ids = new MultiDataFormatProvider().getIdentifiers(file.toString(), definition, errors);
        // The file has no time dimension, so only one identifier is made.
        assertEquals(1, ids.size(), errors.toString());
        ITINGrid grid = new MultiDataFormatProvider().readTinGrid(ids.get(0), null, errors, null, null);
        for (int i = 0; i < 4; i++) {
            assertEquals(10 + i, grid.getTinPoints().get(i).getZ(), 1e-6, errors.toString());
        }
    }

    /** A GRIB2 message: total precipitation 1..6 on a 3 by 2 lat/lon grid from 40N 100W, 1 h after 2020-01-01, rows from the south. */
    static byte[] grib2() {
        // All sections are written into a fixed 200-byte buffer. A longer message would throw
        // BufferOverflowException.
        ByteBuffer b = ByteBuffer.allocate(200);
        b.put("GRIB".getBytes()).putShort((short) 0).put((byte) 0).put((byte) 2).putLong(0);
        b.putInt(21).put((byte) 1).putShort((short) 7).putShort((short) 0).put((byte) 2).put((byte) 1).put((byte) 1).putShort((short) 2020)
                .put((byte) 1).put((byte) 1).putInt(0).put((byte) 1);
        b.putInt(72).put((byte) 3).put((byte) 0).putInt(6).putInt(0).put((byte) 6).put(new byte[15]).putInt(3).putInt(2).putInt(0).putInt(-1)
                .putInt(40000000).putInt(260000000).put((byte) 0x30).putInt(41000000).putInt(262000000).putInt(1000000).putInt(1000000).put((byte) 0x40);
        b.putInt(34).put((byte) 4).putInt(0).put((byte) 1).put((byte) 8).put((byte) 2).put(new byte[5]).put((byte) 1).putInt(1).put((byte) 1)
                .put(new byte[5]).put((byte) 255).put(new byte[5]);
        b.putInt(21).put((byte) 5).putInt(6).putShort((short) 0).putFloat(0f).putInt(0).put((byte) 8).put((byte) 0);
        b.putInt(6).put((byte) 6).put((byte) 255);
        b.putInt(11).put((byte) 7).put(new byte[] {1, 2, 3, 4, 5, 6}).put("7777".getBytes());
        // The 8-byte total length at offset 8 can only be written after every section is in place.
        // It is then patched with the final position.
        b.putLong(8, b.position());
        // The copy drops the unused tail of the buffer.
        return Arrays.copyOf(b.array(), b.position());
    }

    @Test
    void readsAGrib2GridOfAKnownProduct() throws Exception {
        Path file = dir.resolve("nldas.t01z.grib2");
        Files.write(file, grib2());
        List<ErrorMessage> errors = new ArrayList<>();
        List<MultiDataFormatIdentifier> ids = new MultiDataFormatProvider().getIdentifiers(file.toString(), null, errors);
        assertEquals(1, ids.size(), errors.toString());
        // The identifier is tied to a definition from the catalogue, found by name.
        assertEquals("NLDAS_PRECIPITATION_1Hour_Total", ids.get(0).getVariableDefinition().getDefinitionName());
        ITINGrid grid = new MultiDataFormatProvider().readTinGrid(ids.get(0), null, errors, null, null);
        for (int i = 0; i < 6; i++) {
            ITINPoint p = grid.getTinPoints().get(i);
            assertEquals(i + 1, p.getZ(), 1e-6);
            // Rows run from the south in one-degree steps. For example, i = 4 lies at lon -99, lat
            // 41.
            assertEquals(-100 + i % 3, p.getLon(), 1e-6);
            assertEquals(40 + i / 3, p.getLat(), 1e-6);
        }
        // an hour's total from 01:00, as the product's definition says
        assertEquals(new Date(1577840400000L), grid.getTINMetaData().getImageBegTime());
        // The image ends 3,600,000 ms, one hour, after it begins.
        assertEquals(new Date(1577844000000L), grid.getTINMetaData().getImageEndTime());
        assertEquals(DssDataType.PER_CUM, grid.getTINMetaData().getDssDataType());
    }

    @Test
    void readsAGzippedCnrfcFileOnItsHrapGrid() throws Exception {
        Path nc = dir.resolve("qpe.nc");
        NetcdfFileWriter w = NetcdfFileWriter.createNew(NetcdfFileWriter.Version.netcdf3, nc.toString());
        w.addGroupAttribute(null, new Attribute("units", "in"));
        w.addDimension(null, "y", 2);
        w.addDimension(null, "x", 3);
        Variable qpe = w.addVariable(null, "QPE", DataType.FLOAT, "y x");
        // validTimes is given in seconds. The second value, times 1000, is the end time checked
        // below.
        qpe.addAttribute(new Attribute("validTimes", Arrays.asList(1577836800, 1577858400)));
        qpe.addAttribute(new Attribute("domainOrigin", Arrays.asList(400, 600)));
        // gridSize matches the 3 by 2 shape of QPE.
        qpe.addAttribute(new Attribute("gridSize", Arrays.asList(3, 2)));
        qpe.addAttribute(new Attribute("descriptiveName", "QPE"));
        w.create();
        w.write(qpe, Array.factory(DataType.FLOAT, new int[] {2, 3}, new float[] {1, 2, 3, 4, 5, 6}));
        w.close();
        Path gz = dir.resolve("qpe.nc.gz");
        // Only the .gz file is passed to the reader, so it has to expand the file itself.
        try (OutputStream out = new GZIPOutputStream(Files.newOutputStream(gz))) {
            Files.copy(nc, out);
        }
        CnrfcNetcdfProvider provider = new CnrfcNetcdfProvider();
        List<ErrorMessage> errors = new ArrayList<>();
        ITINMetaData meta = provider.readTinMetadata(new TinFileObject(gz.toString()), null, errors);
        assertEquals("CNRFC", meta.getDataOrigin());
        assertEquals("precipitation", meta.getDataType());
        assertEquals("in", meta.getZUnits());
        assertEquals(new Date(1577858400000L), meta.getImageEndTime());
        ITINGrid grid = provider.readTinGrid(new TinFileObject(gz.toString()), null, errors, null, null);
        assertEquals(6, grid.getTinPoints().size(), errors.toString());
        // Point 4 is row 1, column 1 in row-major order, which holds 5.
        assertEquals(5, grid.getTinPoints().get(4).getZ(), 1e-6);
        // That cell lies at domainOrigin plus (1, 1), that is (401, 601), on the Lfm(40) grid.
        ILatLonPoint ll = new Lfm(40).XYToLL(401, 601);
        assertEquals(ll.getLon(), grid.getTinPoints().get(4).getLon(), 1e-6);
        assertEquals(ll.getLat(), grid.getTinPoints().get(4).getLat(), 1e-6);
        // The empty list returned by canWriteWithDialog for this grid is what the test requires.
        assertTrue(provider.canWriteWithDialog(grid, null, false).isEmpty());
    }

    @Test
    void catalogueIsSeededIntoThePreferencesAndWrittenBack() throws Exception {
        // After this call the preferences file must exist. The first listed definition must be the
        // MRMS one named below.
        List<DataFormatDefinition> all = DataFormatFactory.getAllDefinitions();
        assertEquals("MRMS_PRECIPITATION_1Hour_Total", all.get(0).getDefinitionName());
        File prefs = new File(PreferencesDirectoryHelper.getUserDirectory() + "SupportedDataDefinitions.json");
        assertTrue(prefs.exists());
        try (NetcdfFile nc = NetcdfFile.open(writeLambertFile(dir.resolve("l.nc")))) {
            Variable precip = nc.findVariable("precip");
            // No listed definition matches precip before one is added.
            assertNull(DataFormatFactory.getDefinitionForVariable(precip));
            DataFormatDefinition made = DataFormatFactory.getOrCreateFormatDefinition(precip);
            // The made definition takes the variable's long_name as its variable name.
            assertEquals("hourly precipitation", made.getVariableName());
            made.setSource("Test");
            all.add(made);
            // This stores the list, and the next assertion reads it back from the file.
            DataFormatFactory.updateDataFormats(all);
            try {
                assertEquals(made, DataFormatFactory.getDefinitionForVariable(precip));
                assertEquals(made, DataFormatFactory.readResourcesFromFile().get(all.size() - 1));
            } finally {
                // The finally block removes the added definition and stores the list again, so
                // later runs start from the same catalogue.
                all.remove(made);
                DataFormatFactory.updateDataFormats(all);
            }
        }
    }

    @Test
    void consoleWritesDssGridsThatReadBack() throws Exception {
        String file = writeLambertFile(dir.resolve("lambert.nc"));
        Path out = dir.resolve("out");
        // An exit code of 0 means the console wrote lambert.dss into the output directory.
        assertEquals(0, MultiDataFormatConsole.run(new String[] {"-file", file, "-variableName", "precip", "-outputDirectory", out.toString(),
            "-reportFileInformation", "-printAvailableVariables"}));
        // The record path is built from the variable name, PRECIP, the second step's time and the
        // institution attribute.
        DssDataObject record = new DssDataObject(out.resolve("lambert.dss").toString(), "//precip/PRECIP/01JAN2020:0200/01JAN2020:0200/Test Center/", null);
        ITINGrid grid = TINFactory.readTINObject(null, record, null, new HashMap<>(), null);
        // Identifier 1 is the same step read straight from the NetCDF file, so the DSS grid must
        // match it point by point.
        ITINGrid source = new MultiDataFormatProvider().readTinGrid(new MultiDataFormatProvider().getIdentifiers(file, null, new ArrayList<>()).get(1), null, new ArrayList<>(), null, null);
        assertEquals(12, grid.getTinPoints().size());
        for (int i = 0; i < 12; i++) {
            assertEquals(source.getTinPoints().get(i).getZ(), grid.getTinPoints().get(i).getZ(), 1e-4);
            assertEquals(source.getTinPoints().get(i).getLon(), grid.getTinPoints().get(i).getLon(), 1e-5);
            assertEquals(source.getTinPoints().get(i).getLat(), grid.getTinPoints().get(i).getLat(), 1e-5);
        }
        // An unknown variable, or an unknown option on the next call, makes the console return 1.
        assertEquals(1, MultiDataFormatConsole.run(new String[] {"-file", file, "-variableName", "snow"}));
        assertEquals(1, MultiDataFormatConsole.run(new String[] {"-bogus"}));
    }

    @Test
    void badFilesAndVariablesEndWithTheirErrors() throws Exception {
        MultiDataFormatProvider provider = new MultiDataFormatProvider();
        List<ErrorMessage> errors = new ArrayList<>();
        assertNull(provider.readTinGrid(new TinFileObject(dir.resolve("none.nc").toString()), null, errors, null, null));
        assertTrue(errors.get(0).getMessage().endsWith("none.nc does not exist"), errors.toString());

        Path truncated = dir.resolve("truncated.nc");
        byte[] whole = Files.readAllBytes(Path.of(writeLambertFile(dir.resolve("whole.nc"))));
        // Keeping only the first 40 bytes leaves the header incomplete.
        Files.write(truncated, Arrays.copyOf(whole, 40));
        errors.clear();
        assertNull(provider.readTinMetadata(new TinFileObject(truncated.toString()), null, errors));
        // The message holds the absolute path, not the path as it was given.
        assertEquals(truncated.toFile().getAbsolutePath() + " is not a valid file for this reader", errors.get(0).getMessage());

        DataFormatDefinition unknown = new DataFormatDefinition();
        unknown.setVariableName("snow");
        errors.clear();
        // A definition naming a variable the file lacks gives no identifiers and one error.
        assertTrue(provider.getIdentifiers(dir.resolve("whole.nc").toString(), unknown, errors).isEmpty());
        assertEquals("No grid variable snow in " + dir.resolve("whole.nc").toFile().getAbsolutePath(), errors.get(0).getMessage());
    }

    @Test
    void readSettingsKeepSortedCopiesAndReplaceOnlyOnChange() {
        MultiDataFormatReadSettings settings = (MultiDataFormatReadSettings) new MultiDataFormatProvider().getTinProviderReadSettings(null);
        TinFileObject early = new TinFileObject("a.nc", new Date(1000), new Date(2000));
        TinFileObject late = new TinFileObject("b.nc", new Date(3000), new Date(4000));
        // The list is stored sorted by begin time. The call returns true because the stored list
        // changed.
        assertTrue(settings.setResultantDataObjects(Arrays.asList(late, early), false));
        assertEquals(Arrays.asList(early, late), settings.getResultantDataObjects());
        // Stored entries equal the given ones but are different objects, so they are copies.
        assertNotSame(early, settings.getResultantDataObjects().get(0));
        assertTrue(settings.isModified());
        // The same content in the same order changes nothing, so the call returns false.
        assertFalse(settings.setResultantDataObjects(Arrays.asList(early, late), false));
        assertTrue(settings.setResultantDataObjects(Arrays.asList(early), false));
        assertEquals(Arrays.asList(early), settings.getResultantDataObjects());
    }
}
