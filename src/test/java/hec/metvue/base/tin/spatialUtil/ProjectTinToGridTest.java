/*
 * Writes a 6 x 6 HRAP TIN whose values form a plane in longitude and latitude, then runs
 * ProjectTinToGrid on it in two ways: to SHG cells in a DSS file, and to an ESRI ASCII grid with a
 * .prj file. It reads each result back and checks where values landed and what they are. A third
 * test projects the same TIN through GenericFileProjectionSettings with each of the first two
 * default coordinate systems and checks how many columns the result has. writePlaneTin is shared
 * by all three tests, and each test writes into its own temporary directory.
 */
package hec.metvue.base.tin.spatialUtil;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.heclib.dss.DssDataType;
import hec.heclib.grid.HrapInfo;
import hec.metvue.base.tin.io.TINDataFileHeaderV3;
import hec.metvue.base.tin.io.TINFactory;
import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.conversion.StandardHydrologicGridConversion;
import hec.metvue.util.conversion.v2.GeotoolsCoordinateConverter;
import hec.metvue.util.interfaces.ILatLonPoint;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.coordinate.ICoordinateSystemDefinition;
import hec.metvue.util.interfaces.tin.ITINPoint;
import hec.metvue.util.interfaces.tin.ITRNMetaData;
import hec.metvue.util.ioprovider.TinFileObject;
import hec.metvue.util.ioprovider.TinProviderContainer;

import hec.metvue.gui.prefs.coordinates.PrefsCoordinateSystemDefinition;
import hec.metvue.gui.prefs.workspace.WorkstationManager;
import hec.metvue.plugins.tinprovider.base.dss.TinDssProvider;
import hec.metvue.plugins.tinprovider.genericfile.GenericFileProjectionSettings;
import hec.metvue.util.ioprovider.DssDataObject;
import hec.metvue.util.ioprovider.TinReadOptions;
import hec.metvue.util.logging.LogSourceIdentifier;
import hec.metvue.util.primitives.MinMaxBox;
import hec.metvue.util.primitives.MinMaxBoxLL;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The TIN-to-grid projection tool: an HRAP grid whose values are a plane in longitude and latitude,
 * scaled and shifted, sampled onto 2 km SHG cells and written as an ESRI ASCII grid.
 */
class ProjectTinToGridTest {

    @TempDir
    Path dir;

    /**
     * Writes one hour of data, from 0 ms to 3 600 000 ms, in MM, with every point Active and z
     * from plane. It returns the in-memory grid, so callers can use its hull without reading the
     * file back.
     */
    private ITINGrid writePlaneTin(Path tin) throws Exception {
        HrapInfo info = new HrapInfo();
        info.setCellInfo(500, 100, 6, 6, 4762.5f);
        info.setDataUnits("MM");
        info.setGridTimes(new Date(0), new Date(3600000L));
        ITINGrid grid = new TINDataFileHeaderV3(null, info).createTINGridFromMetaData(true, false, null, 0, null);
        for (ITINPoint p : grid.getTinPoints()) {
            p.setZ(plane(p.getLon(), p.getLat()));
            p.setPointStatus(ITINPoint.POINTSTATUS.Active);
        }
        // writeTINObject reports success as a boolean, so a write that fails stops the test here.
        assertTrue(TINFactory.writeTINObject(null, new TinFileObject(tin.toFile()), grid, TimeZone.getTimeZone("GMT"), null, null));
        return grid;
    }

    @Test
    void shgCellsOfAnySpacingLandWhereTheTinIs() throws Exception {
        Path tin = dir.resolve("plane.tin");
        ITINGrid grid = writePlaneTin(tin);
        MinMaxBoxLL hull = grid.getHullExtentLL();
        String dss = dir.resolve("out.dss").toString();
        // The output path leaves its date parts blank. The read below supplies them as
        // 01JAN1970:0000 and 01JAN1970:0100, which are the TIN's begin and end at 0 ms and 3 600
        // 000 ms, so the tool must fill them from the TIN's times.
        ProjectTinToGrid.main(new String[] {"-inFile", tin.toString(), "-outFile", dss, "-outPath", "//T/PRECIP////",
            "-writeType", "SHG", "-gridSpacing", "4000"});
        ITINGrid out = new TinDssProvider().readTinGrid(new DssDataObject(dss, "//T/PRECIP/01JAN1970:0000/01JAN1970:0100//",
                TimeZone.getTimeZone("GMT")), new TinReadOptions(new LogSourceIdentifier()), new ArrayList<>(), new AtomicBoolean(), null);
        int sampled = 0;
        for (ITINPoint p : out.getTinPoints()) {
            // NaN marks a cell that got no value. Every cell that did must lie within the source
            // TIN's hull.
            if (!Double.isNaN(p.getZ())) {
                assertTrue(hull.contains(p.getLon(), p.getLat()), p.getLon() + " " + p.getLat());
                sampled++;
            }
        }
        // A spacing of 4000 over the 6 HRAP cells leaves only a handful of cells, so more than 10
        // is the bar set here.
        assertTrue(sampled > 10, "" + sampled);
        // the TIN's DSS data type goes with it
        assertEquals(DssDataType.PER_CUM, out.getTINMetaData().getDssDataType());
    }

    @Test
    void defaultShgAndHrapSystemsMakeCellsOfTheirSize() throws Exception {
        ITINGrid grid = writePlaneTin(dir.resolve("plane.tin"));
        Map<String, ICoordinateSystemDefinition> systems = WorkstationManager.getWorkstationManager().getCoordinateSystemManager()
                .getCoordinateSystemDefinitions();
        // The definitions are put into the workstation's map by name because setWktName, below,
        // selects a system only by name.
        for (ICoordinateSystemDefinition d : PrefsCoordinateSystemDefinition.createDefaultCoordinateSystemChoices().subList(0, 2)) {
            systems.put(d.getName(), d);
            ICoordinateConversion cc = GeotoolsCoordinateConverter.getCoordinateConverter(d.getWkt());
            GenericFileProjectionSettings settings = new GenericFileProjectionSettings(null, "File");
            settings.setWktName(d.getName());
            MinMaxBoxLL hull = grid.getHullExtentLL();
            // The output extent is the TIN hull's lower-left and upper-right corners converted
            // into this system's x and y.
            settings.setCustomCoord(new MinMaxBox(cc.LLToXY(hull.min().getLon(), hull.min().getLat(), null),
                    cc.LLToXY(hull.max().getLon(), hull.max().getLat(), null)));
            // the 6 HRAP cells span about 14 SHG cells and 4 to 6 HRAP cells
            int columns = ((ITRNMetaData) settings.makeProjectionTIN(grid, true, null, 0, new AtomicBoolean()).getTINMetaData())
                    .getNumberOfColumns();
            // The range 3 to 15 has to cover both systems, since one makes cells near the SHG size
            // and the other near the HRAP size.
            assertTrue(columns >= 3 && columns <= 15, d.getName() + " " + columns);
        }
    }

    @Test
    void projectsPlaneOntoShgCells() throws Exception {
        Path tin = dir.resolve("plane.tin");
        writePlaneTin(tin);
        Path prj = dir.resolve("shg.prj");
        Files.write(prj, new StandardHydrologicGridConversion().getWKT().getBytes());
        // the ESRI grid provider joins as its module installer adds it
        TinProviderContainer.Initialize();
        new hec.metvue.ioprovider.asciigrid.ProviderInstall().restored();

        Path out = dir.resolve("plane.asc");
        ProjectTinToGrid.main(new String[] {"-inFile", tin.toString(), "-outFile", out.toString(), "-prjFile", prj.toString(),
            "-gridSpacing", "2000", "-samplingMethod", "SurfaceInterp", "-multiply", "2", "-add", "1", "-addUnits", "MM"});

        // each cell center, put back into longitude and latitude, carries 2 * plane + 1
        ICoordinateConversion shg = GeotoolsCoordinateConverter.getCoordinateConverter(
                new String(Files.readAllBytes(dir.resolve("plane.prj"))));
        List<String> lines = Files.readAllLines(out);
        int columns = Integer.parseInt(lines.get(0).split("\\s+")[1]);
        int rows = Integer.parseInt(lines.get(1).split("\\s+")[1]);
        double xll = Double.parseDouble(lines.get(2).split("\\s+")[1]);
        double yll = Double.parseDouble(lines.get(3).split("\\s+")[1]);
        double cell = Double.parseDouble(lines.get(4).split("\\s+")[1]);
        int sampled = 0;
        for (int r = 0; r < rows; r++) {
            String[] values = lines.get(6 + r).trim().split("\\s+");
            for (int c = 0; c < columns; c++) {
                double z = Double.parseDouble(values[c]);
                // -9999 marks a cell outside the TIN.
                if (z != -9999) {
                    // Row 0 is the top row, so its centre y is yll + (rows - 0.5) * cell. For
                    // example, with 10 rows, row 0 is at yll + 9.5 cells and row 9 is at yll + 0.5
                    // cells.
                    ILatLonPoint ll = shg.XYToLL(xll + (c + 0.5) * cell, yll + (rows - r - 0.5) * cell);
                    // -multiply 2 then -add 1 turn plane into 201 + 6 lon - 4 lat.
                    assertEquals(2 * plane(ll.getLon(), ll.getLat()) + 1, z, 1e-3, "cell " + c + "," + r);
                    sampled++;
                }
            }
        }
        // the corners of the grid around the turned HRAP cells lie outside them
        assertTrue(sampled > 50 && sampled < columns * rows, sampled + " of " + columns * rows);
    }

    /**
     * The test plane is z = 100 + 3 lon - 2 lat, with longitude and latitude in degrees.
     */
    private static double plane(double lon, double lat) {
        return 100 + 3 * lon - 2 * lat;
    }
}
