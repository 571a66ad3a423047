/*
 * Tests for the watershed client editors, run against a real local workspace built under a JUnit
 * temporary directory. Most tests call open(), change data through an editor's static helpers or
 * panels, then call open() again, so the assertions read what the server lists kept rather than
 * objects still in memory. open() closes any current workspace first and close() runs after each
 * test, so no workspace stays set on ClientApp from one test to the next. The name check, CSV
 * export and shapefile import tests need no workspace: they work on plain rows, objects and files.
 */
package hec.watershed.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.client.ClientApp;
import hec.client.RMIProgressDisplay;
import hec.client.RmiProgressImpl;
import hec.client.WorkspaceOpener;
import hec.io.Identifier;
import hec.map.WorldPt;
import hec.model.DefaultDataList;
import hec.server.RemoteWrapper;
import hec.server.RmiAppImpl;
import hec.watershed.model.Condition;
import hec.watershed.model.ConditionDataList;
import hec.watershed.model.ImpactArea;
import hec.watershed.model.Levee;
import hec.watershed.model.OtherProject;
import hec.watershed.model.Project;
import hec.watershed.model.Study;
import hec.watershed.server.WatershedServer;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The impact area table and the condition editor store what they edit on the
 * workspace's server lists, and it is there when the workspace opens again.
 */
class WatershedEditorsTest {
    /**
     * JUnit gives each test a fresh directory, so the workspace "Upper" and any files a test
     * writes are never shared between tests.
     */
    @TempDir
    File dir;

    /** Opens (again) the local workspace "Upper" under dir. */
    void open() throws Exception {
        // Closing first is what lets a test call open() a second time and reopen the same
        // workspace from disk.
        close();
        // Each call installs a new ClientApp, so ClientApp.Workspace() afterwards refers to the
        // workspace opened below.
        ClientApp.setApp(new ClientApp(), null);
        File ws = new File(dir, "Upper");
        // mkdir returns false when the directory already exists, as on a reopen or after a test
        // wrote stream lines into it; the result is ignored because the directory only has to
        // exist.
        ws.mkdir();
        Identifier id = new Identifier(ws.getPath());
        id.setName("Upper");
        // The progress display drops every report; the opener needs one, but the tests look only
        // at the outcome.
        WorkspaceOpener opener = new WorkspaceOpener(new RmiProgressImpl(new RMIProgressDisplay() {
            public void setProgress(int percent) {
            }

            public void printMessage(String message) {
            }

            public void workComplete() {
            }
        }));
        // The server side is an RmiAppImpl rooted at dir with the watershed server's list table,
        // so the workspace gets the data lists WatershedServer defines.
        opener.setOpenWorkspace(id, null, true, new RmiAppImpl(dir, WatershedServer.listTable()), new RemoteWrapper());
        // run() is called directly, so the opening happens on this thread before open() returns.
        opener.run();
    }

    /**
     * Data lists are keyed by the fully qualified class name; this needs an open workspace, since
     * close() sets it to null.
     */
    static DefaultDataList list(Class<?> c) {
        return ClientApp.Workspace().getDataListContainer().getDataList(c.getName());
    }

    @AfterEach
    void close() {
        // The workspace is null when a test never opened one, hence the guard; setWorkspace(null)
        // clears it in both cases.
        if (ClientApp.Workspace() != null) {
            ClientApp.Workspace().close();
        }
        ClientApp.setWorkspace(null);
    }

    @Test
    void impactAreaLocationsAreStoredSortedAndRemoved() throws Exception {
        open();
        ImpactAreaLocationsEditor.Row south = new ImpactAreaLocationsEditor.Row("South");
        south.stream = "Main";
        south.station = 1200;
        ImpactAreaLocationsEditor.Row north = new ImpactAreaLocationsEditor.Row("North");
        north.stream = "Main";
        north.station = 300;
        List<ImpactAreaLocationsEditor.Row> rows = new ArrayList<>(Arrays.asList(south, north));
        // With the arguments 2 and 3 the rows end up with North, station 300, ahead of South,
        // station 1200, although South was added first.
        ImpactAreaLocationsEditor.sortRows(rows, 2, 3);
        assertEquals("North", rows.get(0).name);
        // The third argument holds the rows to store and the fourth the areas to remove, empty
        // here; store returns true on success.
        assertTrue(ImpactAreaLocationsEditor.store(ImpactAreaLocationsEditor.study(), list(ImpactArea.class), rows,
                new ArrayList<>()));

        open();
        // After the reopen, South is read back from the stored list and still carries the station
        // and stream its row had.
        ImpactArea stored = (ImpactArea) list(ImpactArea.class).getObject("South");
        assertEquals(1200, stored.getIndexStation());
        assertEquals("Main", stored.getStreamName());
        // Passing no rows and only South to remove deletes South alone; the next reopen shows
        // North is still stored.
        assertTrue(ImpactAreaLocationsEditor.store(ImpactAreaLocationsEditor.study(), list(ImpactArea.class),
                new ArrayList<>(), List.of(stored)));
        open();
        assertNull(list(ImpactArea.class).getObject("South"));
        assertNotNull(list(ImpactArea.class).getObject("North"));
    }

    /** The map opens on the stream network as well; a new description of the watershed is kept in the workspace. */
    @Test
    void theMapTakesInTheStreamsAndTheDescriptionIsKept() throws Exception {
        File ws = new File(dir, "Upper");
        ws.mkdirs();
        // The stream lines are written before open() so the workspace loads them and the map
        // extents take them in.
        hec.client.StreamAlignmentReadTest.writeLines(ws);
        open();
        hec.map.WorldRect r = WatershedConfigMode.studyExtents();
        // The four edges are compared as one "w n e s" string, so a failure shows all of them at
        // once.
        assertEquals("-100.0 200.0 300.0 -60.0", r.w + " " + r.n + " " + r.e + " " + r.s);
        WatershedInfoPanel panel = new WatershedInfoPanel();
        // fillPanel loads the workspace's current values into the panel before the description
        // field is changed; savePanel then stores them.
        panel.fillPanel();
        panel.studyDescription.setText("levees of the upper basin");
        assertTrue(panel.savePanel());
        open();
        assertEquals("levees of the upper basin", ClientApp.Workspace().getDescription());
    }

    /**
     * No workspace is opened: checkNames works on the rows alone, giving null when the names pass
     * and a non-null result for a repeated or empty name.
     */
    @Test
    void aRepeatedOrEmptyImpactAreaNameIsRefused() {
        List<ImpactAreaLocationsEditor.Row> rows = new ArrayList<>(Arrays.asList(
                new ImpactAreaLocationsEditor.Row("North"), new ImpactAreaLocationsEditor.Row("North")));
        assertNotNull(ImpactAreaLocationsEditor.checkNames(rows));
        rows.get(1).name = "";
        assertNotNull(ImpactAreaLocationsEditor.checkNames(rows));
        rows.get(1).name = "South";
        assertNull(ImpactAreaLocationsEditor.checkNames(rows));
    }

    @Test
    void aConditionSavedAsHoldsTheProjectsAndItsNotesAreKept() throws Exception {
        open();
        Study study = ImpactAreaLocationsEditor.study();
        OtherProject pump = study.addOtherProject(new WorldPt(1, 2), "Pump", "");
        study.addOtherProject(new WorldPt(3, 4), "Wall", "");
        ImpactArea area = study.addImpactArea(new hec.map.WorldRegion(), "Town", "");
        ConditionDataList conditions = ConditionEditor.conditionList();
        // Built from the study condition, Future starts with the study's two other projects, Pump
        // and Wall; with null instead, as for Empty below, a condition starts with none.
        Condition future = ConditionEditor.addCondition(conditions, "Future", "", conditions.getStudyCondition());
        assertEquals(2, future.getProjects().size());
        future.removeProject(pump);
        future.setNotes(area, "walls raised");
        // Only Future is saved; its project removal and its notes for the Town area go into the
        // store together.
        assertTrue(conditions.saveObject(future));
        Condition empty = ConditionEditor.addCondition(conditions, "Empty", "", null);
        assertTrue(empty.getProjects().isEmpty());

        open();
        conditions = ConditionEditor.conditionList();
        Condition stored = (Condition) conditions.getObject("Future");
        // The area is fetched again from the reloaded list so the notes are looked up by the
        // stored object.
        area = (ImpactArea) list(ImpactArea.class).getObject("Town");
        assertEquals("walls raised", stored.getNotes(area));
        assertFalse(stored.hasProject((Project) list(OtherProject.class).getObject("Pump")));
        assertTrue(stored.hasProject((Project) list(OtherProject.class).getObject("Wall")));
        // removeObject returns false for the study condition, so it cannot be deleted from the
        // list.
        assertFalse(conditions.removeObject(conditions.getStudyCondition().getId()));
    }

    @Test
    void aProjectIsEditedInThePanelOfItsTypeAndStored() throws Exception {
        open();
        Study study = ImpactAreaLocationsEditor.study();
        OtherProject pump = study.addOtherProject(new WorldPt(10, 10), "Pump", "");
        // Far lies about 693 from the pump at (10, 10), Near about 2.2, at (12, 9).
        study.addCompPt(new WorldPt(500, 500), false, "Far", "");
        study.addCompPt(new WorldPt(12, 9), false, "Near", "");
        // PanelFactory picks the panel by the object's type: a Levee gets a LeveePanel, an
        // OtherProject an OtherProjectsPanel.
        assertTrue(PanelFactory.getPanelForObject(new Levee(), null) instanceof LeveePanel);
        OtherProjectsPanel panel = (OtherProjectsPanel) PanelFactory.getPanelForObject(pump, null);
        panel.fillPanel(pump);
        panel.existingCB.setSelected(true);
        // After connecting to the stream the stored computation point is Near, the closer of the
        // two points.
        panel.connectToStreamAction();
        // savePanel puts the panel's values into the pump object; saveObject on the list then
        // stores it for the reopen.
        assertTrue(panel.savePanel(pump));
        assertTrue(list(OtherProject.class).saveObject(pump));

        open();
        OtherProject stored = (OtherProject) list(OtherProject.class).getObject("Pump");
        assertTrue(stored.isExisting());
        assertEquals("Near", stored.getComputationPoint().getName());
    }

    @Test
    void aProjectMovedToAnotherComputationPointLeavesTheFirst() throws Exception {
        open();
        Study study = ImpactAreaLocationsEditor.study();
        OtherProject pump = study.addOtherProject(new WorldPt(10, 10), "Pump", "");
        hec.watershed.model.ComputationPoint far = study.addCompPt(new WorldPt(500, 500), false, "Far", "");
        hec.watershed.model.ComputationPoint near = study.addCompPt(new WorldPt(12, 9), false, "Near", "");
        pump.setComputationPoint(far);
        // Clearing the flag here lets the isModified check below show that the move itself marks
        // the project changed.
        pump.setModified(false);
        pump.setComputationPoint(near);
        // Setting a new computation point takes the project out of the old point's list as well as
        // adding it to the new one.
        assertFalse(far.getProjects().contains(pump));
        assertTrue(near.getProjects().contains(pump));
        assertTrue(pump.isModified());
    }

    @Test
    void projectsEditedInTheTableAreStored() throws Exception {
        open();
        // The new levee is the only one, so it is row 0 of the table built below.
        ImpactAreaLocationsEditor.study().addLevee(new java.util.Vector<>(), Levee.LEFT_BANK, 0, "East Levee", "");
        LeveeTablePanel panel = new LeveeTablePanel(list(Levee.class));
        // Column 9 cannot be edited, while column 1 can.
        assertFalse(panel.m_projectTable.isCellEditable(0, 9));
        // The edit goes through the table's own cell editor: editCellAt opens it, the text goes
        // into its text field, and stopCellEditing commits the value, which records row 0 in
        // m_modifiedRows.
        panel.m_projectTable.editCellAt(0, 1);
        ((javax.swing.JTextField) panel.m_projectTable.getEditorComponent()).setText("raised 2 ft");
        panel.m_projectTable.getCellEditor().stopCellEditing();
        assertEquals(List.of(0), panel.m_modifiedRows);
        // The reopen shows that the text typed into column 1 reached the stored levee's
        // description.
        assertTrue(panel.save());

        open();
        assertEquals("raised 2 ft", list(Levee.class).getObject("East Levee").getDescription());
    }

    /** A diversion from a reservoir starts at its offset from the dam along the reservoir's part of the stream. */
    @Test
    void aReservoirDiversionStartsAtItsOffsetOnTheReservoirsSegment() throws Exception {
        File ws = new File(dir, "Upper");
        ws.mkdirs();
        hec.client.StreamAlignmentReadTest.writeLines(ws);
        open();
        hec.model.StreamAlignment streams = (hec.model.StreamAlignment) ClientApp.Workspace().openManager("stream.align");
        int main = streams.findReach("Main").getIndex();
        Study study = ImpactAreaLocationsEditor.study();
        hec.model.StreamSegment segment = new hec.model.StreamSegment();
        segment.streamIndex = main;
        // The reservoir covers Main from stream coordinate 0.25 to 0.75.
        segment.upstreamCoord = 0.25;
        segment.downstreamCoord = 0.75;
        hec.watershed.model.Reservoir lake = study.createReservoir(new hec.map.WorldRegion(), new java.util.Vector<>(),
                0, "Lake", "");
        lake.setStreamSegmentVector(new java.util.Vector<>(List.of(segment)));
        hec.model.Node up = new hec.model.Node(new WorldPt(0, 100));
        up.setStreamIndex(main);
        // The diversion starts from a node on Main, follows the line (0, 0) to (150, 0), and is
        // tied to the reservoir by its id with offset 0.5.
        hec.watershed.model.Diversion d = study.createDiversion(up, null,
                new java.util.Vector<>(List.of(new WorldPt(0, 0), new WorldPt(150, 0))), 0.5, (int) lake.getId(),
                "Canal", "");

        // The glyph is made without running its constructor; its map panel is then set through the
        // private _mapPanel field, and the stream alignment and draw properties it uses are set
        // directly.
        StudySystemGlyph glyph = (StudySystemGlyph) sun.reflect.ReflectionFactory.getReflectionFactory()
                .newConstructorForSerialization(StudySystemGlyph.class, Object.class.getDeclaredConstructor())
                .newInstance();
        java.lang.reflect.Field panel = hec.map.MapGlyph.class.getDeclaredField("_mapPanel");
        panel.setAccessible(true);
        panel.set(glyph, new hec.map.MapPanel());
        glyph.streamAlignment = streams;
        glyph.diversionDrawProps = StudyDiversionDPData.getData();
        // The assertions read the diversion's first point after this draw, where its start on the
        // reservoir's segment is placed.
        glyph.drawSelectedDiversion(new java.awt.image.BufferedImage(10, 10, 1).getGraphics(), new hec.map.MapScale(),
                d, false, false);
        // coord 0.5 of Main, halfway between coords 0.75 and 0.25: 70 of its 140 from (0, 100)
        assertEquals(10, d.getLine().getFirstPt().e, 1e-9);
        assertEquals(40, d.getLine().getFirstPt().n, 1e-9);
    }

    @Test
    void chosenProjectsAreExportedAsCommaSeparatedText() throws Exception {
        // No workspace is needed: writeProjects works on the project objects alone.
        OtherProject pump = new OtherProject();
        // The double quotes in the name exercise how quoted fields are written.
        pump.setName("Pump \"A\"");
        pump.setReferencePt(new WorldPt(1.5, 2));
        pump.setYearInService((short) 1990);
        File file = new File(dir, "projects.csv");
        ExportStudyProjectsDialog.writeProjects(file, List.of(pump));
        List<String> lines = java.nio.file.Files.readAllLines(file.toPath());
        // One header line followed by one line for the single project.
        assertEquals(2, lines.size());
        // Text fields are quoted with inner quotes doubled, so Pump "A" becomes "Pump ""A""",
        // while numbers and booleans are written bare.
        assertEquals("\"Other Project\",\"Pump \"\"A\"\"\",\"\",\"\",1.5,2.0,false,false,1990", lines.get(1));
    }

    /** Writes areas.shp: two squares named Town, with index stations 1200 and 300. */
    static File writeAreas(File dir) throws Exception {
        com.vividsolutions.jts.geom.GeometryFactory gf = new com.vividsolutions.jts.geom.GeometryFactory();
        File shp = new File(dir, "areas.shp");
        try (java.nio.channels.FileChannel s = new java.io.RandomAccessFile(shp, "rw").getChannel();
                java.nio.channels.FileChannel x = new java.io.RandomAccessFile(new File(dir, "areas.shx"), "rw")
                        .getChannel()) {
            org.geotools.data.shapefile.shp.ShapefileWriter writer = new org.geotools.data.shapefile.shp.ShapefileWriter(s, x);
            // The envelope spans x 0 to 30 and y 0 to 10, covering both squares.
            writer.writeHeaders(new com.vividsolutions.jts.geom.Envelope(0, 30, 0, 10),
                    org.geotools.data.shapefile.shp.ShapeType.POLYGON, 2, 8 + 2 * 128);
            // x0 of 0 and 20 give the squares x 0 to 10 and x 20 to 30; each ring repeats its
            // first coordinate at the end, as a JTS linear ring must be closed.
            for (int x0 : new int[] {0, 20}) {
                writer.writeGeometry(gf.createPolygon(gf.createLinearRing(new com.vividsolutions.jts.geom.Coordinate[] {
                    new com.vividsolutions.jts.geom.Coordinate(x0, 0), new com.vividsolutions.jts.geom.Coordinate(x0, 10),
                    new com.vividsolutions.jts.geom.Coordinate(x0 + 10, 10), new com.vividsolutions.jts.geom.Coordinate(x0 + 10, 0),
                    new com.vividsolutions.jts.geom.Coordinate(x0, 0)}), null));
            }
            writer.close();
        }
        org.geotools.data.shapefile.dbf.DbaseFileHeader header = new org.geotools.data.shapefile.dbf.DbaseFileHeader();
        // NAME is a character column of width 10; STATION is numeric, width 10 with one decimal.
        header.addColumn("NAME", 'C', 10, 0);
        header.addColumn("STATION", 'N', 10, 1);
        header.setNumRecords(2);
        org.geotools.data.shapefile.dbf.DbaseFileWriter dbf = new org.geotools.data.shapefile.dbf.DbaseFileWriter(header,
                new java.io.RandomAccessFile(new File(dir, "areas.dbf"), "rw").getChannel());
        // The records follow the order of the shapes: the first square gets station 1200, the
        // second 300, and both are named Town.
        dbf.write(new Object[] {"Town", 1200.0});
        dbf.write(new Object[] {"Town", 300.0});
        dbf.close();
        return shp;
    }

    @Test
    void impactAreasAreImportedFromTheShapefilesPolygons() throws Exception {
        hec.map.importer.ShapeSource source = new hec.map.importer.ShapeSource(writeAreas(dir).getPath());
        hec.map.aishape.FieldMapModel model = new hec.map.aishape.FieldMapModel("Impact Area", source,
                ImpactAreaLocationsEditor.IMPORTED_ATTRIBUTES);
        model.setNameField("NAME");
        // STATION is mapped to row 2, column 1 of the field map model; the first imported row's
        // station then reads 1200.
        model.setValueAt("STATION", 2, 1);
        // With an existing row already named Town, the two imported Towns come back as "Town 2"
        // and "Town 3", so no name repeats.
        List<ImpactAreaLocationsEditor.Row> rows = ImpactAreaLocationsEditor.importRows(source, model,
                List.of(new ImpactAreaLocationsEditor.Row("Town")));
        assertEquals(2, rows.size());
        assertEquals("Town 2", rows.get(0).name);
        assertEquals("Town 3", rows.get(1).name);
        assertEquals(1200, rows.get(0).station);
        ImpactArea area = new ImpactArea();
        // The second row's region is the square x 20 to 30, so (25, 5) lies inside it and (5, 5)
        // does not.
        area.setRegion(rows.get(1).region);
        assertTrue(area.contains(new WorldPt(25, 5)));
        assertFalse(area.contains(new WorldPt(5, 5)));
    }
}
