/*
 * Drives TinDssProjectionSettings.makeProjectionTIN. That method projects a source grid onto a new
 * grid whose metadata type follows the chosen output type (HrapDssMetaData for HRAP,
 * ShgDssMetaData for SHG) and whose cells cover the custom extents. The tests build a small HRAP
 * source from HrapInfo, set the output type and extents on the settings, and read back the column
 * and row counts and the origin of the result. The public helper dssHrapGrid builds a filled 4 by
 * 2 source grid that other tests can reuse.
 */
package hec.metvue.plugins.tinprovider.base.dss;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.heclib.grid.HrapInfo;
import hec.metvue.base.tin.io.TINDataFileHeaderV3;
import hec.metvue.base.tin.io.dss.HrapDssMetaData;
import hec.metvue.base.tin.io.dss.ShgDssMetaData;
import hec.metvue.util.conversion.Lfm;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITRNMetaData;
import hec.metvue.util.ioprovider.DssDataObject;
import hec.metvue.util.primitives.MinMaxBox;
import hec.metvue.util.primitives.XYPoint;

import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.jupiter.api.Test;

/** Projection of a grid onto the HRAP and SHG grids of DSS records. */
public class TinDssProjectionSettingsTest {

    @Test
    void projectsOntoHrapAndShgGridsOfTheCustomExtents() throws Exception {
        // As the helper's comment below reads the same call, the arguments give the first column
        // and row, 500 and 100, then 3 columns and 2 rows.
        HrapInfo info = new HrapInfo();
        info.setCellInfo(500, 100, 3, 2, 4762.5f);
        info.setDataUnits("MM");
        // The two times are 3,600,000 ms apart, which is one hour.
        info.setGridTimes(new Date(1577836800000L), new Date(1577840400000L));
        // The source grid is built from the metadata alone, with no values set.
        ITINGrid source = new TINDataFileHeaderV3(null, info).createTINGridFromMetaData(true, false, null, 0, null);

        TinDssProjectionSettings settings = new TinDssProjectionSettings(null, "DSS");
        settings.setDssFilename("out.dss");
        settings.setDssPath("/HRAP/BASIN/PRECIP///PROJECTED/");
        settings.setOutputType(TinDssProvider.ImageStorageType.HRAP);
        // The box spans 4 HRAP cells across (500 to 504) and 3 up (100 to 103), which the counts
        // checked below confirm.
        settings.setCustomCoord(new MinMaxBox(new XYPoint(500, 100), new XYPoint(504, 103)));
        ITINGrid hrap = settings.makeProjectionTIN(source, true, null, 0, new AtomicBoolean());
        assertTrue(hrap.getTINMetaData() instanceof HrapDssMetaData);
        // The provider class and the DSS file name set on the settings are carried into the new
        // grid's metadata.
        assertEquals(TinDssProvider.class, hrap.getTINMetaData().getTINProviderClass());
        assertEquals("out.dss", ((DssDataObject) hrap.getTINMetaData().getStorageObject()).getDssFileName());
        // cell centres of the HRAP cells 500..503 and 100..102
        assertEquals(4, ((ITRNMetaData) hrap.getTINMetaData()).getNumberOfColumns());
        assertEquals(3, ((ITRNMetaData) hrap.getTINMetaData()).getNumberOfRows());
        // 500.5 is the left edge at 500 plus half of a one-unit cell.
        assertEquals(500.5, ((ITRNMetaData) hrap.getTINMetaData()).getXYRange().min().getX(), 1e-9);

        settings.setOutputType(TinDssProvider.ImageStorageType.SHG);
        // The box is 10 units wide (-10 to 0) and 5 high (940 to 945); at one unit per cell that
        // gives 10 columns and 5 rows.
        settings.setCustomCoord(new MinMaxBox(new XYPoint(-10, 940), new XYPoint(0, 945)));
        ITINGrid shg = settings.makeProjectionTIN(source, true, null, 0, new AtomicBoolean());
        ITRNMetaData meta = (ITRNMetaData) shg.getTINMetaData();
        assertTrue(meta instanceof ShgDssMetaData);
        // SHG coordinates count 2000 m cells
        assertEquals(1.0, meta.getXIncrement(), 1e-9);
        assertEquals(10, meta.getNumberOfColumns());
        assertEquals(5, meta.getNumberOfRows());
    }

    /** A 4 x 2 HRAP grid at cells 500..503, 100..101, as read from DSS, holding 1..8. */
    public static ITINGrid dssHrapGrid() throws Exception {
        HrapInfo info = new HrapInfo();
        info.setCellInfo(500, 100, 4, 2, 4762.5f);
        info.setDataUnits("MM");
        info.setGridTimes(new Date(1577836800000L), new Date(1577840400000L));
        // The DSS metadata is read with GMT as its time zone.
        ITINGrid grid = new HrapDssMetaData(null, info, TimeZone.getTimeZone("GMT")).createTINGridFromMetaData(true, false, null, 0, null);
        // Points 0..7 get the values 1..8 and are marked Active.
        for (int i = 0; i < 8; i++) {
            grid.setTinPointZForPoint(i, i + 1, hec.metvue.util.interfaces.tin.ITINPoint.POINTSTATUS.Active);
        }
        return grid;
    }

    @Test
    void theExtentsOfTheSourceCellCentresGiveAllItsHrapCells() throws Exception {
        ITINGrid source = dssHrapGrid();
        TinDssProjectionSettings settings = new TinDssProjectionSettings(null, "DSS");
        settings.setOutputType(TinDssProvider.ImageStorageType.HRAP);
        // The extents come from the hull of the source's cell centres; the assertions expect the
        // same 4 by 2 cells and origin, so using centres does not add an extra ring of cells.
        settings.setCustomCoord(source.getHullExtentXY(new Lfm(40)));
        ITRNMetaData meta = (ITRNMetaData) settings.makeProjectionTIN(source, true, null, 0, new AtomicBoolean()).getTINMetaData();
        assertEquals(4, meta.getNumberOfColumns());
        assertEquals(2, meta.getNumberOfRows());
        assertEquals(500.5, meta.getXYRange().min().getX(), 1e-6);
    }

    @Test
    void aWktGridWithoutRoundingTakesTheHalfCellOffset() throws Exception {
        TinDssProjectionSettings settings = new TinDssProjectionSettings(null, "DSS");
        // The WKT output type gives a DssGenericCRSProjectionPanel, and addDefinition registers a
        // named WKT on it.
        DssGenericCRSProjectionPanel panel = (DssGenericCRSProjectionPanel) settings.getProjectionOptionsComponent(
                TinDssProvider.ImageStorageType.WKT, null, null, null, null);
        panel.addDefinition("wgs84", "GEOGCS[\"WGS 84\",DATUM[\"WGS_1984\",SPHEROID[\"WGS 84\",6378137,298.257223563]],"
                + "PRIMEM[\"Greenwich\",0],UNIT[\"degree\",0.0174532925199433]]");
        settings.setUseHalfCellOffset(true);
        settings.setRoundExtentsUsingCellSize(false);
        // The box measures 4 degrees by 2, which with 1-degree cells gives 4 columns and 2 rows.
        settings.setCustomCoord(new MinMaxBox(new XYPoint(-100, 35), new XYPoint(-96, 37)));
        ITRNMetaData meta = (ITRNMetaData) settings.makeProjectionTIN(dssHrapGrid(), true, null, 0, new AtomicBoolean()).getTINMetaData();
        // without rounding the cells are 1 by 1
        assertEquals(4, meta.getNumberOfColumns());
        assertEquals(2, meta.getNumberOfRows());
    }

    @Test
    void lfmNamesHrapAndAlbersNamesShg() {
        TinDssProjectionSettings settings = new TinDssProjectionSettings(null, "DSS");
        // Setting the projection name also sets the output type.
        settings.setProjectionName("Lfm");
        assertEquals(TinDssProvider.ImageStorageType.HRAP, settings.getOutputType());
        settings.setProjectionName("AlbersEqualArea");
        assertEquals(TinDssProvider.ImageStorageType.SHG, settings.getOutputType());
    }
}
