/*
 * Writes a two-point shapefile named Mouth and Gage and builds a single straight stream, Main,
 * from (0,0) to (100,0) with a junction at its midpoint. ShapeCcpTableModel loads the points and
 * gives each row the nearest stream element and its station on that element. findJunction
 * recognises a point that lies on the junction. A workspace is then opened, and
 * AbstractImportCcpsDialog.importRows turns the rows into computation points of the open study,
 * which keep the stream name and station.
 */
package hec.watershed.importer.ccp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.GeometryFactory;

import hec.client.ClientApp;
import hec.client.RMIProgressDisplay;
import hec.client.RmiProgressImpl;
import hec.client.WorkspaceOpener;
import hec.io.Identifier;
import hec.map.WorldPt;
import hec.map.importer.ShapeSource;
import hec.model.StreamAlignment;
import hec.model.StreamElement;
import hec.model.StreamJunction;
import hec.model.StreamNode;
import hec.model.StreamPolyLine;
import hec.server.RemoteWrapper;
import hec.server.RmiAppImpl;
import hec.watershed.model.ComputationPoint;
import hec.watershed.model.Study;
import hec.watershed.model.StudyDataList;
import hec.watershed.server.WatershedServer;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;

import org.geotools.data.shapefile.dbf.DbaseFileHeader;
import org.geotools.data.shapefile.dbf.DbaseFileWriter;
import org.geotools.data.shapefile.shp.ShapeType;
import org.geotools.data.shapefile.shp.ShapefileWriter;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import rma.swing.RmaJTable;

/**
 * The points of a shapefile become computation points on the stream reach nearest to them, at their
 * station there; a point at a junction is found as such.
 */
class ComputationPointImportTest {
    @TempDir
    File dir;

    /**
     * Releases the static workspace that the test opens, even if an assertion fails.
     */
    @AfterEach
    void close() {
        if (ClientApp.Workspace() != null) {
            ClientApp.Workspace().close();
        }
        ClientApp.setWorkspace(null);
    }

    @Test
    void pointsBecomeComputationPointsOnTheirStreams() throws Exception {
        GeometryFactory gf = new GeometryFactory();
        File shp = new File(dir, "points.shp");
        try (FileChannel s = new RandomAccessFile(shp, "rw").getChannel();
                FileChannel x = new RandomAccessFile(new File(dir, "points.shx"), "rw").getChannel()) {
            ShapefileWriter writer = new ShapefileWriter(s, x);
            // The envelope spans x 20 to 50 and y 0 to 3, which covers both points.
            writer.writeHeaders(new Envelope(20, 50, 0, 3), ShapeType.POINT, 2, 8 + 2 * 28);
            // Mouth sits exactly on the junction at (50,0). Gage sits 3 units off the stream, at
            // (20,3).
            writer.writeGeometry(gf.createPoint(new Coordinate(50, 0)));
            writer.writeGeometry(gf.createPoint(new Coordinate(20, 3)));
            writer.close();
        }
        DbaseFileHeader header = new DbaseFileHeader();
        header.addColumn("NAME", 'C', 10, 0);
        header.setNumRecords(2);
        DbaseFileWriter dbf = new DbaseFileWriter(header, new RandomAccessFile(new File(dir, "points.dbf"), "rw")
                .getChannel());
        dbf.write(new Object[] {"Mouth"});
        dbf.write(new Object[] {"Gage"});
        dbf.close();
        StreamPolyLine line = new StreamPolyLine();
        line.pts.add(new WorldPt(0, 0));
        line.pts.add(new WorldPt(100, 0));
        StreamAlignment streams = new StreamAlignment("net");
        // The expected station 80 for Gage at x 20 shows that stations on Main run from 100 at
        // (0,0) down to 0 at (100,0): 100 - 20 = 80.
        StreamElement main = new StreamElement("Main", 0, line, 100, 0);
        streams.getStreamElements().add(main);
        StreamJunction junction = new StreamJunction(new WorldPt(50, 0));
        // The node sits halfway along Main, matching the junction point (50,0).
        junction.getNodeVector().add(new StreamNode(main, 0.5));
        streams.getJunctions().add(junction);

        ShapeCcpTableModel model = new ShapeCcpTableModel(new RmaJTable((java.awt.Component) null));
        model.load(new ShapeSource(shp.getPath()), "NAME", streams);
        // Row 1 is Gage. Column 2 holds its nearest stream element and column 3 its station there.
        assertEquals(main, model.getValueAt(1, 2));
        assertEquals(80, ((Number) model.getValueAt(1, 3)).doubleValue(), 1e-9);
        // Mouth lies on the junction and is found. Gage is 30 units along the stream and 3 off it,
        // and gets no junction.
        assertNotNull(model.findJunction(model.getPoint(0), 0, streams));
        assertNull(model.findJunction(model.getPoint(1), 1, streams));

        // Opens a local workspace the same way the editor tests do, so the import has a study to
        // write into.
        ClientApp.setApp(new ClientApp(), null);
        File ws = new File(dir, "Upper");
        ws.mkdir();
        Identifier id = new Identifier(ws.getPath());
        id.setName("Upper");
        WorkspaceOpener opener = new WorkspaceOpener(new RmiProgressImpl(new RMIProgressDisplay() {
            public void setProgress(int percent) {
            }

            public void printMessage(String message) {
            }

            public void workComplete() {
            }
        }));
        opener.setOpenWorkspace(id, null, true, new RmiAppImpl(dir, WatershedServer.listTable()), new RemoteWrapper());
        opener.run();
        Study study = (Study) ((StudyDataList) ClientApp.Workspace().getDataListContainer()
                .getDataList(Study.class.getName())).getOpenStudy();
        // importRows returns the number of computation points created, one for each of the two
        // rows.
        assertEquals(2, AbstractImportCcpsDialog.importRows(model, study));
        ComputationPoint gage = (ComputationPoint) ClientApp.Workspace().getDataListContainer()
                .getDataList(ComputationPoint.class.getName()).getObject("Gage");
        assertEquals("Main", gage.getStreamName());
        assertEquals(80, gage.getStreamStation(), 1e-9);
    }
}
