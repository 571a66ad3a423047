/*
 * Builds a workstation tree (sessions, map panels, maps and tool settings) in preferences backed
 * by an XML project file. Each test saves it, flushes it and opens the file again with a new
 * WorkstationManager to check what comes back. The helper open fails any test whose load reports a
 * problem, newPanel adds one session holding one panel, and save writes and flushes. The last test
 * instead uses the global manager, the user preferences root and SaveProjectAction.
 */
package hec.metvue.gui.prefs.workspace;

import static org.junit.jupiter.api.Assertions.*;

import hec.metvue.gui.prefs.XmlPreferences;
import hec.metvue.nb.actions.ActionType;
import hec.metvue.nb.actions.MapLayerType;
import hec.metvue.nb.actions.MapModifyAction;
import hec.metvue.nb.actions.SaveProjectAction;
import hec.metvue.nb.ui.MapPanel;
import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.conversion.v2.GeotoolsCoordinateConverter;
import hec.metvue.util.geo.io.VectorDataFactory;
import hec.metvue.util.interfaces.prefs.IGage2TinOptions;
import hec.metvue.util.interfaces.prefs.IMapPanelSettings;
import hec.metvue.util.interfaces.prefs.IWorkSession;
import hec.metvue.util.interfaces.shp.IVectorDataReader;
import hec.metvue.util.util.ErrorMessage;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.prefs.Preferences;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The workstation tree kept in a project file: sessions, map panels, their inherited settings, maps
 * and tool settings come back when the file is read again.
 */
class WorkspaceModelTest {

    @TempDir
    Path dir;

    /**
     * loadSettings returns one entry for each setting it could not read, so an empty list means
     * the whole file loaded.
     */
    private static WorkstationManager open(File file) {
        WorkstationManager wm = new WorkstationManager(new XmlPreferences(file).node(WorkstationManager.ROOT_PREFERENCES_PATH));
        assertTrue(wm.loadSettings().isEmpty());
        return wm;
    }

    /**
     * Both the session and the panel are added to their parents after creation, so that
     * getWorkSessions().get(0).getMapPanels().get(0) finds them after a reload.
     */
    private static IMapPanelSettings newPanel(WorkstationManager wm) throws Exception {
        IWorkSession session = WorkspaceFactory.createWorkSession(wm, "Session 1", new ArrayList<>());
        wm.addWorkSession(session);
        IMapPanelSettings panel = WorkspaceFactory.createMapPanel(session, "Map 1", new ArrayList<>());
        session.addMapPanel(panel);
        return panel;
    }

    private static void save(WorkstationManager wm) throws Exception {
        wm.saveSettings();
        // The flush writes the XML-backed node to the file; a later open(file) reads only what was
        // flushed.
        wm.getNode().flush();
    }

    @Test
    void sessionsPanelsAndInheritedSettingsSurviveTheProjectFile() throws Exception {
        File file = dir.resolve("project.xml").toFile();
        WorkstationManager wm = open(file);
        IMapPanelSettings panel = newPanel(wm);
        // The palette is set on the workstation and the scale on the session, while X belongs to
        // the panel. After reload the panel must report both inherited values.
        wm.setPaletteName("Rain");
        panel.getParent().setScaleName("Linear 10");
        panel.setX(40);
        save(wm);

        IMapPanelSettings p = open(file).getWorkSessions().get(0).getMapPanels().get(0);
        assertEquals("Map 1", p.getName());
        assertEquals(40, p.getX());
        assertEquals("Linear 10", p.getScaleName());
        // The flag that the scale comes from the parent is kept as well, not only the value.
        assertTrue(p.isScaleNameInherited());
        assertEquals("Rain", p.getPaletteName());
    }

    @Test
    void addedMapsAreKeptOnceAndReadBackWithTheirMark() throws Exception {
        File shp = ShapefileFixture.writeSquare(dir);
        File file = dir.resolve("maps.xml").toFile();
        WorkstationManager wm = open(file);
        IMapPanelSettings panel = newPanel(wm);
        List<IVectorDataReader> readers = new ArrayList<>();
        readers.add(VectorDataFactory.getGeoDataProcessor(shp.getPath()));
        List<ErrorMessage> errors = new ArrayList<>();
        MapPanel.addMaps(panel, readers, errors);
        // Adding the same reader a second time is refused: the panel keeps one map and the second
        // call adds one error.
        MapPanel.addMaps(panel, readers, errors);
        assertEquals(1, panel.getBordersAndLayers().size());
        assertEquals(1, errors.size());
        // the workstation tree's "makeAvg map": the mark is kept with the map
        new MapModifyAction(ActionType.makeAvg, MapLayerType.Border, panel, readers.get(0)).actionPerformed(null);
        save(wm);

        List<IVectorDataReader> maps = open(file).getWorkSessions().get(0).getMapPanels().get(0).getBordersAndLayers();
        assertEquals(1, maps.size());
        assertEquals(shp.getAbsolutePath(), maps.get(0).getMapIdentifier());
        // The reloaded map is a new reader built from the stored absolute path, not the instance
        // that was added.
        assertNotSame(readers.get(0), maps.get(0));
        // The basin-average mark set by the makeAvg action is saved together with the map.
        assertTrue(maps.get(0).isBasinAverage());
    }

    /** A map panel in a project coordinate system of a WKT (UTM zone 13N) keeps it, and its maps, in the project file. */
    @Test
    void aWktProjectionAndItsMapPanelAreKept() throws Exception {
        File shp = ShapefileFixture.writeSquare(dir);
        File file = dir.resolve("utm.xml").toFile();
        WorkstationManager wm = open(file);
        IMapPanelSettings panel = newPanel(wm);
        ICoordinateConversion utm = GeotoolsCoordinateConverter.getCoordinateConverter("PROJCS[\"UTM 13N\",GEOGCS[\"WGS 84\","
                + "DATUM[\"WGS_1984\",SPHEROID[\"WGS 84\",6378137,298.257223563]],PRIMEM[\"Greenwich\",0],UNIT[\"degree\",0.0174532925199433]],"
                + "PROJECTION[\"Transverse_Mercator\"],PARAMETER[\"latitude_of_origin\",0],PARAMETER[\"central_meridian\",-105],"
                + "PARAMETER[\"scale_factor\",0.9996],PARAMETER[\"false_easting\",500000],PARAMETER[\"false_northing\",0],UNIT[\"metre\",1]]");
        panel.setMapProjectionCoordinateConverter(utm);
        MapPanel.addMaps(panel, List.of(VectorDataFactory.getGeoDataProcessor(shp.getPath())), new ArrayList<>());
        save(wm);

        IMapPanelSettings reread = open(file).getWorkSessions().get(0).getMapPanels().get(0);
        assertEquals(utm.getWKT(), reread.getMapProjectionCoordinateConverter().getWKT());
        // Projecting lon -105, lat 40 through both converters checks that the reread converter
        // computes the same easting, not only that it holds the same WKT text.
        assertEquals(utm.LLToXY(-105, 40).getX(), reread.getMapProjectionCoordinateConverter().LLToXY(-105, 40).getX(), 1e-6);
        assertEquals(1, reread.getBordersAndLayers().size());
    }

    @Test
    void anUnreadableSettingLeavesTheOthersRead() throws Exception {
        File file = dir.resolve("bad.xml").toFile();
        WorkstationManager wm = open(file);
        wm.setMapWindowBackgroundColor(java.awt.Color.blue);
        save(wm);
        // An unparseable DSS version is written straight into the saved node. A new manager on
        // that node reports exactly one problem and still reads the background colour.
        wm.getNode().put("dssfilecreateversion", "nosuchversion");
        WorkstationManager reread = new WorkstationManager(wm.getNode());
        assertEquals(1, reread.loadSettings().size());
        assertEquals(java.awt.Color.blue, reread.getMapWindowBackgroundColor());
    }

    @Test
    void radarCalibrationSettingsAreKeptWithTheSession() throws Exception {
        File file = dir.resolve("radar.xml").toFile();
        WorkstationManager wm = open(file);
        newPanel(wm);
        IWorkSession session = wm.getWorkSessions().get(0);
        ((RadarCalibrationToolSettings) session.getRadarCalibrationToolSettings()).setRainPanelName("Map 1");
        save(wm);
        assertEquals("Map 1", open(file).getWorkSessions().get(0).getRadarCalibrationToolSettings().getRainPanelName());
    }

    @Test
    void temporalTinSettingsAreKeptWithTheMapPanel() throws Exception {
        File file = dir.resolve("temporal.xml").toFile();
        WorkstationManager wm = open(file);
        IMapPanelSettings panel = newPanel(wm);
        TemporalTinSettings settings = (TemporalTinSettings) panel.getTemporalTINTransformationSettings();
        settings.setPatternName("Uniform");
        settings.setStartDate(new Date(3600000L));
        // 30 × 24 × 3,600,000 = 2,592,000,000 ms, which is larger than Integer.MAX_VALUE
        // (2,147,483,647). The interval is therefore passed as a long, and its name must still
        // resolve to 1Month.
        settings.setOutputTimeInterval(30L * 24 * 3600000L);
        assertEquals("1Month", settings.getOutputTimeIntervalName(), "30 days in ms pass the int range");
        save(wm);
        IMapPanelSettings reread = open(file).getWorkSessions().get(0).getMapPanels().get(0);
        assertEquals("Uniform", reread.getTemporalTINTransformationSettings().getPatternName());
        assertEquals(new Date(3600000L), reread.getTemporalTINTransformationSettings().getStartDate());
    }

    @Test
    void customTinSettingsWithAnUnknownCoordinateSystemAreSaved() throws Exception {
        File file = dir.resolve("custom.xml").toFile();
        WorkstationManager wm = open(file);
        IMapPanelSettings panel = newPanel(wm);
        // A coordinate system name that matches no known system is stored before the settings
        // object is built. Saving must keep the title and leave that name as it was stored.
        panel.getNode().node("customTINCreationtool").put(CustomTinCreationSettingsImpl.COORDINATESYSTEM, "Gone");
        CustomTinCreationSettingsImpl settings = new CustomTinCreationSettingsImpl(panel);
        settings.setTitle("Storm");
        settings.saveSettings();
        assertEquals("Storm", panel.getNode().node("customTINCreationtool").get(CustomTinCreationSettingsImpl.TITLE, null));
        assertEquals("Gone", panel.getNode().node("customTINCreationtool").get(CustomTinCreationSettingsImpl.COORDINATESYSTEM, null));
    }

    @Test
    void hyetographShapefileAloneIsKept() throws Exception {
        File file = dir.resolve("hyeto.xml").toFile();
        WorkstationManager wm = open(file);
        IMapPanelSettings panel = newPanel(wm);
        // A first save creates the panel's nodes, so the second save writes only the shapefile
        // change over an existing tree.
        save(wm);
        String shp = new File(dir.toFile(), "gages.shp").getAbsolutePath();
        panel.getHyetographSurfaceToolSettings().setShapefileForLocationInformation(shp);
        save(wm);
        assertEquals(shp, open(file).getWorkSessions().get(0).getMapPanels().get(0)
                .getHyetographSurfaceToolSettings().getShapefileForLocationInformation());
    }

    @Test
    void aClearedRotationCentreStaysCleared() throws Exception {
        File file = dir.resolve("centre.xml").toFile();
        WorkstationManager wm = open(file);
        IMapPanelSettings panel = newPanel(wm);
        panel.setUserDefinedRotationCenterpoint(new hec.metvue.util.primitives.LatLonPoint(-100, 40));
        save(wm);
        // Clearing the centre is followed by turning the relative setting off, which returns false
        // when no centre is set.
        panel.setUserDefinedRotationCenterpoint(null);
        assertFalse(panel.setUserDefinedRotationCenterpointRelative(false));
        save(wm);
        // A cleared centre reads back as NaN longitude, not the -100 saved earlier.
        assertTrue(Double.isNaN(open(file).getWorkSessions().get(0).getMapPanels().get(0).getUserDefinedRotationCenterpointLon()));
    }

    @Test
    void gageToTinOptionsAreKeptWithTheWorkstation() throws Exception {
        File file = dir.resolve("gage.xml").toFile();
        WorkstationManager wm = open(file);
        wm.getGage2TinOptions().setDssIn("gages.dss");
        save(wm);
        assertEquals("gages.dss", open(file).getGage2TinOptions().getDssIn());

        // read in a new session: the grid type override comes back, and setting the defaults
        // (0, false) over stored values is kept
        wm.getGage2TinOptions().setGridTypeOverride(IGage2TinOptions.GridType.RegularGrid);
        wm.getGage2TinOptions().setBegTimeMs(3600000L);
        wm.getGage2TinOptions().setEndTimeMs(7200000L);
        wm.getGage2TinOptions().setUseLogFile(true);
        save(wm);
        WorkstationManager again = open(file);
        again.getGage2TinOptions().setBegTimeMs(0);
        save(again);
        again = open(file);
        again.getGage2TinOptions().setEndTimeMs(0);
        save(again);
        again = open(file);
        again.getGage2TinOptions().setUseLogFile(false);
        save(again);
        IGage2TinOptions reread = open(file).getGage2TinOptions();
        assertEquals(IGage2TinOptions.GridType.RegularGrid, reread.getGridTypeOverride());
        assertEquals(0, reread.getBegTimeMs());
        assertEquals(0, reread.getEndTimeMs());
        assertFalse(reread.isUseLogFile());
    }

    @Test
    void saveProjectWritesTheWorkstationToThePreferences() throws Exception {
        // Unlike the other tests this one uses the global manager and the user preferences root.
        // The nanoTime suffix keeps the session name clear of any existing sessions.
        WorkstationManager wm = WorkstationManager.getWorkstationManager();
        String name = "save-test-" + System.nanoTime();
        IWorkSession session = WorkspaceFactory.createWorkSession(wm, name, new ArrayList<>());
        wm.addWorkSession(session);
        try {
            assertTrue(SaveProjectAction.saveCurrentProject());
            assertTrue(Preferences.userRoot().node(WorkstationManager.ROOT_PREFERENCES_PATH).node(WorkSession.SESSIONSNODENAMEBASE).nodeExists(name));
        } finally {
            // Removes the test session from the global manager and flushes the user root, whether
            // or not the assertions passed.
            wm.removeWorkSession(session);
            Preferences.userRoot().flush();
        }
    }
}
