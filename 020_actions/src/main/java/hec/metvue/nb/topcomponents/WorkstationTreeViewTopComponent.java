/*
 * Shows the open project's workstation as a Swing tree. The root holds the workstation manager,
 * its children the work sessions, their children the map panels, and each level also has its own
 * (not inherited) maps as leaves. refresh rebuilds the whole model from WorkstationManager and is
 * called after every change made here, after Save Project As and after map edits in a map window.
 * The toolbar buttons, Add Map and the map popup find their target through selectedLevel, which
 * walks up from the selected node to the nearest settings level. Map panels open in their MapPanel
 * window, found or made by MapPanel.findMapPanel.
 */
package hec.metvue.nb.topcomponents;

import hec.metvue.gui.dialogs.helpers.AddMap;
import hec.metvue.gui.dialogs.helpers.AddMapHelper;
import hec.metvue.gui.prefs.workspace.WorkspaceFactory;
import hec.metvue.gui.prefs.workspace.WorkstationManager;
import hec.metvue.nb.actions.ActionType;
import hec.metvue.nb.actions.MapLayerType;
import hec.metvue.nb.actions.MapModifyAction;
import hec.metvue.nb.ui.MapPanel;
import hec.metvue.util.interfaces.prefs.ICommonWorkspaceSettings;
import hec.metvue.util.interfaces.prefs.IMapPanelSettings;
import hec.metvue.util.interfaces.prefs.IWorkSession;
import hec.metvue.util.interfaces.shp.IVectorDataReader;
import hec.metvue.util.util.ErrorMessage;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.openide.windows.Mode;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * The workstation tree: the workstation of the open project, its work sessions, their map panels
 * and the maps of each level. A map panel opens in its map window on a double click; maps are
 * added to the selected level with Add Map and switched or removed from their popup menu.
 */
public class WorkstationTreeViewTopComponent extends TopComponent {

    private static final Logger LOG = Logger.getLogger(WorkstationTreeViewTopComponent.class.getName());
    private static WorkstationTreeViewTopComponent instance;

    /**
     * refresh replaces the root as a whole. The nodes' user objects are the manager, sessions,
     * panels or vector readers, and the renderer, the mouse handler and selectedLevel all decide
     * by their type.
     */
    private final DefaultTreeModel model = new DefaultTreeModel(new DefaultMutableTreeNode());
    private final JTree tree = new JTree(model);

    /** The one workstation tree of the program. */
    public static synchronized WorkstationTreeViewTopComponent getDefault() {
        if (instance == null) {
            instance = new WorkstationTreeViewTopComponent();
        }
        return instance;
    }

    private WorkstationTreeViewTopComponent() {
        setName("Workstation");
        setDisplayName("Workstation");
        setLayout(new BorderLayout());
        JToolBar toolBar = new JToolBar();
        toolBar.setFloatable(false);
        addButton(toolBar, "New Session", this::newSession);
        addButton(toolBar, "New Map Panel", this::newMapPanel);
        addButton(toolBar, "Open Map", this::openSelectedMapPanel);
        // Add Map is backed by SelectedNodeMaps, so the maps go to whatever level is selected when
        // its dialog finishes, not when the button was made.
        toolBar.add(new JButton(new AddMap(new SelectedNodeMaps(), "Add Map")));
        add(toolBar, BorderLayout.NORTH);
        tree.setCellRenderer(new NameRenderer());
        tree.addMouseListener(new TreeMouse());
        add(new JScrollPane(tree), BorderLayout.CENTER);
        refresh();
    }

    private static void addButton(JToolBar toolBar, String text, Runnable action) {
        JButton button = new JButton(text);
        button.addActionListener(e -> action.run());
        toolBar.add(button);
    }

    @Override
    public int getPersistenceType() {
        // The window system does not store this window between sessions; it is built again from
        // the project each time.
        return PERSISTENCE_NEVER;
    }

    @Override
    public void open() {
        Mode explorer = WindowManager.getDefault().findMode("explorer");
        // It is docked into the explorer mode only while it is not open. If that mode does not
        // exist, the window opens wherever the window system puts it.
        if (explorer != null && !isOpened()) {
            explorer.dockInto(this);
        }
        super.open();
    }

    /** Builds the tree again from the workstation of the open project. */
    public void refresh() {
        WorkstationManager wm = WorkstationManager.getWorkstationManager();
        File file = wm.getPreferencesFile();
        // The manager itself is the root's user object, so the renderer can show its file name and
        // selectedLevel can stop at it.
        DefaultMutableTreeNode root = new DefaultMutableTreeNode(wm);
        addMaps(root, wm);
        for (IWorkSession session : wm.getWorkSessions()) {
            DefaultMutableTreeNode sessionNode = new DefaultMutableTreeNode(session);
            addMaps(sessionNode, session);
            for (IMapPanelSettings panel : session.getMapPanels()) {
                DefaultMutableTreeNode panelNode = new DefaultMutableTreeNode(panel);
                addMaps(panelNode, panel);
                sessionNode.add(panelNode);
            }
            root.add(sessionNode);
        }
        model.setRoot(root);
        // getRowCount is read again on each pass and grows as rows expand, so the loop reaches
        // every row the expansions add and the whole tree ends up open down to the maps.
        for (int i = 0; i < tree.getRowCount(); i++) {
            tree.expandRow(i);
        }
        // The tab's tooltip shows the project file's full path, or nothing while the project has
        // no file.
        setToolTipText(file == null ? null : file.getPath());
    }

    /**
     * Inherited maps are skipped so that each map is listed only under the level that owns it. The
     * leaves are made with allowsChildren false.
     */
    private static void addMaps(DefaultMutableTreeNode node, ICommonWorkspaceSettings settings) {
        if (!settings.isBordersAndLayersInherited()) {
            for (IVectorDataReader reader : settings.getBordersAndLayers()) {
                node.add(new DefaultMutableTreeNode(reader, false));
            }
        }
    }

    /**
     * User object of the selected node, or null when nothing is selected.
     */
    private Object selected() {
        TreePath path = tree.getSelectionPath();
        return path == null ? null : ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
    }

    /** The level of the tree that is selected (the workstation when none is). */
    private ICommonWorkspaceSettings selectedLevel() {
        TreePath path = tree.getSelectionPath();
        // Example: with a map selected under a map panel, the map's reader is not a settings
        // level, so the loop steps to the parent node and returns the panel.
        for (; path != null; path = path.getParentPath()) {
            Object o = ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
            if (o instanceof ICommonWorkspaceSettings) {
                return (ICommonWorkspaceSettings) o;
            }
        }
        return WorkstationManager.getWorkstationManager();
    }

    private void newSession() {
        // The default name counts the existing sessions, for example "Session 3" when two exist.
        // Cancel (null) or a blank name does nothing, and the name is trimmed before use.
        String name = JOptionPane.showInputDialog(this, "Name of the new session:", "Session " + (WorkstationManager.getWorkstationManager().getWorkSessions().size() + 1));
        if (name != null && !name.isBlank()) {
            try {
                WorkstationManager wm = WorkstationManager.getWorkstationManager();
                wm.addWorkSession(WorkspaceFactory.createWorkSession(wm, name.trim(), new ArrayList<>()));
                refresh();
            } catch (Exception e) {
                JOptionPane.showMessageDialog(this, e.getMessage(), "New Session", JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    private void newMapPanel() {
        ICommonWorkspaceSettings level = selectedLevel();
        // A selected map panel, or a map under one, resolves to its parent session, and a selected
        // session is used as it is. The workstation level gives null, and the user is asked to
        // select a session.
        IWorkSession session = level instanceof IMapPanelSettings ? (IWorkSession) level.getParent()
                : level instanceof IWorkSession ? (IWorkSession) level : null;
        if (session == null) {
            JOptionPane.showMessageDialog(this, "Select the session the map panel belongs to.", "New Map Panel", JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        String name = JOptionPane.showInputDialog(this, "Name of the new map panel:", "Map " + (session.getMapPanels().size() + 1));
        if (name != null && !name.isBlank()) {
            try {
                IMapPanelSettings panel = WorkspaceFactory.createMapPanel(session, name.trim(), new ArrayList<>());
                session.addMapPanel(panel);
                refresh();
                // The tree is rebuilt first, then the new panel's window is made and docked in the
                // editor area.
                MapPanel.findMapPanel(panel).openInEditorArea();
            } catch (Exception e) {
                JOptionPane.showMessageDialog(this, e.getMessage(), "New Map Panel", JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /** Opens the map window of the selected map panel (the first panel when none is selected). */
    public MapPanel openSelectedMapPanel() {
        // A selected map under a panel also counts as that panel, because selectedLevel walks up
        // from the map.
        ICommonWorkspaceSettings level = selectedLevel();
        IMapPanelSettings panel = level instanceof IMapPanelSettings ? (IMapPanelSettings) level : null;
        for (IWorkSession session : WorkstationManager.getWorkstationManager().getWorkSessions()) {
            // Without a selected panel, the first panel of the first session that has any is
            // taken; once panel is set, later sessions leave it unchanged.
            if (panel == null && !session.getMapPanels().isEmpty()) {
                panel = session.getMapPanels().get(0);
            }
        }
        if (panel == null) {
            LOG.log(Level.INFO, "There is no map panel to open");
            return null;
        }
        MapPanel mapPanel = MapPanel.findMapPanel(panel);
        mapPanel.openInEditorArea();
        // The view is fitted to the panel's maps and grid each time, even when the window was
        // already open.
        mapPanel.zoomToFullExtent();
        return mapPanel;
    }

    /** Shows the names of the levels and maps. */
    private static final class NameRenderer extends DefaultTreeCellRenderer {

        @Override
        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
                boolean leaf, int row, boolean hasFocus) {
            // Only the text is replaced; the default renderer still draws the icons and the
            // selection colours. Example: an inactive map named "Rivers" shows as "Rivers
            // (inactive)", and the root shows "Workstation (project.xml)" once the project has a
            // file.
            Object o = ((DefaultMutableTreeNode) value).getUserObject();
            String text;
            if (o instanceof WorkstationManager) {
                File file = ((WorkstationManager) o).getPreferencesFile();
                text = "Workstation" + (file == null ? "" : " (" + file.getName() + ")");
            } else if (o instanceof ICommonWorkspaceSettings) {
                text = ((ICommonWorkspaceSettings) o).getName();
            } else if (o instanceof IVectorDataReader) {
                IVectorDataReader map = (IVectorDataReader) o;
                text = map.getMapName() + (map.isActive() ? "" : " (inactive)");
            } else {
                text = String.valueOf(o);
            }
            return super.getTreeCellRendererComponent(tree, text, sel, expanded, leaf, row, hasFocus);
        }
    }

    /** Double click opens a map panel; the popup of a map switches or removes it. */
    private final class TreeMouse extends MouseAdapter {

        @Override
        public void mouseClicked(MouseEvent e) {
            // The first click of the pair has already selected the node, so only a double click on
            // a map panel node opens it.
            if (e.getClickCount() == 2 && selected() instanceof IMapPanelSettings) {
                openSelectedMapPanel();
            }
        }

        @Override
        public void mousePressed(MouseEvent e) {
            // The popup is tried on both press and release, because which of the two is the popup
            // trigger depends on the platform; popup returns at once when the event is not the
            // trigger.
            popup(e);
        }

        @Override
        public void mouseReleased(MouseEvent e) {
            popup(e);
        }

        private void popup(MouseEvent e) {
            TreePath path = tree.getPathForLocation(e.getX(), e.getY());
            if (!e.isPopupTrigger() || path == null) {
                return;
            }
            // The clicked row is selected first so that selected() and selectedLevel() refer to it
            // and not to the previous selection.
            tree.setSelectionPath(path);
            if (selected() instanceof IVectorDataReader) {
                IVectorDataReader map = (IVectorDataReader) selected();
                JPopupMenu menu = new JPopupMenu();
                for (ActionType type : ActionType.values()) {
                    // One MapModifyAction for each ActionType, all acting on this map within the
                    // level that owns it.
                    MapModifyAction action = new MapModifyAction(type, MapLayerType.Both, selectedLevel(), map);
                    // The refresh is queued with invokeLater so it runs after the click has been
                    // fully handled, including the action's own work.
                    menu.add(action).addActionListener(ev -> SwingUtilities.invokeLater(() -> refresh()));
                }
                menu.show(tree, e.getX(), e.getY());
            }
        }
    }

    /** Add Map puts the maps on the selected level of the tree. */
    private final class SelectedNodeMaps implements AddMapHelper {

        /**
         * Folder chosen in the Add Map dialog; until one is chosen, the selected level's map files
         * location is offered.
         */
        private String location;

        @Override
        public Component getParentComponent() {
            return WorkstationTreeViewTopComponent.this;
        }

        @Override
        public String getFileSearchLocation() {
            return location != null ? location : selectedLevel().getMapFilesLocation();
        }

        @Override
        public void setFileSearchLocation(String location) {
            this.location = location;
        }

        @Override
        public String getUnzipLocation() {
            // Zip files are unzipped into the folder of the level selected when the dialog asks
            // for it.
            return selectedLevel().getZipFileUnzipLocation();
        }

        @Override
        public boolean isPurgeUnzippedContent() {
            // Unzipped content is kept, not purged.
            return false;
        }

        @Override
        public void removeExistingFiles(List<IVectorDataReader> readers, File[] selectedFiles, List<ErrorMessage> errors) {
            // The readers made by the dialog are added to the selected level through
            // MapPanel.addMaps, which puts a warning into errors for each map the level already
            // has.
            MapPanel.addMaps(selectedLevel(), readers, errors);
        }

        @Override
        public void handleMapEditCompleted() {
            // The tree is rebuilt once the dialog is done, so the new maps appear under their
            // level.
            refresh();
        }
    }
}
