/*
 * Carries out remote XML commands on the Swing event thread and answers them as XML. The string
 * form of executeCommand parses with external entities and DTDs turned off, then hands the
 * document to the Document form. That form refuses every command until setReady(true), then runs
 * carryOut through a FutureTask and blocks until it finishes. carryOut starts from an OK answer
 * and dispatches on the command name; its helpers look up the session, map panel, editor and
 * arguments and throw when one is missing, and any such throw becomes an
 * Error_UnableToProcessDocument answer. start and stop share the static server and registry under
 * the class lock.
 */
package hec.metvue.nb;

import hec.metvue.client.interfaces.IMetVueConstants$CommandTarget;
import hec.metvue.client.interfaces.IMetVueConstants$ErrorCodes;
import hec.metvue.client.interfaces.IMetVueServer;
import hec.metvue.client.interfaces.MetVueUtil;
import hec.metvue.base.tin.spatialUtil.AddTin;
import hec.metvue.base.tin.spatialUtil.CalRad;
import hec.metvue.base.tin.spatialUtil.CalRadStatistics;
import hec.metvue.base.tin.spatialUtil.TriangulateTin;
import hec.metvue.base.tin.util.TinProjectionSettings;
import hec.metvue.base.tin.util.TinWriteSettings;
import hec.metvue.gui.dialogs.filesavers.provider.SaveTinPanel;
import hec.metvue.gui.dialogs.filesavers.provider.SaveTinProjectionPanel;
import hec.metvue.gui.dialogs.tineditors.ModifyZValuesDialog;
import hec.metvue.gui.prefs.coordinates.PrefsCoordinateSystemDefinition;
import hec.metvue.gui.prefs.workspace.WorkspaceFactory;
import hec.metvue.gui.prefs.workspace.WorkstationManager;
import hec.metvue.nb.actions.OpenProjectAction;
import hec.metvue.nb.topcomponents.WorkstationTreeViewTopComponent;
import hec.metvue.nb.ui.MapPanel;
import hec.metvue.util.edit.TinEditor;
import hec.metvue.util.geo.io.VectorDataFactory;
import hec.metvue.util.interfaces.IXYPoint;
import hec.metvue.util.interfaces.coordinate.ICoordinateSystemDefinition;
import hec.metvue.util.interfaces.prefs.ICommonWorkspaceSettings;
import hec.metvue.util.interfaces.prefs.IMapPanelSettings;
import hec.metvue.util.interfaces.prefs.IWorkSession;
import hec.metvue.util.interfaces.shp.IVectorDataReader;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.interfaces.tin.ITINPoint;
import hec.metvue.util.interfaces.tin.ITINProvider;
import hec.metvue.util.util.ErrorMessage;

import java.awt.EventQueue;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.RMIServerSocketFactory;
import java.rmi.server.UnicastRemoteObject;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.Preferences;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.XMLOutputter;
import org.openide.LifecycleManager;
import org.openide.modules.ModuleInfo;
import org.openide.modules.Modules;
import org.openide.windows.TopComponent;

/**
 * The desktop program's remote-control server (010's IMetVueServer), bound in an RMI registry on
 * this machine's loopback address. A command is a document whose root element {@code command}
 * has the attributes {@code name} (one of MetVueUtil's commands) and {@code target} (App, Session
 * or MapPanel) and holds its arguments as children named by MetVueUtil ({@code session} and
 * {@code mappanel} name the session and map panel; the first one where none is named). The answer's
 * root {@code MetVue} has the attributes {@code command} and {@code code} (an ErrorCodes value), a
 * {@code description} on error and what the command returns. Each command runs on the event thread
 * through the classes the program's menus use.
 */
public class MetVueServer implements IMetVueServer {

    private static final Logger LOG = Logger.getLogger(MetVueServer.class.getName());
    /** The attributes of a command's and an answer's root beside MetVueUtil.NAME. */
    public static final String TARGET = "target";
    /**
     * setMapFiles overwrites this attribute with Error when some files fail.
     */
    public static final String CODE = "code";
    /** The commands whose engine the sources don't hold. */
    static final List<String> NOT_HELD = List.of(MetVueUtil.HYETOGRAPH_SURFACE_CREATION, MetVueUtil.SAVE_HYETOGRAPHS_COMMAND,
            MetVueUtil.TEMPORAL_TRANSFORM_DIALOG, MetVueUtil.REGULARIZE_DATA_TIMESTEP, MetVueUtil.ANIMATE,
            MetVueUtil.PRINT_IMAGE_COMMAND, MetVueUtil.PRINT_TIN_IMAGE, MetVueUtil.GET_COMPOSITE_IMAGE_INFO_COMMAND,
            MetVueUtil.GET_BASE_IMAGE_INFO_COMMAND, MetVueUtil.APPLICATION_CONTROL_COMMAND, MetVueUtil.SESSION_CONTROL_COMMAND,
            MetVueUtil.OPEN_PROJECT_DIALOG_FOR_IMPORT_COMMAND, MetVueUtil.SHOW_PROPERTIES_DIALOG, MetVueUtil.COPY_PROJECT_AND_MAPS,
            MetVueUtil.CLEANUP_COMPUTE_RESOURCES);

    /**
     * Written only by start and stop and read by getServer, all synchronized on the class.
     */
    private static MetVueServer server;
    private static Registry registry;
    /**
     * Written from the UI-ready callback and read on RMI call threads, hence volatile.
     */
    private volatile boolean ready;

    /** The server the program exports (null while it is not bound). */
    public static synchronized MetVueServer getServer() {
        return server;
    }

    /**
     * Exports one server object and binds it under METVUESERVICENAME in a registry on port
     * METVUERMIPORT, both listening on the loopback address only.
     */
    public static synchronized void start() throws Exception {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        // The hostname property is set only when unset, so the stubs handed out name the loopback
        // address; a value set beforehand wins.
        if (System.getProperty("java.rmi.server.hostname") == null) {
            System.setProperty("java.rmi.server.hostname", loopback.getHostAddress());
        }
        // The registry and the exported object share this factory, so every server socket binds to
        // the loopback address; a backlog of 0 means the default.
        RMIServerSocketFactory sockets = port -> new ServerSocket(port, 0, loopback);
        server = new MetVueServer();
        // createRegistry throws if the port is already taken, and Installer logs that exception.
        registry = LocateRegistry.createRegistry(METVUERMIPORT, null, sockets);
        // Port 0 lets the object listen on an anonymous port; rebind replaces any earlier binding
        // under the name.
        registry.rebind(METVUESERVICENAME, UnicastRemoteObject.exportObject(server, 0, null, sockets));
        LOG.log(Level.INFO, "{0} bound at {1}", new Object[]{METVUESERVICENAME, loopback.getHostAddress() + ":" + METVUERMIPORT});
    }

    /** Unbinds and unexports the server and its registry. */
    public static synchronized void stop() {
        // Does nothing if start never succeeded in setting the server, or if stop already ran.
        if (server == null) {
            return;
        }
        try {
            // The name is unbound before anything is unexported; forced unexport drops calls still
            // in progress.
            registry.unbind(METVUESERVICENAME);
            UnicastRemoteObject.unexportObject(server, true);
            UnicastRemoteObject.unexportObject(registry, true);
            LOG.log(Level.INFO, "{0} unbound", METVUESERVICENAME);
        } catch (Exception e) {
            LOG.log(Level.WARNING, "The server could not be unbound", e);
        }
        // Cleared even when unbinding failed, so getServer reports the server as unbound.
        server = null;
    }

    /** Commands are answered once the workstation is up. */
    public void setReady(boolean ready) {
        this.ready = ready;
    }

    @Override
    public String executeCommand(String commandXML) {
        Document doc;
        try {
            // A parse failure answers with no command attribute, the code
            // Error_UnableToParseDocument and the parser's message as the description.
            doc = builder().build(new StringReader(commandXML));
        } catch (Exception e) {
            return new XMLOutputter().outputString(answer(null, IMetVueConstants$ErrorCodes.Error_UnableToParseDocument, e.getMessage()));
        }
        return new XMLOutputter().outputString(executeCommand(doc));
    }

    @Override
    public Document executeCommand(Document doc) {
        Element command = doc.getRootElement();
        // The name is read before the readiness check so that even a refusal names the command.
        String name = command.getAttributeValue(MetVueUtil.NAME);
        if (!ready) {
            return answer(name, IMetVueConstants$ErrorCodes.Error_AppNotReady, "The workstation is not up yet.");
        }
        // On the event thread the task runs inline and get returns at once. From any other thread
        // it is queued and this RMI thread blocks until it has run, because the event thread must
        // never wait on a task queued behind itself.
        FutureTask<Document> task = new FutureTask<>(() -> carryOut(name, command));
        if (EventQueue.isDispatchThread()) {
            task.run();
        } else {
            EventQueue.invokeLater(task);
        }
        try {
            return task.get();
        } catch (ExecutionException | InterruptedException e) {
            // The callable's own exception is unwrapped. String.valueOf turns a missing message
            // into the text "null".
            Throwable cause = e.getCause() == null ? e : e.getCause();
            LOG.log(Level.WARNING, "Command " + name + " failed", cause);
            return answer(name, IMetVueConstants$ErrorCodes.Error_UnableToProcessDocument, String.valueOf(cause.getMessage()));
        }
    }

    /**
     * With no name the command attribute is left out, and with no description there is no
     * description child.
     */
    private static Document answer(String name, IMetVueConstants$ErrorCodes code, String description) {
        Element root = new Element(MetVueUtil.METVUE);
        if (name != null) {
            root.setAttribute(MetVueUtil.COMMAND, name);
        }
        root.setAttribute(CODE, code.name());
        if (description != null) {
            root.addContent(new Element(MetVueUtil.DESCRIPTION).setText(description));
        }
        return new Document(root);
    }

    /** A parser that neither loads external DTDs nor resolves external entities. */
    private static SAXBuilder builder() {
        SAXBuilder builder = new SAXBuilder();
        builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        return builder;
    }

    private static Element text(String name, Object value) {
        // String.valueOf writes a null value as the text "null".
        return new Element(name).setText(String.valueOf(value));
    }

    private Document carryOut(String name, Element c) throws Exception {
        // The answer starts as OK and cases add children to it; a throw anywhere replaces it with
        // an error answer in executeCommand.
        Document answer = answer(name, IMetVueConstants$ErrorCodes.OK, null);
        Element out = answer.getRootElement();
        WorkstationManager wm = WorkstationManager.getWorkstationManager();
        String target = c.getAttributeValue(TARGET);
        // With no target the level is MapPanel. A target that is not a CommandTarget constant
        // makes valueOf throw, which fails the command.
        IMetVueConstants$CommandTarget level = target == null ? IMetVueConstants$CommandTarget.MapPanel
                : IMetVueConstants$CommandTarget.valueOf(target);
        // A missing name is switched on as "" and so reaches the default case.
        switch (name == null ? "" : name) {
            case MetVueUtil.VERSION_COMMAND:
                out.addContent(text(MetVueUtil.VALUE, version()));
                break;
            case MetVueUtil.SHUTDOWN_COMMAND:
                // Exit runs on its own thread so that carryOut returns and the OK answer goes back
                // without waiting on it.
                new Thread(() -> LifecycleManager.getDefault().exit()).start();
                break;
            case MetVueUtil.OPEN_SESSION_COMMAND: {
                String sessionName = c.getChildTextTrim(MetVueUtil.SESSION);
                // With no session child, find returns the first session, so CREATEDNEW is true
                // only when nothing matched and a session was created under the given name.
                IWorkSession session = find(wm.getWorkSessions(), sessionName);
                out.addContent(text(MetVueUtil.CREATEDNEW, session == null));
                if (session == null) {
                    wm.addWorkSession(WorkspaceFactory.createWorkSession(wm, sessionName, new ArrayList<>()));
                }
                WorkstationTreeViewTopComponent.getDefault().refresh();
                break;
            }
            case MetVueUtil.ACTIVATE_SESSION_COMMAND: {
                IWorkSession session = session(c);
                for (IWorkSession other : wm.getWorkSessions()) {
                    // Exactly the named session ends up active; every other session is made
                    // inactive.
                    other.setActive(other == session);
                }
                break;
            }
            case MetVueUtil.CLOSE_SESSION_COMMAND: {
                IWorkSession session = session(c);
                // The session's map windows are closed before the session is removed.
                for (IMapPanelSettings panel : session.getMapPanels()) {
                    closeWindow(panel);
                }
                wm.removeWorkSession(session);
                WorkstationTreeViewTopComponent.getDefault().refresh();
                break;
            }
            case MetVueUtil.OPEN_MAPPANEL_COMMAND: {
                IWorkSession session = session(c);
                String panelName = c.getChildTextTrim(MetVueUtil.MAPPANEL);
                // An existing panel is reused, and CREATEDNEW reports whether one had to be made;
                // either way its window is opened.
                IMapPanelSettings panel = find(session.getMapPanels(), panelName);
                out.addContent(text(MetVueUtil.CREATEDNEW, panel == null));
                if (panel == null) {
                    panel = WorkspaceFactory.createMapPanel(session, panelName, new ArrayList<>());
                    session.addMapPanel(panel);
                    WorkstationTreeViewTopComponent.getDefault().refresh();
                }
                MapPanel.findMapPanel(panel).openInEditorArea();
                break;
            }
            case MetVueUtil.ACTIVATE_MAPPANEL_COMMAND:
                MapPanel.findMapPanel(mapPanel(c)).openInEditorArea();
                break;
            case MetVueUtil.CLOSE_MAPPANEL_COMMAND: {
                IMapPanelSettings panel = mapPanel(c);
                closeWindow(panel);
                ((IWorkSession) panel.getParent()).removeMapPanel(panel);
                WorkstationTreeViewTopComponent.getDefault().refresh();
                break;
            }
            case MetVueUtil.SET_MAP_FILES_COMMAND:
            case MetVueUtil.SET_POLYGON_FILES_COMMAND:
                // Both commands share one path, and the flag tells them apart by name.
                setMapFiles(c, level, name.equals(MetVueUtil.SET_POLYGON_FILES_COMMAND), out);
                break;
            case MetVueUtil.GET_POLYGON_FILE_PATHNAMES:
                // The basin-average maps of the level named by target.
                for (IVectorDataReader map : level(c, level).getBasinAverageBordersAndLayers()) {
                    out.addContent(text(MetVueUtil.FILENAME, map.getMapIdentifier()));
                }
                break;
            case MetVueUtil.GET_MAPS_COMMAND:
            case MetVueUtil.GET_BASIN_AVG_MAPS_COMMAND:
                maps(level(c, level), out);
                break;
            case MetVueUtil.GET_POLYGON_COLUMN_INFO:
                for (IVectorDataReader map : level(c, level).getBasinAverageBordersAndLayers()) {
                    // One map element per basin-average map, holding one key per column of every
                    // layer, with the layers flattened together.
                    Element columns = new Element(MetVueUtil.MAP).setAttribute(MetVueUtil.NAME, map.getMapName());
                    for (int layer = 0; layer < map.getLayerCount(); layer++) {
                        for (String column : map.getMetadataNamesForLayer(layer)) {
                            columns.addContent(text(MetVueUtil.KEY, column));
                        }
                    }
                    out.addContent(columns);
                }
                break;
            case MetVueUtil.SET_TIN_FILES_COMMAND: {
                // TINFILES is required and holds one path, which is read into the panel's window
                // and described.
                ITINGrid grid = MapPanel.findMapPanel(mapPanel(c)).readGrid(new File(argument(c, MetVueUtil.TINFILES)));
                tinInfo(grid, out);
                break;
            }
            case MetVueUtil.ADD_CONSTANT_TO_TIN_COMMAND:
                editor(c).addConstantZValueToTin(number(c, MetVueUtil.VALUE));
                break;
            case MetVueUtil.MULTIPLY_TIN_BY_CONSTANT_COMMAND:
                editor(c).scaleTinZValues(number(c, MetVueUtil.VALUE));
                break;
            case MetVueUtil.MODIFY_Z_VALUES_COMMAND:
                // The ACTION text must be the name of an Operation constant, or valueOf throws and
                // the command fails.
                ModifyZValuesDialog.modifyZValues(editor(c), ModifyZValuesDialog.Operation.valueOf(c.getChildTextTrim(MetVueUtil.ACTION)),
                        number(c, MetVueUtil.VALUE), MapPanel.findMapPanel(mapPanel(c)).getCoordinateConverter());
                break;
            case MetVueUtil.ROTATE_TIN: {
                MapPanel panel = MapPanel.findMapPanel(mapPanel(c));
                // LOCATION is given as "x,y"; without it the TIN rotates about the centre of its
                // points. The angle is in degrees.
                double[] pivot = c.getChild(MetVueUtil.LOCATION) != null ? numbers(c.getChildTextTrim(MetVueUtil.LOCATION))
                        : centre(panel);
                editor(c).rotateTinOnXYPlane(pivot[0], pivot[1], number(c, MetVueUtil.ROTATION), TinEditor.RotationUnits.degrees,
                        panel.getCoordinateConverter());
                break;
            }
            case MetVueUtil.TRANSLATE_TIN:
                editor(c).translateTinOnXYPlane(number(c, MetVueUtil.XDISTANCE), number(c, MetVueUtil.YDISTANCE),
                        MapPanel.findMapPanel(mapPanel(c)).getCoordinateConverter());
                break;
            case MetVueUtil.UNDO_EDIT:
                // The result of the rollback is returned as the value.
                out.addContent(text(MetVueUtil.VALUE, editor(c).rollback(true)));
                break;
            case MetVueUtil.REDO_EDIT:
                out.addContent(text(MetVueUtil.VALUE, editor(c).rollforward(true)));
                break;
            case MetVueUtil.CAN_UNDO_EDIT:
                out.addContent(text(MetVueUtil.VALUE, editor(c).canRollback()));
                break;
            case MetVueUtil.CAN_REDO_EDIT:
                out.addContent(text(MetVueUtil.VALUE, editor(c).canRollforward()));
                break;
            case MetVueUtil.SAVE_TIN_DATA_COMMAND:
            case MetVueUtil.SAVE_TIN_AS_GRID_COMMAND:
                save(c, name.equals(MetVueUtil.SAVE_TIN_AS_GRID_COMMAND), out);
                break;
            case MetVueUtil.GET_WRITE_SETTINGS: {
                // The keys of the provider's write settings, under "write" and then the provider's
                // name, are listed with their values as attributes.
                Preferences node = MapPanel.findMapPanel(mapPanel(c)).getTinProviderManager().getNode().node("write")
                        .node(c.getChildTextTrim(MetVueUtil.PROVIDER));
                for (String key : node.keys()) {
                    out.addContent(new Element(MetVueUtil.ENTRY).setAttribute(MetVueUtil.KEY, key)
                            .setAttribute(MetVueUtil.VALUE, node.get(key, "")));
                }
                break;
            }
            case MetVueUtil.SAVE_AS_IMAGE_COMMAND: {
                File file = new File(argument(c, MetVueUtil.FILENAME));
                // The image format is the text after the last dot: "map.png" gives "png", and a
                // name with no dot is used whole. ImageIO.write returns false when no writer
                // handles that format, which fails the command.
                String type = file.getName().substring(file.getName().lastIndexOf('.') + 1);
                if (!ImageIO.write(MapPanel.findMapPanel(mapPanel(c)).getPicture(), type, file)) {
                    throw new Exception("No image writer for " + type);
                }
                out.addContent(text(MetVueUtil.FILENAME, file));
                break;
            }
            case MetVueUtil.GET_SESSION_AND_MAP_INFO_COMMAND:
                // The project file and the workstation's own maps come first, then each session
                // with its maps and its map panels' maps.
                out.addContent(text(MetVueUtil.METVUEPROJECTFILE, wm.getPreferencesFile()));
                maps(wm, out);
                Element sessions = new Element(MetVueUtil.SESSIONS);
                for (IWorkSession session : wm.getWorkSessions()) {
                    Element s = new Element(MetVueUtil.SESSION).setAttribute(MetVueUtil.NAME, session.getName())
                            .setAttribute(MetVueUtil.ACTIVE, String.valueOf(session.isActive()));
                    maps(session, s);
                    Element panels = new Element(MetVueUtil.MAPPANELS);
                    for (IMapPanelSettings panel : session.getMapPanels()) {
                        panels.addContent(maps(panel, new Element(MetVueUtil.MAPPANEL).setAttribute(MetVueUtil.NAME, panel.getName())));
                    }
                    sessions.addContent(s.addContent(panels));
                }
                out.addContent(sessions);
                break;
            case MetVueUtil.GET_MAP_PANEL_INFO: {
                MapPanel panel = MapPanel.findMapPanel(mapPanel(c));
                // The root itself takes the panel's name; ISEDITED reports whether the TIN's
                // editor has edits to roll back.
                out.setAttribute(MetVueUtil.NAME, panel.getName());
                maps(panel.getMapPanelSettings(), out);
                if (panel.getTinGrid() != null) {
                    tinInfo(panel.getTinGrid(), out);
                    out.addContent(text(MetVueUtil.ISEDITED, panel.getTinEditor().canRollback()));
                }
                // The scale is added only when computeScaling returns true.
                if (panel.getMapScale().computeScaling()) {
                    MetVueUtil.addMapScaleToDoc(out, panel.getMapScale());
                }
                break;
            }
            case MetVueUtil.GET_APPLICATION_INFO_COMMAND:
                out.addContent(text(MetVueUtil.VALUE, version()));
                out.addContent(text(MetVueUtil.METVUEPROJECTFILE, wm.getPreferencesFile()));
                out.addContent(text(MetVueUtil.DIRECTORY, wm.getProjectDirectory()));
                out.addContent(text(MetVueUtil.TEMP_DIR, wm.getTempfilesLocation()));
                break;
            case MetVueUtil.GET_AVAILABLE_WRITE_PROVIDERS:
                // Every provider that can write, as the Save TIN dialog lists them with no grid
                // given.
                for (ITINProvider provider : SaveTinPanel.writingProviders(null)) {
                    out.addContent(text(MetVueUtil.PROVIDER, provider.getProviderName()));
                }
                break;
            case MetVueUtil.GET_AVAILABLE_PROJECTIONS:
                for (ICoordinateSystemDefinition definition : wm.getCoordinateSystemManager().getCoordinateSystemDefinitions().values()) {
                    out.addContent(new Element(MetVueUtil.PROJECTIONOBJECT).setAttribute(MetVueUtil.PRJNAME, definition.getName())
                            .addContent(text(MetVueUtil.WKT, definition.getWkt())));
                }
                break;
            case MetVueUtil.CALIBRATE_RADAR_IMAGE: {
                ITINGrid truth = named(c, MetVueUtil.GROUNDTRUTHTINMAPPANEL).getTinGrid();
                ITINGrid radar = named(c, MetVueUtil.UNCALIBRATEDTINMAPPANEL).getTinGrid();
                for (ITINGrid grid : List.of(truth, radar)) {
                    // Both grids are triangulated first where needed. Without a VALUE child the
                    // calibration passes 3.0, and the difference panel is optional.
                    if (!grid.areTrianglesMade()) {
                        grid.triangulate(false, null, new AtomicBoolean());
                    }
                }
                CalRadStatistics result = new CalRad().calibrate(truth, radar,
                        session(c).getRadarCalibrationToolSettings().isOutsideUmbrellaToMissing(),
                        c.getChild(MetVueUtil.VALUE) == null ? 3.0 : number(c, MetVueUtil.VALUE), new AtomicBoolean());
                named(c, MetVueUtil.CALIBRATEDTINMAPPANEL).getTinProviderManager().setTinGrid(result.adjustedGrid);
                if (c.getChild(MetVueUtil.DIFFMAPPANEL) != null) {
                    named(c, MetVueUtil.DIFFMAPPANEL).getTinProviderManager().setTinGrid(result.deltaGrid);
                }
                tinInfo(result.adjustedGrid, out);
                break;
            }
            case MetVueUtil.CONVERT_GAGES_TO_TIN_COMMAND:
            case MetVueUtil.REAGGREGATE_TINS: {
                File output = new File(c.getChildTextTrim(MetVueUtil.OUTPUT));
                // The old output is deleted first, so the isFile check below can only pass if this
                // run wrote the file.
                output.delete();
                // The tools get command-line pairs: for example, two TINFILES children give
                // "-outFile o -inFile a -inFile b", six arguments.
                List<String> args = new ArrayList<>(List.of("-outFile", output.getPath()));
                for (Element input : c.getChildren(MetVueUtil.TINFILES)) {
                    args.addAll(List.of("-inFile", input.getTextTrim()));
                }
                if (name.equals(MetVueUtil.CONVERT_GAGES_TO_TIN_COMMAND)) {
                    TriangulateTin.main(args.toArray(new String[0]));
                } else {
                    AddTin.main(args.toArray(new String[0]));
                }
                if (!output.isFile()) {
                    throw new Exception(output + " was not written (the log tells why).");
                }
                // The new file is read into the command's map panel, and that grid is what gets
                // described.
                tinInfo(MapPanel.findMapPanel(mapPanel(c)).readGrid(output), out);
                break;
            }
            case MetVueUtil.ADD_EDIT_AVAILABLE_PROJECTIONS: {
                Map<String, ICoordinateSystemDefinition> definitions = new HashMap<>();
                for (Element projection : c.getChildren(MetVueUtil.PROJECTIONOBJECT)) {
                    String prjName = projection.getAttributeValue(MetVueUtil.PRJNAME);
                    // The command's projections are handed over as one map keyed by name, so a
                    // repeated name keeps the last; the list is then saved.
                    definitions.put(prjName, new PrefsCoordinateSystemDefinition(prjName, projection.getChildTextTrim(MetVueUtil.WKT), Double.NaN));
                }
                wm.getCoordinateSystemManager().setCustomCoordinateSystems(definitions);
                wm.getCoordinateSystemManager().saveSettings();
                break;
            }
            case MetVueUtil.OPEN_PROJECT_FILE_COMMAND: {
                File file = new File(argument(c, MetVueUtil.METVUEPROJECTFILE));
                // A project that fails to open fails the command; otherwise the selected map panel
                // is opened.
                if (!OpenProjectAction.openProject(file)) {
                    throw new Exception("Unable to open project " + file);
                }
                WorkstationTreeViewTopComponent.getDefault().openSelectedMapPanel();
                break;
            }
            default:
                // Unknown and listed names both answer Error_UnableToProcessDocument, each with
                // its own wording.
                return answer(name, IMetVueConstants$ErrorCodes.Error_UnableToProcessDocument, NOT_HELD.contains(name)
                        ? "The program holds no engine for " + name : "Unknown command: " + name);
        }
        return answer;
    }

    private static String version() {
        // This is the implementation version of the module that owns this class, or null when no
        // module owns it.
        ModuleInfo module = Modules.getDefault().ownerOf(MetVueServer.class);
        return module == null ? null : module.getImplementationVersion();
    }

    private static <T extends ICommonWorkspaceSettings> T find(List<T> levels, String name) {
        for (T level : levels) {
            // A null name matches the first element. Otherwise the first element with an equal
            // name is returned; no match, or an empty list, gives null.
            if (name == null || level.getName().equals(name)) {
                return level;
            }
        }
        return null;
    }

    /** The session named by the command (the first one where none is named). */
    private static IWorkSession session(Element c) throws Exception {
        String name = c.getChildTextTrim(MetVueUtil.SESSION);
        IWorkSession session = find(WorkstationManager.getWorkstationManager().getWorkSessions(), name);
        if (session == null) {
            throw new Exception("No session " + name);
        }
        return session;
    }

    /** The map panel named by the command in its session (the first one where none is named). */
    private static IMapPanelSettings mapPanel(Element c) throws Exception {
        String name = c.getChildTextTrim(MetVueUtil.MAPPANEL);
        IMapPanelSettings panel = find(session(c).getMapPanels(), name);
        if (panel == null) {
            throw new Exception("No map panel " + name);
        }
        return panel;
    }

    /** The map window of the map panel of the session that the command's child of that name names. */
    private static MapPanel named(Element c, String child) throws Exception {
        String name = c.getChildTextTrim(child);
        // Unlike mapPanel, a missing child here is an error rather than a choice of the first
        // panel.
        IMapPanelSettings panel = name == null ? null : find(session(c).getMapPanels(), name);
        if (panel == null) {
            throw new Exception("No map panel " + name + " (" + child + ")");
        }
        return MapPanel.findMapPanel(panel);
    }

    /** The level of the workstation the target names. */
    private static ICommonWorkspaceSettings level(Element c, IMetVueConstants$CommandTarget target) throws Exception {
        // App means the workstation manager itself, Session means the named session, and anything
        // else means the named map panel.
        return target == IMetVueConstants$CommandTarget.App ? WorkstationManager.getWorkstationManager()
                : target == IMetVueConstants$CommandTarget.Session ? session(c) : mapPanel(c);
    }

    /** The editor of the map panel's TIN. */
    private static TinEditor editor(Element c) throws Exception {
        TinEditor editor = MapPanel.findMapPanel(mapPanel(c)).getTinEditor();
        // The editor is null while the panel shows no TIN.
        if (editor == null) {
            throw new Exception("The map panel shows no TIN.");
        }
        return editor;
    }

    private static double number(Element c, String child) throws Exception {
        // Text that is not a number makes parseDouble throw, which fails the command.
        return Double.parseDouble(argument(c, child));
    }

    /** The text of the command's child of that name; a command without it fails naming it. */
    private static String argument(Element c, String child) throws Exception {
        String text = c.getChildTextTrim(child);
        if (text == null) {
            throw new Exception("The command has no " + child);
        }
        return text;
    }

    private static double[] numbers(String text) {
        String[] parts = text.split(",");
        // Only the first two comma-separated parts are used, so "10.5, 20" gives {10.5, 20.0};
        // text with fewer than two parts throws.
        return new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
    }

    /** The centre of the TIN's points in the map's coordinates. */
    private static double[] centre(MapPanel panel) {
        // The box starts inverted; with no points it stays that way, and the centre works out to
        // (MAX + -MAX)/2 = 0, so the pivot is (0, 0).
        double[] box = {Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE};
        for (ITINPoint p : panel.getTinGrid().getTinPoints()) {
            IXYPoint xy = p.getXY(panel.getCoordinateConverter());
            box = new double[]{Math.min(box[0], xy.getX()), Math.min(box[1], xy.getY()), Math.max(box[2], xy.getX()), Math.max(box[3], xy.getY())};
        }
        return new double[]{(box[0] + box[2]) / 2, (box[1] + box[3]) / 2};
    }

    private static void closeWindow(IMapPanelSettings settings) {
        // Every open map window showing these very settings is closed, matched by identity.
        for (TopComponent tc : TopComponent.getRegistry().getOpened()) {
            if (tc instanceof MapPanel && ((MapPanel) tc).getMapPanelSettings() == settings) {
                tc.close();
            }
        }
    }

    /** Adds the map files ({@code fileName} children) to the level, as Add Map does; polygon files as basin-average maps. */
    private static void setMapFiles(Element c, IMetVueConstants$CommandTarget target, boolean polygons, Element out) throws Exception {
        ICommonWorkspaceSettings level = level(c, target);
        List<IVectorDataReader> readers = new ArrayList<>();
        List<ErrorMessage> errors = new ArrayList<>();
        for (Element file : c.getChildren(MetVueUtil.FILENAME)) {
            // Each path is made canonical first. A file with no reader is recorded as an error,
            // and the other files are still added.
            IVectorDataReader reader = VectorDataFactory.getGeoDataProcessor(new File(file.getTextTrim()).getCanonicalPath());
            if (reader == null) {
                errors.add(new ErrorMessage(Level.SEVERE, file.getTextTrim() + " is not a valid shape file."));
            } else {
                readers.add(reader);
            }
        }
        if (polygons) {
            // Polygon files are appended to the level's existing basin-average maps, marked active
            // and basin-average, and listeners are told.
            List<IVectorDataReader> maps = new ArrayList<>(level.getBasinAverageBordersAndLayers());
            for (IVectorDataReader reader : readers) {
                reader.setActive(true);
                reader.setIsBasinAverage(true);
                maps.add(reader);
            }
            level.setBasinAverageBordersAndLayers(maps);
            level.fireBasinAverageBordersAndLayersPropertyChangedEvent();
        } else {
            MapPanel.addMaps(level, readers, errors);
        }
        WorkstationTreeViewTopComponent.getDefault().refresh();
        maps(level, out);
        // After a partial failure the added maps are still listed, but the code becomes Error with
        // up to 10 messages.
        if (!errors.isEmpty()) {
            out.setAttribute(CODE, IMetVueConstants$ErrorCodes.Error.name());
            out.addContent(text(MetVueUtil.DESCRIPTION, ErrorMessage.errorsToString(errors, 10)));
        }
    }

    /** The level's own maps and basin-average maps, under {@code maps}. */
    private static Element maps(ICommonWorkspaceSettings level, Element out) {
        Element maps = new Element(MetVueUtil.MAPS);
        for (IVectorDataReader map : level.getBordersAndLayers()) {
            maps.addContent(text(MetVueUtil.MAP, map.getMapName()));
        }
        for (IVectorDataReader map : level.getBasinAverageBordersAndLayers()) {
            maps.addContent(text(MetVueUtil.MAP, map.getMapName()).setAttribute(MetVueUtil.DATATYPE, "basinAverage"));
        }
        return out.addContent(maps);
    }

    /** The TIN's source, times (UTC), units, point count, value range and lat/lon extent. */
    private static void tinInfo(ITINGrid grid, Element out) {
        // Times are written in UTC in MetVueUtil's format, and a missing time gives empty text.
        SimpleDateFormat format = new SimpleDateFormat(MetVueUtil.FMT0TO23);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date start = grid.getTINMetaData().getImageBegTime();
        Date end = grid.getTINMetaData().getImageEndTime();
        // With no valid point the range stays infinite and is written as "Infinity" and
        // "-Infinity".
        double min = Double.POSITIVE_INFINITY;
        double max = Double.NEGATIVE_INFINITY;
        for (ITINPoint p : grid.getTinPoints()) {
            if (!Double.isNaN(p.getZ()) && !p.isDeleted()) {
                min = Math.min(min, p.getZ());
                max = Math.max(max, p.getZ());
            }
        }
        out.addContent(text(MetVueUtil.PATHNAME, grid.getTINMetaData().getStorageObject()));
        out.addContent(text(MetVueUtil.TINSTARTTIME, start == null ? "" : format.format(start)));
        out.addContent(text(MetVueUtil.TINENDTIME, end == null ? "" : format.format(end)));
        out.addContent(text(MetVueUtil.ZUNITS, grid.getTINMetaData().getZUnits()));
        out.addContent(text(MetVueUtil.NODE, grid.getTinPoints().size()));
        out.addContent(text(MetVueUtil.DATAMINVALUE, min));
        out.addContent(text(MetVueUtil.DATAMAXVALUE, max));
        out.addContent(text(MetVueUtil.REGIONEXTENTS, grid.getHullExtentLL()));
    }

    /**
     * Writes the map panel's TIN through the registered provider named (save_tin_data), or projects
     * it onto the provider's grid and writes that (save_tin__as_grid), with the provider's settings
     * as the project keeps them for Save TIN and Save TIN Projection; the command's
     * {@code entry key value} children are put into those settings first.
     */
    private static void save(Element c, boolean asGrid, Element out) throws Exception {
        MapPanel panel = MapPanel.findMapPanel(mapPanel(c));
        ITINGrid grid = panel.getTinGrid();
        if (grid == null) {
            throw new Exception("The map panel shows no TIN.");
        }
        String provider = c.getChildTextTrim(MetVueUtil.PROVIDER);
        // A missing provider name becomes a node called "null". The entries are stored before the
        // settings are read below, so they apply to this save.
        Preferences node = panel.getTinProviderManager().getNode().node(asGrid ? "projection" : "write").node(String.valueOf(provider));
        for (Element entry : c.getChildren(MetVueUtil.ENTRY)) {
            node.put(entry.getAttributeValue(MetVueUtil.KEY), entry.getAttributeValue(MetVueUtil.VALUE));
        }
        List<ErrorMessage> errors = new ArrayList<>();
        List<ITINIdentifier> written = new ArrayList<>();
        if (asGrid) {
            TinProjectionSettings settings = SaveTinProjectionPanel.getPreferredProjectionObject(panel.getTinProviderManager(), grid,
                    errors, provider, null);
            // The preferred settings count only when their provider's name equals the one asked
            // for exactly.
            if (settings != null && settings.provider.getProviderName().equals(provider)) {
                ITINIdentifier id = settings.project(grid, errors);
                if (id != null) {
                    written.add(id);
                }
            } else {
                errors.add(new ErrorMessage(Level.SEVERE, "No provider " + provider + " projects TINs."));
            }
        } else {
            TinWriteSettings settings = SaveTinPanel.getPreferredWriteObject(panel.getTinProviderManager(), grid,
                    panel.getTinEditor().getTinSpatialEditAccumulationResults(), errors, provider);
            if (settings != null && settings.provider.getProviderName().equals(provider)) {
                written = settings.write(grid, errors);
            } else {
                errors.add(new ErrorMessage(Level.SEVERE, "No provider " + provider + " writes TINs."));
            }
        }
        for (ITINIdentifier id : written) {
            out.addContent(text(MetVueUtil.OUTPUT, id));
        }
        // A save that wrote nothing fails, with up to 5 of the collected errors in its message.
        if (written.isEmpty()) {
            throw new Exception("Nothing written. " + ErrorMessage.errorsToString(errors, 5));
        }
    }

    /**
     * Reads the TIN file through the registered providers and paints it as a map window of the
     * session paramXml names (else the first) paints its TIN (palette, scale, contours), fitted to
     * an image of the {@code imageSize} ("width,height") that paramXml's root holds.
     */
    @Override
    public ImageIcon renderTinImage(String tinFile, String paramXml) {
        // Everything, parsing included, runs on the event thread, and the caller blocks on get.
        // Any failure gives a null icon and a warning in the log.
        FutureTask<BufferedImage> task = new FutureTask<>(() -> {
            Element params = builder().build(new StringReader(paramXml)).getRootElement();
            // The imageSize numbers are truncated: "800.7,600" gives an 800 by 600 image.
            double[] size = numbers(params.getChildTextTrim(MetVueUtil.IMAGESIZE));
            IWorkSession session = session(params);
            // A throwaway panel with a unique name is added to the session, and the finally block
            // deletes its settings even when reading the TIN fails.
            IMapPanelSettings settings = WorkspaceFactory.createMapPanel(session, "render" + System.nanoTime(), new ArrayList<>());
            try {
                MapPanel panel = new MapPanel(settings);
                panel.readGrid(new File(tinFile));
                return panel.getPicture((int) size[0], (int) size[1]);
            } finally {
                settings.deleteSettings();
            }
        });
        EventQueue.invokeLater(task);
        try {
            return new ImageIcon(task.get());
        } catch (Exception e) {
            LOG.log(Level.WARNING, "The TIN image could not be made", e);
            return null;
        }
    }
}
