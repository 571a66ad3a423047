/*
 * Checks that the DSS projection and save panels push what a user types, loads or ticks straight
 * into their settings objects, and that the panels warn about incomplete input. The panels are
 * built through the settings' own factory method and driven through their fields and focus-lost
 * handlers, so no Enter key press is needed.
 */
package hec.metvue.plugins.tinprovider.base.dss;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.metvue.util.interfaces.tin.ITINProviderProjectionPanelSettings.TargetExtents;

import hec.metvue.util.conversion.Lfm;
import hec.metvue.util.conversion.StandardHydrologicGridConversion;
import hec.metvue.util.interfaces.tin.ITINGrid;

import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

/** The DSS projection panels write what is entered into the projection settings and tell what is still missing. */
class DssProjectionPanelsTest {

    /**
     * A complete Albers WKT definition, used as a loadable coordinate system.
     */
    private static final String ALBERS = "PROJCS[\"Albers\",GEOGCS[\"NAD83\",DATUM[\"North_American_Datum_1983\","
            + "SPHEROID[\"GRS 1980\",6378137,298.257222101]],PRIMEM[\"Greenwich\",0],UNIT[\"degree\",0.0174532925199433]],"
            + "PROJECTION[\"Albers_Conic_Equal_Area\"],PARAMETER[\"standard_parallel_1\",29.5],PARAMETER[\"standard_parallel_2\",45.5],"
            + "PARAMETER[\"latitude_of_center\",23],PARAMETER[\"longitude_of_center\",-96],PARAMETER[\"false_easting\",0],"
            + "PARAMETER[\"false_northing\",0],UNIT[\"metre\",1]]";

    @Test
    void aLoadedSystemAndTypedRecordsAndExtentsReachTheSettings() {
        // The WKT storage type yields the generic CRS panel, which writes into the same settings
        // object.
        TinDssProjectionSettings settings = (TinDssProjectionSettings) new TinDssProvider().getTinProviderProjectionSettings(null);
        DssGenericCRSProjectionPanel panel = (DssGenericCRSProjectionPanel) settings.getProjectionOptionsComponent(
                TinDssProvider.ImageStorageType.WKT, null, null, null, null);
        panel.setDssFilename("out.dss");
        panel.dssPathname.setText("/A/B/PRECIP/");
        // A pathname with only three parts produces a warning naming the six parts it needs.
        assertTrue(panel.getWarnings().contains("six parts"));
        panel.dssPathname.setText("/A/B/PRECIP///PROJECTED/");
        // The focus-lost handler is what commits the typed pathname to the settings.
        DssGenericCRSProjectionPanel.handleCrsFocusLost(panel, null);
        assertEquals("/A/B/PRECIP///PROJECTED/", settings.getDssPath());

        panel.addDefinition("my albers", ALBERS);
        assertEquals("my albers", settings.getWktName());
        assertEquals(ALBERS, settings.getWkt());

        // With custom extents on, fields 0 to 3 take min X, min Y, max X and max Y, so max X is
        // 4100 and min Y is 200.
        panel.customExtents.setSelected(true);
        panel.customExtentsActionPerformed(null);
        String[] values = {"100", "200", "4100", "2200"};
        for (int i = 0; i < 4; i++) {
            panel.extents[i].setText(values[i]);
        }
        // Losing focus on the last field stores all four values as the custom box.
        panel.focusLostMaximumY(null);
        assertEquals(TargetExtents.Custom, settings.getExtentsFrom());
        assertEquals(4100, settings.getCustomCoord().max().getX(), 0);
        assertEquals(200, settings.getCustomCoord().min().getY(), 0);
    }

    @Test
    void whatIsTypedIsTakenWithoutEnter() {
        DssTinWriteSettings write = new DssTinWriteSettings(null, "DSS");
        TinDssSavePanel save = new TinDssSavePanel(null, null, write, true, true);
        ((JTextField) save.getComponent(3)).setText("agg.dss");
        ((JTextField) save.getComponent(11)).setText("/A/B/PRECIP///DISC/");
        // Text set into the save panel's fields reaches the write settings without any further
        // action.
        assertEquals("agg.dss", write.getAggregateTINFilename());
        assertEquals("/A/B/PRECIP///DISC/", write.getDiscreteTINPath());
        TinDssProjectionSettings settings = new TinDssProjectionSettings(null, "DSS");
        TinDssProjectionPanel panel = (TinDssProjectionPanel) settings.getProjectionOptionsComponent("HRAP", null, null, null, null);
        panel.dssFilename.setText("out.dss");
        panel.dssPathname.setText("/HRAP/B/PRECIP///P/");
        assertEquals("out.dss", settings.getDssFilename());
        assertEquals("/HRAP/B/PRECIP///P/", settings.getDssPath());
    }

    @Test
    void theSourceExtentsFollowTheGridTypeShown() throws Exception {
        ITINGrid source = TinDssProjectionSettingsTest.dssHrapGrid();
        TinDssProjectionSettings settings = new TinDssProjectionSettings(null, "DSS");
        // Given a source grid, the panel fills the custom box from the source hull in the Lfm(40)
        // system for HRAP output.
        TinDssProjectionPanel panel = (TinDssProjectionPanel) settings.getProjectionOptionsComponent("HRAP", source, null, null, null);
        assertEquals(source.getHullExtentXY(new Lfm(40)).max().getX(), settings.getCustomCoord().max().getX(), 1e-9);
        // Switching the shown type to SHG recomputes the box with the 2000-based SHG conversion
        // and rewrites the panel's fields. extents[1] then shows min Y.
        settings.providerObjectChanged(panel, "SHG");
        assertEquals(source.getHullExtentXY(new StandardHydrologicGridConversion(2000)).max().getX(), settings.getCustomCoord().max().getX(), 1e-9);
        assertEquals(Double.toString(settings.getCustomCoord().min().getY()), panel.extents[1].getText());
    }
}
