/*
 * Checks that CoordinateSystemPanel turns well-known text read from a file into a coordinate
 * reference system, and that the system reaches a dialog listener, which prints it. The first test
 * writes a projected Albers system to a temporary .prj file and reads it through the panel. It
 * then captures standard output while the listener receives one accepted action and one cancelled
 * action. The second test covers a panel with no text, which yields null, and unparseable text,
 * which makes getCoordinateInfo throw CoordinateTransformException.
 */
package hec.map.crs.geotools.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.map.crs.geotools.CoordinateReferenceSystemImpl;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.opengis.referencing.crs.CoordinateReferenceSystem;

/** The CRS chooser reads a system (here from a .prj file) and its listener gets it; bad text is refused. */
class CoordinateSystemPanelTest {
    @TempDir
    Path dir;

    @Test
    void chosenSystemReachesTheListener() throws Exception {
        Path prj = dir.resolve("shg.prj");
        Files.writeString(prj, "PROJCS[\"USA_Contiguous_Albers_Equal_Area_Conic_USGS_version\",GEOGCS[\"GCS_North_American_1983\","
                + "DATUM[\"D_North_American_1983\",SPHEROID[\"GRS_1980\",6378137.0,298.257222101]],PRIMEM[\"Greenwich\",0.0],"
                + "UNIT[\"Degree\",0.0174532925199433]],PROJECTION[\"Albers\"],PARAMETER[\"False_Easting\",0.0],"
                + "PARAMETER[\"False_Northing\",0.0],PARAMETER[\"Central_Meridian\",-96.0],PARAMETER[\"Standard_Parallel_1\",29.5],"
                + "PARAMETER[\"Standard_Parallel_2\",45.5],PARAMETER[\"Latitude_Of_Origin\",23.0],UNIT[\"Meter\",1.0]]\n");
        CoordinateSystemPanel panel = new CoordinateSystemPanel();
        // readWkt does not fail on bad text; as the second test shows, the failure surfaces only
        // when getCoordinateInfo is called.
        panel.readWkt(prj.toFile());
        CoordinateReferenceSystem crs = panel.getCoordinateInfo();
        assertEquals("USA_Contiguous_Albers_Equal_Area_Conic_USGS_version", crs.getName().getCode());

        // System.out is swapped for a buffer so the listener's printing can be checked; the
        // finally block restores it even if the listener throws, so later tests keep normal
        // output.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            CoordinateTransformDialog$3 listener = new CoordinateTransformDialog$3();
            // Action 0 with the wrapped system should print the projection, including its 29.5
            // standard parallel; action 1 with no system should leave CANCELED as the last printed
            // text.
            listener.dialogActionPerformed(0, new CoordinateReferenceSystemImpl(crs));
            listener.dialogActionPerformed(1, null);
        } finally {
            System.setOut(out);
        }
        String text = printed.toString();
        assertTrue(text.contains("Albers Equal Area") && text.contains("29.5"), text);
        assertTrue(text.trim().endsWith("CANCELED"), text);
    }

    @Test
    void emptyTextIsNoSystemAndBadTextIsRefused() throws Exception {
        CoordinateSystemPanel panel = new CoordinateSystemPanel();
        // A panel that has read nothing yields no system instead of throwing.
        assertNull(panel.getCoordinateInfo());
        Path bad = dir.resolve("bad.prj");
        Files.writeString(bad, "PROJCS[\"broken\", UNIT[");
        panel.readWkt(bad.toFile());
        assertThrows(CoordinateTransformException.class, panel::getCoordinateInfo);
    }
}
