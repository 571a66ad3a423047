/*
 * Drives MetVueServer.executeCommand with jdom2 documents parsed from strings and checks the code
 * and child elements of each answer. run wraps every command in the test's session and the map
 * panel "Map 1", and fails with the server's description unless the code is OK. The commands
 * depend on order: the server must be set ready, then a session and a map panel opened, before
 * TINs can be loaded, edited, undone, saved or calibrated. The state of a panel carries from one
 * command to the next, so each step relies on the ones before it.
 */
package hec.metvue.nb;

import static org.junit.jupiter.api.Assertions.*;

import hec.metvue.base.tin.io.TINFactory;
import hec.metvue.client.interfaces.IMetVueConstants$ErrorCodes;
import hec.metvue.client.interfaces.MetVueUtil;
import hec.metvue.plugins.tinprovider.base.dss.TinDssProvider;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.ioprovider.DssDataObject;

import java.io.StringReader;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;
import org.junit.jupiter.api.Test;

/** The remote-control server's commands, without RMI, on the example XMRG grid (headless). */
class MetVueServerTest {

    /**
     * A fresh server for each test instance; JUnit makes a new instance per test method.
     */
    private final MetVueServer server = new MetVueServer();
    /**
     * nanoTime gives the session a name that differs between test instances.
     */
    private final String session = "remote" + System.nanoTime();

    /**
     * Builds a MapPanel command with the session first, then the caller's argument elements, then
     * the default mappanel element.
     */
    private Element run(String name, String arguments) throws Exception {
        Document command = new SAXBuilder().build(new StringReader("<command name='" + name + "' target='MapPanel'><session>"
                + session + "</session>" + arguments + "<mappanel>Map 1</mappanel></command>"));
        Element answer = server.executeCommand(command).getRootElement();
        // The answer's DESCRIPTION is the failure message, so a rejected command shows the
        // server's own reason.
        assertEquals("OK", answer.getAttributeValue(MetVueServer.CODE), answer.getChildText(MetVueUtil.DESCRIPTION));
        return answer;
    }

    @Test
    void editsUndoesAndSavesTheMapPanelsTin() throws Exception {
        // Before setReady, even a bare command element is answered with Error_AppNotReady.
        assertEquals(IMetVueConstants$ErrorCodes.Error_AppNotReady.name(), server.executeCommand(new Document(new Element("command")))
                .getRootElement().getAttributeValue(MetVueServer.CODE));
        server.setReady(true);
        run("open_session", "");
        run("open_map_panel", "");
        // Loading the example file reports its 6 nodes and its value range of 0.1 to 0.6.
        Element read = run("set_tin_files", "<tin_files>012_commandline/example/xmrg01012001z</tin_files>");
        assertEquals("6", read.getChildText(MetVueUtil.NODE));
        assertEquals(0.1, Double.parseDouble(read.getChildText(MetVueUtil.DATAMINVALUE)), 1e-6);
        assertEquals(0.6, Double.parseDouble(read.getChildText(MetVueUtil.DATAMAXVALUE)), 1e-6);
        // Adding 5 shifts both ends of the range: 0.1 + 5 = 5.1 and 0.6 + 5 = 5.6.
        run("add_constant_to_tin", "<value>5</value>");
        Element info = run("get_map_panel_info", "");
        assertEquals(5.1, Double.parseDouble(info.getChildText(MetVueUtil.DATAMINVALUE)), 1e-6);
        assertEquals(5.6, Double.parseDouble(info.getChildText(MetVueUtil.DATAMAXVALUE)), 1e-6);
        assertEquals("true", run("can_undo_edit", "").getChildText(MetVueUtil.VALUE));
        // Undo restores the original maximum of 0.6 and makes a redo available.
        run("undo_edit", "");
        info = run("get_map_panel_info", "");
        assertEquals(0.6, Double.parseDouble(info.getChildText(MetVueUtil.DATAMAXVALUE)), 1e-6);
        assertEquals("true", run("can_redo_edit", "").getChildText(MetVueUtil.VALUE));

        java.nio.file.Path dss = Files.createTempDirectory("remote").resolve("saved.dss");
        // Saves to DSS with options passed as entry elements; the answer's OUTPUT names the record
        // that was written.
        Element saved = run("save_tin_data", "<provider>DSS</provider><entry key='savediscretetins' value='true'/>"
                + "<entry key='saveaggregatetin' value='false'/><entry key='discretetinfilename' value='" + dss + "'/>"
                + "<entry key='discretetinpath' value='/HRAP/REMOTE/PRECIP///TEST/'/>");
        // The written record is read back through TinDssProvider to see what was stored.
        ITINIdentifier written = new DssDataObject(saved.getChildText(MetVueUtil.OUTPUT));
        written.setTinProviderClass(TinDssProvider.class);
        ITINGrid back = TINFactory.readTINObject(null, written, null, new HashMap<>(), new AtomicBoolean());
        // The first point is 0.1, so the save took the undone state rather than the +5 edit.
        assertEquals(0.1, back.getTinPointZForPoint(0), 1e-4);

        // the radar calibration (CalRad) against a ground truth of twice the grid's values
        run("open_map_panel", "<mappanel>Truth</mappanel>");
        // The second panel "Truth" loads the same grid, and doubling it makes its maximum 2 x 0.6
        // = 1.2.
        run("set_tin_files", "<mappanel>Truth</mappanel><tin_files>012_commandline/example/xmrg01012001z</tin_files>");
        run("multiply_tin_by_constant", "<mappanel>Truth</mappanel><value>2</value>");
        // The calibrated result is written back into Map 1, whose maximum then matches the truth's
        // 1.2.
        Element calibrated = run("calibrate_radar_image", "<ground_truth_map_panel>Truth</ground_truth_map_panel>"
                + "<uncalibrated_map_panel>Map 1</uncalibrated_map_panel><calibrated_map_panel>Map 1</calibrated_map_panel>");
        assertEquals(1.2, Double.parseDouble(calibrated.getChildText(MetVueUtil.DATAMAXVALUE)), 1e-6);

        // a command without its argument names it
        for (String[] missing : new String[][] {{"set_tin_files", "tin_files"}, {"save_as_image", "fileName"}, {"open_project_file", "projectFilename"}}) {
            // Each command is built without its required child element, and the description names
            // that element.
            Document command = new SAXBuilder().build(new StringReader("<command name='" + missing[0] + "' target='MapPanel'><session>"
                    + session + "</session><mappanel>Map 1</mappanel></command>"));
            assertEquals("The command has no " + missing[1], server.executeCommand(command).getRootElement().getChildText(MetVueUtil.DESCRIPTION));
        }

        // A command without target or session is answered with Error_UnableToProcessDocument.
        Element unheld = server.executeCommand(new SAXBuilder().build(new StringReader("<command name='hyetograph_surface_creation'/>")))
                .getRootElement();
        assertEquals(IMetVueConstants$ErrorCodes.Error_UnableToProcessDocument.name(), unheld.getAttributeValue(MetVueServer.CODE));
    }

    @Test
    void textThatIsNoXmlIsNotParsed() throws Exception {
        // The String overload answers with XML text even when the input cannot be parsed, and the
        // code says so.
        Element answer = new SAXBuilder().build(new StringReader(server.executeCommand("not xml"))).getRootElement();
        assertEquals(IMetVueConstants$ErrorCodes.Error_UnableToParseDocument.name(), answer.getAttributeValue(MetVueServer.CODE));
    }
}
