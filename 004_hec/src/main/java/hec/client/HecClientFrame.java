/*
 * Builds the client's main window and routes its menu commands. createMenus wires menu items to
 * workspace, view and mode actions, addMode registers modes, and setMode swaps in the chosen
 * mode's menus, panel and tool bar. No workspace is held here: each command asks
 * ClientApp.Workspace() for the current one. The items in _workspaceItems are enabled only while a
 * workspace is open. Both Exit and the close box go through closeWorkspace, which must succeed
 * before the program exits.
 */
package hec.client;

import hec.io.Identifier;
import hec.map.MapPanel;
import hec.map.appInterface.MapApplicationFrame;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import rma.swing.RmaJFrame;
import rma.util.RMAIO;
import rma.util.logging.MarkingClassLogger;
import rma.util.logging.marking.WorkspaceLoadTimeLoggingMarker;

/**
 * The client's main window: menus, the current mode's tool bar and panel, the map and the messages. It opens a
 * workspace locally or from the server, switches modes and closes the workspace on exit.
 */
public class HecClientFrame extends RmaJFrame implements MapApplicationFrame {
    static final MarkingClassLogger WORKSPACE_LOAD_TIME_LOGGER =
            MarkingClassLogger.forMarkingClass(WorkspaceLoadTimeLoggingMarker.class);
    private static final Logger LOGGER = Logger.getLogger(HecClientFrame.class.getName());
    /** Icon sizes (pixels) of the small, medium and large tool bar settings. */
    private static final int[] ICON_SIZES = {16, 24, 32};

    final ClientApp _app;
    final JTextArea textAreaMessages = new JTextArea(5, 80);
    final JPanel _toolbarPanel = new JPanel(new BorderLayout());
    final JPanel _editorPanel = new JPanel(new BorderLayout());
    /**
     * Exactly one of these four stays checked, because createMenus puts them in one ButtonGroup;
     * setIconSize checks the one that matches its size.
     */
    JCheckBoxMenuItem cbmitemDefault = new JCheckBoxMenuItem("Default", true);
    JCheckBoxMenuItem cbmitemSmall = new JCheckBoxMenuItem("Small");
    JCheckBoxMenuItem cbmitemMedium = new JCheckBoxMenuItem("Medium");
    JCheckBoxMenuItem cbmitemLarge = new JCheckBoxMenuItem("Large");
    /**
     * Package visible; menuItemExit_Action sets it before the workspace is closed.
     */
    boolean _shuttingDown;
    private final MapPanel _mapPanel = new MapPanel();
    /**
     * One appender is reused by every printMessage call; each call sets its text and then queues
     * it on the event thread.
     */
    private final MessageAppender _messageAppender = new MessageAppender(this);
    private final List<ClientMode> _modes = new ArrayList<>();
    private final JMenuBar _menuBar = new JMenuBar();
    private final JMenu _modeMenu = new JMenu("Mode");
    private final JMenu _helpMenu = new JMenu("Help");
    /**
     * Items that need an open workspace; setMenusEnabled turns them all on or off together.
     */
    private final List<JMenuItem> _workspaceItems = new ArrayList<>();
    /**
     * -1 means no mode has been set yet. addMode makes it 0 when the first mode arrives, and from
     * then on it is always a valid index into _modes.
     */
    private int _currentMode = -1;
    /**
     * -1 keeps icons at their image size, while 0 to 2 index ICON_SIZES. setMode reapplies this
     * value so that a newly shown tool bar matches it.
     */
    private int _iconSize = -1;

    public HecClientFrame(ClientApp app) {
        super("Watershed Client");
        _app = app;
        // The frame never closes itself; ClosingListener decides, so the workspace is closed
        // first.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new ClosingListener());
        createMenus();
        textAreaMessages.setEditable(false);
        JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, _mapPanel, new JScrollPane(textAreaMessages));
        split.setResizeWeight(0.85);
        getContentPane().add(_toolbarPanel, BorderLayout.NORTH);
        getContentPane().add(_editorPanel, BorderLayout.WEST);
        getContentPane().add(split, BorderLayout.CENTER);
        // No workspace is open yet, so the workspace-only items start disabled.
        setMenusEnabled(false);
        setSize(1000, 750);
        try {
            // Routes the TERM signal to ShutdownSignalHandler. Where the platform has no such
            // signal, the Signal constructor throws IllegalArgumentException, which is logged at
            // FINE and otherwise ignored.
            sun.misc.Signal.handle(new sun.misc.Signal("TERM"), new ShutdownSignalHandler(this));
        } catch (IllegalArgumentException ex) {
            LOGGER.log(Level.FINE, "no TERM signal here", ex);
        }
    }

    /** Closes the workspace and exits when the window's close box is pressed. */
    private class ClosingListener extends WindowAdapter {
        @Override
        public void windowClosing(WindowEvent e) {
            // Passing null is fine because menuItemExit_Action never reads its event.
            menuItemExit_Action(null);
        }
    }

    /**
     * Creates the item, adds it to the menu and returns it, so that callers can keep it in
     * _workspaceItems.
     */
    private JMenuItem item(JMenu menu, String text, java.awt.event.ActionListener l) {
        JMenuItem mi = new JMenuItem(text);
        mi.addActionListener(l);
        menu.add(mi);
        return mi;
    }

    /**
     * The menu order matters. File, Mode and View are the first three menus, and setMode removes
     * everything after index 2 before appending the mode's Edit and Tools menus and then Help.
     * Help is therefore not in the bar until a mode has been set.
     */
    private void createMenus() {
        JMenu file = new JMenu("File");
        item(file, "New Local Workspace...", e -> newLocalWorkspace());
        item(file, "Open Local Workspace...", e -> openLocalWorkspace());
        item(file, "Open Server Workspace...", e -> openServerWorkspace());
        _workspaceItems.add(item(file, "Save Workspace", e -> saveWorkspace()));
        _workspaceItems.add(item(file, "Close Workspace", e -> closeWorkspace()));
        file.addSeparator();
        item(file, "Edit Password File...", e -> editPasswordFile());
        file.addSeparator();
        item(file, "Exit", this::menuItemExit_Action);
        _menuBar.add(file);
        item(_modeMenu, "Next Mode", new HecClientFrameNextModeListener(this));
        item(_modeMenu, "Previous Mode", new HecClientFramePrevModeListener(this));
        _workspaceItems.add(item(_modeMenu, "Refresh", new RefreshModeActionListener(this)));
        _modeMenu.addSeparator();
        _menuBar.add(_modeMenu);
        JMenu view = new JMenu("View");
        item(view, "Messages...", new MessagesDialogListener(this));
        item(view, "Find in Messages...", e -> findInMessages());
        item(view, "Messages Font...", e -> messagesFont());
        JMenu icons = new JMenu("Tool Bar Icons");
        // Grouping the four size items means checking one unchecks the others; a single
        // IconSizeItemListener handles all four.
        ButtonGroup group = new ButtonGroup();
        IconSizeItemListener sizes = new IconSizeItemListener(this);
        for (JCheckBoxMenuItem mi : new JCheckBoxMenuItem[] {cbmitemDefault, cbmitemSmall, cbmitemMedium, cbmitemLarge}) {
            group.add(mi);
            mi.addItemListener(sizes);
            icons.add(mi);
        }
        view.add(icons);
        view.addSeparator();
        _workspaceItems.add(item(view, "Text File...", e -> viewTextFile()));
        _workspaceItems.add(item(view, "Edit Text File...", e -> editTextFile()));
        _workspaceItems.add(item(view, "Edit Text File in a Dialog...", e -> editTextFileInDialog()));
        _workspaceItems.add(item(view, "Workspace Data Lists...", new ManagerInfoActionListener(this)));
        _workspaceItems.add(item(view, "Simulations...", e -> simulations()));
        item(view, "Client Properties...", new PropertiesActionListener(this));
        item(view, "Memory Monitor...", new MemoryMonitorActionListener(this));
        _menuBar.add(view);
        item(_helpMenu, "About...", e -> helpAbout());
        setJMenuBar(_menuBar);
    }

    /** Adds a mode; the first one added becomes current. */
    public void addMode(ClientMode mode) {
        // init is called before the mode is added to the list or shown.
        mode.init();
        _modes.add(mode);
        int index = _modes.size() - 1;
        // The lambda captures this mode's index, which stays valid because nothing in this class
        // removes a mode.
        item(_modeMenu, mode.getMenuName(), e -> setMode(index));
        if (_currentMode < 0) {
            setMode(index);
        }
    }

    /** Makes the mode with the index current: its menus, tool bar, panel and map tools show. */
    public void setMode(int index) {
        // An out-of-range index is ignored, and the current mode stays as it was.
        if (index < 0 || index >= _modes.size()) {
            return;
        }
        _currentMode = index;
        ClientMode mode = _modes.get(index);
        // Strips the previous mode's Edit and Tools menus and the Help menu, keeping File, Mode
        // and View at indexes 0 to 2.
        while (_menuBar.getMenuCount() > 3) {
            _menuBar.remove(3);
        }
        _menuBar.add(mode.getEditMenu());
        _menuBar.add(mode.getToolsMenu());
        _menuBar.add(_helpMenu);
        _editorPanel.removeAll();
        _editorPanel.add(mode.panel(), BorderLayout.CENTER);
        mode.updateFrameToolBar();
        // The mode's map tools go on the WEST side of the tool bar panel.
        _toolbarPanel.add(mode.mapTools(), BorderLayout.WEST);
        // Reapplies the current icon size to the newly shown tool bar buttons without saving it as
        // a preference.
        setIconSize(_iconSize, false);
        // The menu bar and the content changed in structure, so both are revalidated and the frame
        // is repainted before the title picks up the new mode.
        _menuBar.revalidate();
        getContentPane().validate();
        repaint();
        updateTitle();
    }

    public ClientMode getCurrentMode() {
        return _currentMode < 0 ? null : _modes.get(_currentMode);
    }

    public void nextMode() {
        if (!_modes.isEmpty()) {
            // Wraps around at the end: with three modes, current 2 goes to (2+1)%3 = 0.
            setMode((_currentMode + 1) % _modes.size());
        }
    }

    public void prevMode() {
        if (!_modes.isEmpty()) {
            // Adding the size before subtracting keeps the remainder non-negative: with three
            // modes, current 0 goes to (0+3-1)%3 = 2 rather than -1.
            setMode((_currentMode + _modes.size() - 1) % _modes.size());
        }
    }

    /** Asks for a text and selects it in the messages: from the start, or after the selection for Find Next. */
    public void findInMessages() {
        FindTextJDialog dialog = new FindTextJDialog(this, true);
        // The dialog is modal, so this call returns only after the dialog is hidden, with its text
        // and direction set.
        dialog.setVisible(true);
        String text = dialog.getSearchText();
        // A canceled dialog or an empty text searches nothing.
        if (dialog.isCanceled() || text.isEmpty()) {
            return;
        }
        String all = textAreaMessages.getText();
        // Without Match case both strings are lowered, so indexOf compares them regardless of
        // case.
        if (!dialog.isMatchCase()) {
            all = all.toLowerCase();
            text = text.toLowerCase();
        }
        // Direction 1 (Find Next) starts at the end of the current selection, so a repeated search
        // moves past the last match; any other direction starts at 0. For example, a selection
        // from 10 to 15 makes Find Next search from 15.
        int at = all.indexOf(text, dialog.getSearchDirection() == 1 ? textAreaMessages.getSelectionEnd() : 0);
        if (at < 0) {
            // The message quotes the text as it was typed, not the lowered copy.
            printMessage("\"" + dialog.getSearchText() + "\" not found in the messages");
        } else {
            // The text area takes the focus first so that the selection can be seen.
            textAreaMessages.requestFocusInWindow();
            textAreaMessages.select(at, at + text.length());
        }
    }

    /** Tells what the program is and where its workspace server is. */
    public void helpAbout() {
        String url;
        try {
            java.util.Properties s = hec.watershed.server.WatershedServer.settings();
            url = "rmi://" + s.getProperty("server.host") + ":" + s.getProperty("server.port") + "/"
                    + s.getProperty("server.name");
        } catch (java.io.IOException ex) {
            // When the settings cannot be read, the About dialog gets an empty address.
            url = "";
        }
        AboutDialog dialog = new AboutDialog(this, url);
        dialog.setLocationRelativeTo(this);
        dialog.setVisible(true);
    }

    /** Shows the heap's use. */
    public void memoryMonitor_Action() {
        new com.ixnebex.ui.MemoryMonitorWindow().setLocationRelativeTo(this);
    }

    /** Edits the client's settings. */
    public void properties() {
        ClientPropertiesJDialog dialog = new ClientPropertiesJDialog(this, _app.getGlobalProperties());
        dialog.setLocationRelativeTo(this);
        dialog.setVisible(true);
    }

    /** Lists the open workspace's data lists (managers): the class of their objects and how many they hold. */
    public void managerInfo() {
        // Does nothing when no workspace is open.
        ClientWorkspace ws = ClientApp.Workspace();
        if (ws == null) {
            return;
        }
        hec.model.DefaultDataList[] lists = ws.getDataListContainer().getDataLists();
        Object[][] rows = new Object[lists.length][];
        for (int i = 0; i < lists.length; i++) {
            // Each data list gives one row: its object class and the length of the array
            // getObjects returns.
            rows[i] = new Object[] {lists[i].getObjectClass(), lists[i].getObjects().length};
        }
        javax.swing.JTable table = new javax.swing.JTable(rows, new String[] {"Objects", "Count"});
        // Disabling the table keeps its cells from being edited.
        table.setEnabled(false);
        JScrollPane pane = new JScrollPane(table);
        pane.setPreferredSize(new java.awt.Dimension(450, 250));
        JOptionPane.showMessageDialog(this, pane, "Workspace Data Lists - " + ws.getTitleName(),
                JOptionPane.INFORMATION_MESSAGE);
    }

    /** Edits a text file of the workspace (this machine's) in a window of its own. */
    public void editTextFile() {
        ClientWorkspace ws = ClientApp.Workspace();
        // Starts in the workspace folder when one is open, otherwise in the folder the application
        // started from.
        JFileChooser chooser = new JFileChooser(ws == null ? _app.getAppStartDir() : ws.getWorkspacePath());
        chooser.setDialogTitle("Edit Text File");
        if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            // The Identifier carries the absolute path, with the file's own name set on it.
            Identifier file = new Identifier(chooser.getSelectedFile().getAbsolutePath());
            file.setName(chooser.getSelectedFile().getName());
            TextFileEditorFrame editor = new TextFileEditorFrame(file);
            editor.setLocationRelativeTo(this);
            editor.setVisible(true);
        }
    }

    /** Shows a text file of the workspace, read here or, for a server workspace, through the server. */
    public void viewTextFile() {
        ClientWorkspace ws = ClientApp.Workspace();
        JFileChooser chooser = new JFileChooser(ws == null ? _app.getAppStartDir() : ws.getWorkspacePath());
        chooser.setDialogTitle("View Text File");
        if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        RmiTextFileReaderJDialog dialog = new RmiTextFileReaderJDialog(this, false);
        // The flag passed is !isLocal(), which is true when the client works with a server
        // workspace.
        dialog.fillForm(new Identifier(chooser.getSelectedFile().getAbsolutePath()), !_app.isLocal());
        dialog.setLocationRelativeTo(this);
        dialog.setVisible(true);
    }

    /** Chooses the font of the messages. */
    public void messagesFont() {
        javax.swing.JDialog dialog = new javax.swing.JDialog(this, "Messages Font", false);
        dialog.getContentPane().add(new OptionsFontPanel(textAreaMessages));
        dialog.pack();
        dialog.setLocationRelativeTo(this);
        dialog.setVisible(true);
    }

    /** Edits a text file of the workspace in a dialog of this window. */
    public void editTextFileInDialog() {
        ClientWorkspace ws = ClientApp.Workspace();
        JFileChooser chooser = new JFileChooser(ws == null ? _app.getAppStartDir() : ws.getWorkspacePath());
        chooser.setDialogTitle("Edit Text File");
        if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            TextFileEditorDialog editor = new TextFileEditorDialog(this,
                    new Identifier(chooser.getSelectedFile().getAbsolutePath()));
            editor.setLocationRelativeTo(this);
            editor.setVisible(true);
        }
    }

    /** Edits the users and passwords of a password file. */
    public void editPasswordFile() {
        // Always starts in the application's start folder, whatever workspace is open.
        JFileChooser chooser = new JFileChooser(_app.getAppStartDir());
        chooser.setDialogTitle("Password File");
        // The chooser's approve button reads Edit.
        if (chooser.showDialog(this, "Edit") != JFileChooser.APPROVE_OPTION) {
            return;
        }
        try {
            // An IOException from the editor's constructor posts an error naming the file, and no
            // editor is shown.
            PasswordFileEditor editor = new PasswordFileEditor(this, chooser.getSelectedFile());
            editor.setLocationRelativeTo(this);
            editor.setVisible(true);
        } catch (java.io.IOException ex) {
            RMAIO.postError(this, "Cannot read " + chooser.getSelectedFile() + ": " + ex.getMessage());
        }
    }

    @Override
    public MapPanel getMapPanel() {
        return _mapPanel;
    }

    /** Opens the simulations of the open workspace: create, edit and compute them, and show their results. */
    public void simulations() {
        ClientWorkspace ws = ClientApp.Workspace();
        // Nothing opens when no workspace is open.
        if (ws == null) {
            return;
        }
        javax.swing.JDialog dialog = new javax.swing.JDialog(this, "Simulations - " + ws.getTitleName(), false);
        // The ComputeAccessory gets the workspace folder as a File.
        dialog.getContentPane().add(new ComputeAccessory(this, new java.io.File(ws.getWorkspacePath())));
        dialog.setSize(560, 480);
        dialog.setLocationRelativeTo(this);
        dialog.setVisible(true);
    }

    public void setWaitCursor() {
        setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));
    }

    public void setDefaultCursor() {
        setCursor(java.awt.Cursor.getDefaultCursor());
    }

    /** Appends a line to the messages (from any thread). */
    public void printMessage(String message) {
        // Only the appender's text is set here; it runs later on the event thread, so callers on
        // any thread never touch the text area directly.
        _messageAppender.setText(message);
        SwingUtilities.invokeLater(_messageAppender);
    }

    /** Shows the workspace just opened in every mode. */
    public void resetWorkspace() {
        // The workspace-only items follow whether a workspace is open now.
        setMenusEnabled(ClientApp.Workspace() != null);
        for (ClientMode mode : _modes) {
            // Each mode's load is queued on the event thread, so the loads run after the current
            // event and in the order the modes were added.
            SwingUtilities.invokeLater(new WorkspaceLoadTask(this, mode));
        }
    }

    /** "Watershed Client", with the open workspace's name and where it comes from. */
    public void updateTitle() {
        ClientWorkspace ws = ClientApp.Workspace();
        ClientMode mode = getCurrentMode();
        // For example, mode M and local workspace W give "Watershed Client - M - W (local)"; with
        // no workspace, only the mode part is added.
        setTitle("Watershed Client" + (mode != null ? " - " + mode : "")
                + (ws != null ? " - " + ws.getTitleName() + (ClientApp.app().isLocal() ? " (local)" : " (server)") : ""));
    }

    public void setMenusEnabled(boolean enabled) {
        for (JMenuItem mi : _workspaceItems) {
            mi.setEnabled(enabled);
        }
    }

    /** Shows or hides the map tool bar of the current mode. */
    public void setIconToolBar(boolean shown) {
        ClientMode mode = getCurrentMode();
        if (mode != null) {
            // Does nothing until a mode has been set.
            mode.mapTools().setVisible(shown);
        }
    }

    /**
     * Sets the size of the tool bar icons: -1 as the images are, 0 small, 1 medium, 2 large.
     *
     * @param save whether to keep the choice for the next start
     */
    public void setIconSize(int size, boolean save) {
        _iconSize = size;
        // A size from 0 to 2 checks Small, Medium or Large; any other size checks Default.
        JCheckBoxMenuItem[] items = {cbmitemSmall, cbmitemMedium, cbmitemLarge};
        (size >= 0 && size < 3 ? items[size] : cbmitemDefault).setSelected(true);
        // Both the frame's tool bar panel and the map's own tool panel are scaled.
        scaleIcons(_toolbarPanel, size);
        scaleIcons(_mapPanel.getMapToolPanel(), size);
        if (save) {
            // Stored under iconSize in the user preferences node for this class's package.
            java.util.prefs.Preferences.userNodeForPackage(HecClientFrame.class).putInt("iconSize", size);
        }
    }

    private static void scaleIcons(java.awt.Container c, int size) {
        // Walks the container tree: buttons whose icon is an ImageIcon are scaled, and other
        // containers are searched recursively.
        for (Component child : c.getComponents()) {
            if (child instanceof AbstractButton && ((AbstractButton) child).getIcon() instanceof ImageIcon) {
                AbstractButton b = (AbstractButton) child;
                // The unscaled icon is stored as a client property on the first visit, so every
                // later scaling starts from it and not from an already scaled copy. Size 1, for
                // example, always scales the original to 24 by 24.
                ImageIcon original = (ImageIcon) b.getClientProperty("originalIcon");
                if (original == null) {
                    original = (ImageIcon) b.getIcon();
                    b.putClientProperty("originalIcon", original);
                }
                // A size outside 0 to 2 puts the original icon back.
                b.setIcon(size < 0 || size > 2 ? original : new ImageIcon(original.getImage()
                        .getScaledInstance(ICON_SIZES[size], ICON_SIZES[size], Image.SCALE_SMOOTH)));
            } else if (child instanceof java.awt.Container) {
                scaleIcons((java.awt.Container) child, size);
            }
        }
    }

    /** Gives up the edit locks the modes hold. */
    public void unlockAll() {
        for (ClientMode mode : _modes) {
            // Every mode is asked to unlock, whether it is current or not.
            mode.unlock();
        }
    }

    /** Stores the workspace's data on the server. */
    public void saveWorkspace() {
        ClientWorkspace ws = ClientApp.Workspace();
        if (ws != null) {
            // The message reports whether the save succeeded.
            printMessage(ws.save() ? "Workspace " + ws.getTitleName() + " saved" : "Workspace not saved");
        }
    }

    /** Saves and closes the open workspace; true when none is open afterwards. */
    public boolean closeWorkspace() {
        ClientWorkspace ws = ClientApp.Workspace();
        if (ws == null) {
            return true;
        }
        // The reset task gets whichever mode is current when this method is called.
        Runnable reset = new WorkspaceResetTask(this, getCurrentMode());
        try {
            // invokeAndWait cannot be called on the event thread, so there the reset runs
            // directly; on any other thread the caller waits until the reset has run.
            if (SwingUtilities.isEventDispatchThread()) {
                reset.run();
            } else {
                SwingUtilities.invokeAndWait(reset);
            }
        } catch (InterruptedException | InvocationTargetException ex) {
            LOGGER.log(Level.WARNING, "closing the workspace", ex);
            // A failed or interrupted reset returns false, which keeps menuItemExit_Action from
            // exiting.
            return false;
        }
        printMessage("Workspace " + ws.getTitleName() + " closed");
        return true;
    }

    /** Closes the workspace and ends the program. */
    public void menuItemExit_Action(ActionEvent e) {
        _shuttingDown = true;
        if (closeWorkspace()) {
            // The frame is disposed and the JVM ends with status 0 only after the workspace closed
            // successfully.
            dispose();
            System.exit(0);
        }
    }

    /** Makes a workspace folder (its name and description asked, then summed up) and opens it. */
    private void newLocalWorkspace() {
        JFileChooser chooser = new JFileChooser(_app.getAppStartDir());
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        chooser.setDialogTitle("Folder of the New Workspace");
        if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        hec.gui.NameDialog names = new hec.gui.NameDialog(this, "New Workspace", true);
        // listFiles returns null when the folder cannot be listed, and that case counts as no
        // names taken.
        java.io.File[] existing = chooser.getSelectedFile().listFiles();
        List<String> taken = new ArrayList<>();
        for (java.io.File f : existing == null ? new java.io.File[0] : existing) {
            taken.add(f.getName());
        }
        // The names already in the chosen folder are handed to the name dialog.
        names.setExistingNames(taken);
        names.setVisible(true);
        if (names.isCanceled()) {
            return;
        }
        java.io.File dir = new java.io.File(chooser.getSelectedFile(), names.getName());
        // The summary shows the new folder and its description; only return code 0 goes on to
        // create it.
        NewWorkspaceSummaryDialog summary = new NewWorkspaceSummaryDialog(this, dir, names.getDescription());
        summary.setLocationRelativeTo(this);
        summary.setVisible(true);
        if (summary.getReturnCode() != 0) {
            return;
        }
        java.util.Properties settings = new java.util.Properties();
        settings.setProperty("description", names.getDescription());
        // mkdirs returns false when the folder already exists or cannot be made. The resource is
        // then null, which try-with-resources allows, and the error is posted.
        try (java.io.OutputStream out = dir.mkdirs() ? new java.io.FileOutputStream(new java.io.File(dir,
                "workspace.properties")) : null) {
            if (out == null) {
                RMAIO.postError(this, "Cannot make the folder " + dir);
                return;
            }
            // The description is written to workspace.properties in the new folder, and only after
            // that is the workspace opened.
            settings.store(out, "watershed workspace");
        } catch (java.io.IOException ex) {
            RMAIO.postError(this, "Cannot write the settings of " + dir + ": " + ex.getMessage());
            return;
        }
        _app.openLocalWorkspace(dir);
    }

    private void openLocalWorkspace() {
        JFileChooser chooser = new JFileChooser(_app.getAppStartDir());
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        chooser.setDialogTitle("Open Local Workspace");
        if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            _app.openLocalWorkspace(chooser.getSelectedFile());
        }
    }

    private void openServerWorkspace() {
        try {
            // Any failure reaching the server, whether getting the session or the list, ends in
            // the catch below, which logs it and posts an error.
            Identifier[] ids = _app.serverSession().getWorkspaceList();
            if (ids.length == 0) {
                RMAIO.postError(this, "The server has no workspaces.");
                return;
            }
            // The combo box is shown in an OK/Cancel dialog; only OK opens the chosen workspace,
            // which is opened by its name.
            JComboBox<Identifier> box = new JComboBox<>(ids);
            if (JOptionPane.showConfirmDialog(this, box, "Open Server Workspace", JOptionPane.OK_CANCEL_OPTION)
                    == JOptionPane.OK_OPTION) {
                _app.openServerWorkspace(((Identifier) box.getSelectedItem()).getName());
            }
        } catch (Exception ex) {
            LOGGER.log(Level.WARNING, "server", ex);
            RMAIO.postError(this, "Cannot reach the workspace server: " + ex.getMessage());
        }
    }
}
