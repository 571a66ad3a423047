/*
 * Adds a shortcuts panel to a JFileChooser: a list of saved project locations read from
 * ProjectLocations, which the user can add to, delete from and rename with an alias. Picking a
 * list entry moves the chooser to that directory or file, and a chooser directory change selects
 * the matching entry; the _settingSelection flag stops these two paths from re-triggering each
 * other. Every edit sets _shortcutsChanged, and the list is written back only when the chooser
 * leaves its ancestor hierarchy, which also restores the shared tooltip delays changed while
 * building. Ctrl+F searches the subdirectories of each shortcut for project files and shows the
 * matches in a modal picker whose OK sets the chooser's selected file.
 */
package com.ixnebex.client;

import com.ixnebex.model.ProjectLocation;
import com.ixnebex.model.ProjectLocations;

import hec.io.FileManagerImpl;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.commons.io.IOCase;
import org.apache.commons.io.filefilter.NameFileFilter;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaInsets;
import rma.swing.RmaJDialog;
import rma.swing.RmaJList;
import rma.swing.list.RmaListModel;
import rma.util.RMAIO;
import rma.util.WildCardFileFilter;

public class ProjectLocationAccessory extends JPanel {

    JFileChooser _chooser;
    private JButton _addButton;
    JButton _deleteButton;
    private JButton _aliasButton;
    JList _list;
    JScrollPane _listScrollPane;
    JTextField _aliasField;
    DefaultListModel _model;
    /**
     * Values read from the application-wide ToolTipManager in buildUI before they are overridden,
     * and put back in ancestorRemoved so other components get their normal tooltip timing again.
     */
    int _originalInitialDelay;
    int _originalDismissDelay;
    /**
     * Set after any add, delete or alias action; ancestorRemoved saves the list only when this is
     * true, so an untouched list is never rewritten.
     */
    boolean _shortcutsChanged;
    /**
     * When false, Add stores the parent directory of a selected plain file instead of the file
     * itself.
     */
    boolean _fileShortcutAllowed = false;
    /**
     * Captured once from the chooser's UI before any directory suffix is added, so repeated title
     * updates replace the suffix instead of stacking it.
     */
    private String _initialTitle;
    static private final int TOOLTIP_DISMISS_DELAY = 2000;
    static private final int TOOLTIP_INITIAL_DELAY = 300;
    /**
     * Reentrancy guard, true while the list selection or the chooser directory is being set from
     * code, so the list listener and selectShortCut do not call each other in a loop.
     */
    boolean _settingSelection;

    /**
     * updateDialogTitle needs only _chooser, but buildUI must run before bindListeners because the
     * listeners attach to the list and buttons it creates.
     */
    public ProjectLocationAccessory(JFileChooser chooser) {
        super();
        _chooser = chooser;
        updateDialogTitle();
        buildUI();
        bindListeners();
    }

    private void buildUI() {
        this.setBorder(new TitledBorder(" Shortcuts "));

        setLayout(new GridBagLayout());
        _model = loadModel();
        // The tooltip shows the full directory only when the pointer is over a real row and the
        // path is wider than the scroll pane, since cells show just the alias name.
        _list = new JList(_model) {
            public String getToolTipText(MouseEvent e) {
                // With no rows getCellBounds has no cell to measure, so return before using it.
                if (_model.size() == 0) {
                    return null;
                }
                Point location = e.getPoint();
                Rectangle bounds = _list.getCellBounds(_model.size() - 1, _model.size() - 1);
                // locationToIndex snaps to the nearest row, so a point below the last cell must be
                // rejected first; with five 20-pixel rows the last cell ends at y=100 and a
                // pointer at y=130 gets no tooltip.
                if (bounds.y + bounds.height < location.y) {
                    return null;
                }

                int index = _list.locationToIndex(location);
                if (index == -1) {
                    return null;
                }
                ProjectLocation shortcut = (ProjectLocation) _model.get(index);
                String value = shortcut.getDirectory();
                String s = value;
                int width = SwingUtilities.computeStringWidth(_list.getFontMetrics(_list.getFont()), value);
                if (width <= _listScrollPane.getSize().width) {
                    s = null;
                }
                return s;
            }

            // A fixed width of 100 keeps the accessory narrow beside the chooser; the height still
            // comes from the list's visible row count.
            public Dimension getPreferredScrollableViewportSize() {
                Dimension d = super.getPreferredScrollableViewportSize();
                d.width = 100;
                return d;
            }
        };
        _list.setCellRenderer(new ProjectLocationCellRenderer());
        _listScrollPane = new JScrollPane(_list);
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        // The list spans both button columns and takes all extra space, so the buttons stay at
        // their preferred size below it.
        c.gridwidth = 2;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.BOTH;
        c.insets = RmaInsets.insets(5, 5, 0, 5);
        c.weightx = 1.0;
        c.weighty = 1.0;
        this.add(_listScrollPane, c);

        // The shared delays are saved before being shortened so ancestorRemoved can restore them.
        this._originalInitialDelay = ToolTipManager.sharedInstance().getInitialDelay();
        this._originalDismissDelay = ToolTipManager.sharedInstance().getDismissDelay();
        ToolTipManager.sharedInstance().setDismissDelay(TOOLTIP_DISMISS_DELAY);
        ToolTipManager.sharedInstance().setInitialDelay(TOOLTIP_INITIAL_DELAY);
        ToolTipManager.sharedInstance().registerComponent(_list);

        _addButton = new JButton("Add");
        _addButton.setToolTipText("Add the current directory/file to Shortcuts");

        GridBagConstraints c2 = new GridBagConstraints();
        c2.gridx = 0;
        c2.gridy = 1;
        c2.gridwidth = 1;
        c2.anchor = GridBagConstraints.NORTHWEST;
        c2.fill = GridBagConstraints.NONE;
        c2.insets = RmaInsets.insets(5, 5, 0, 5);
        this.add(_addButton, c2);

        _deleteButton = new JButton("Delete");
        _deleteButton.setToolTipText("Delete a shortcut");
        _deleteButton.setEnabled(false);
        c2 = new GridBagConstraints();
        c2.gridx = 1;
        c2.gridy = 1;
        c2.gridwidth = 1;
        c2.anchor = GridBagConstraints.NORTHWEST;
        c2.fill = GridBagConstraints.NONE;
        c2.insets = RmaInsets.insets(5, 5, 0, 5);
        this.add(_deleteButton, c2);

        _aliasButton = new JButton("Set");
        _aliasButton.setToolTipText("Set an alias for a shortcut");

        _aliasField = new JTextField(10);
    }

    private void bindListeners() {
        // Bind Ctrl+F to the find project action
        Action action = new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent e) {
                findProjectAction();
            }
        };
        // WHEN_IN_FOCUSED_WINDOW lets Ctrl+F fire while focus is inside the chooser's own fields,
        // not only in this panel.
        this.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke
                .getKeyStroke(KeyEvent.VK_F, InputEvent.CTRL_DOWN_MASK), "find");
        this.getActionMap().put("find", action);

        _chooser.addPropertyChangeListener(JFileChooser.DIRECTORY_CHANGED_PROPERTY, new PropertyChangeListener() {

            public void propertyChange(PropertyChangeEvent evt) {
                if (evt.getPropertyName().equals(JFileChooser.DIRECTORY_CHANGED_PROPERTY)) {
                    // The title shows the new directory, then selectShortCut highlights a shortcut
                    // pointing at it, or clears the list selection.
                    updateDialogTitle();
                    selectShortCut();
                }

            }
        });

        _chooser.addAncestorListener(new AncestorListener() {

            public void ancestorAdded(AncestorEvent event) {
            }

            // Runs when the chooser is taken out of its component hierarchy, such as when its
            // dialog closes, making this the point where shortcuts are persisted.
            public void ancestorRemoved(AncestorEvent event) {
                ToolTipManager.sharedInstance().setDismissDelay(_originalDismissDelay);
                ToolTipManager.sharedInstance().setInitialDelay(_originalInitialDelay);

                if (_shortcutsChanged) {
                    saveShortcuts();
                }
            }

            public void ancestorMoved(AncestorEvent event) {
            }
        });

        _list.addListSelectionListener(new ListSelectionListener() {

            public void valueChanged(ListSelectionEvent e) {
                if (_settingSelection) {
                    return;
                }
                _settingSelection = true;
                try {

                    int index = _list.getSelectedIndex();
                    // An index of -1 means the selection was cleared, so Delete has nothing to act
                    // on.
                    if (index == -1) {
                        _deleteButton.setEnabled(false);
                        return;
                    }
                    _deleteButton.setEnabled(true);

                    ProjectLocation shortcut = (ProjectLocation) _model.get(index);
                    String value = shortcut.getDirectory();
                    _aliasField.setText(shortcut.getName());
                    File file = new File(value);
                    // A file entry is selected directly in the chooser; a directory entry becomes
                    // the current directory with no file selected.
                    if (file.isFile()) {
                        _chooser.setSelectedFile(file);
                    } else {

                        // This fires a directory change that calls selectShortCut, which returns
                        // at once because the guard is still set.
                        _chooser.setCurrentDirectory(file);
                        _chooser.setSelectedFile(null);
                    }
                } finally {
                    _settingSelection = false;
                }
            }
        });

        // One listener serves all three buttons and dispatches on the action command, which here
        // is the button's text, so the strings compared below must match the button labels.
        ActionListener listener = new ActionListener() {

            public void actionPerformed(ActionEvent event) {
                String action = event.getActionCommand();
                File file;
                String value;

                if (action.equals("Delete")) {
                    int index = _list.getSelectedIndex();
                    if (index == -1) {
                        return;
                    }
                    _aliasField.setText("");
                    _model.remove(index);

                }
                if (action.equals("Add")) {
                    file = _chooser.getSelectedFile();
                    if (file != null) {
                        // Example: with file shortcuts disallowed and a selected file C:\p\a.prj,
                        // the stored path is C:\p.
                        if (_fileShortcutAllowed || file.isDirectory()) {
                            value = file.getAbsolutePath();
                        } else {
                            file = file.getParentFile();
                            value = file.getAbsolutePath();
                        }
                    } else {
                        // With nothing selected the current directory is used.
                        value = _chooser.getCurrentDirectory().getAbsolutePath();
                    }

                    String name = JOptionPane.showInputDialog(ProjectLocationAccessory.this, "Enter an alias for " + value,
                            "Enter Alias", JOptionPane.INFORMATION_MESSAGE);
                    // Cancel returns null and skips the common tail, so nothing is marked changed;
                    // an empty alias entered with OK still adds the shortcut with an empty name.
                    if (name == null) {
                        return;
                    }
                    addShortcut(new ProjectLocation(name, value));
                }
                if (action.equals("Set")) {
                    applyAlias();
                }
                // Every command that gets here clears both selections and marks the list changed,
                // even when addShortcut rejected a duplicate.
                _list.clearSelection();
                _chooser.setSelectedFile(null);
                _shortcutsChanged = true;
            };
        };
        _addButton.addActionListener(listener);
        _deleteButton.addActionListener(listener);
        _aliasButton.addActionListener(listener);
        _aliasField.addKeyListener(new KeyAdapter() {

            public void keyPressed(KeyEvent event) {
                // Enter applies the alias like Set but leaves the list and chooser selections in
                // place.
                if (event.getKeyCode() == KeyEvent.VK_ENTER) {
                    applyAlias();
                    _shortcutsChanged = true;
                }
            }
        });
    }

    protected void findProjectAction() {
        String projectName = JOptionPane.showInputDialog(this, "Enter "
                + Browser.getBrowser().getProjectLabel() + " Name:");
        // Cancel gives null and an empty entry gives an empty string; both end the search with no
        // message.
        if (projectName == null || projectName.isEmpty()) {
            return;
        }

        Object filter = null;
        // Input with "*" uses a wildcard filter that rejects directories; other input must equal
        // name + "." + the project extension, ignoring case, so "Dam" matches "DAM.<ext>".
        if (projectName.contains("*")) {
            // wildcard used
            WildCardFileFilter wcFilter = new WildCardFileFilter(projectName);
            wcFilter.setAcceptDirectories(false);
            filter = wcFilter;
        } else {
            String fileName = projectName.concat(".")
                    .concat(Browser.getBrowser().getProjectFileExtension());
            filter = new NameFileFilter(fileName, IOCase.INSENSITIVE);
        }
        List<String> prjMatches = new ArrayList<>();
        String prjExtension = Browser.getBrowser().getProjectFileExtension();
        for (int i = 0; i < _model.getSize(); i++) {
            ProjectLocation shortcut = (ProjectLocation) _model.get(i);
            if (shortcut == null || shortcut.getDirectory() == null
                    || shortcut.getDirectory().isEmpty()) {
                continue;
            }
            // get all files in this directory
            System.out.println("findProjectAction:checking " + shortcut.getDirectory());
            // Only one level is searched: the immediate subdirectories of each shortcut directory
            // are listed, and files lying directly in the shortcut directory are not examined.
            File[] files = new File(shortcut.getDirectory()).listFiles();
            // listFiles returns null for a path that is not a readable directory, so such
            // shortcuts are skipped.
            if (files != null) {
                // filter the contents of each subdirectory by name
                for (int j = 0; j < files.length; j++) {
                    if (files[j].isDirectory()) {
                        List<String> matches = FileManagerImpl.getFileManager()
                                .list(files[j].getAbsolutePath(),
                                        (FilenameFilter) filter, false);
                        if (matches != null) {
                            for (int n = 0; n < matches.size(); n++) {
                                // The extension test keeps wildcard results to project files,
                                // since a pattern like "a*" can also match other files.
                                if (matches.get(n).endsWith(prjExtension)) {
                                    prjMatches.add(matches.get(n));
                                }
                            }
                        }
                    }
                }
            }
        }
        if (prjMatches.isEmpty()) {
            JOptionPane.showMessageDialog(this,
                    "No "
                    + Browser.getBrowser().getProjectsLabel()
                    + " found matching " + projectName,
                    "",
                    JOptionPane.PLAIN_MESSAGE);
        } else {
            // show list of all matching projects so user can choose which one
            showSelectProjectDialog(prjMatches);
        }
    }

    private void showSelectProjectDialog(List<String> prjMatches) {
        Window parentWindow = SwingUtilities.windowForComponent(this);
        // The picker needs a JDialog owner; if the chooser sits in another kind of window no
        // picker opens.
        if (parentWindow instanceof JDialog) {
            SelectProjectDlg dlg = new SelectProjectDlg((JDialog) parentWindow);
            dlg.fillForm(prjMatches);
            dlg.setVisible(true);
        }
    }

    protected void selectShortCut() {
        if (_settingSelection) {
            return;
        }

        File currentDirectory = _chooser.getCurrentDirectory();
        if (currentDirectory == null) {
            _list.clearSelection();
            return;
        } else if (!currentDirectory.isDirectory()) {
            currentDirectory = currentDirectory.getParentFile();
        }
        String selectedValue = currentDirectory.getAbsolutePath();
        _settingSelection = true;
        try {
            for (int i = 0; i < _model.size(); i++) {
                ProjectLocation shortcut = (ProjectLocation) _model.get(i);
                // The first entry whose directory matches is selected and scrolled into view; the
                // guard stops the list listener from moving the chooser back.
                if (RMAIO.pathsEqual(selectedValue, shortcut.getDirectory())) {
                    _list.setSelectedValue(shortcut, true);
                    return;
                }
            }
            // No shortcut matches the current directory, so no entry stays highlighted.
            _list.clearSelection();

        } finally {
            _settingSelection = false;
        }
    }

    /** Sets whether or not to allow user to add a file to the shortcut list.
    *
    * @param fileShortcutAllowed
    */
    public void setFileShortcutAllowed(boolean fileShortcutAllowed) {
        _fileShortcutAllowed = fileShortcutAllowed;
    }

    final void applyAlias() {
        int index = _list.getSelectedIndex();
        if (index == -1) {
            // With no entry selected the list is focused so the user can pick one first.
            _list.requestFocus();
            return;
        }
        ProjectLocation shortcut = (ProjectLocation) _model.get(index);

        String text = _aliasField.getText().trim();
        // A blank alias re-adds the entry with an empty name, which addShortcut places after other
        // unnamed entries and before every named one.
        if (text.length() == 0) // Removing alias

        {
            _model.remove(index);
            addShortcut(new ProjectLocation("", shortcut.getDirectory()));
            return;
        }

        String color, name;
        color = "black";
        name = text;
        // Only the text after the first "#" becomes the name: "red#Main" gives name "Main", and
        // "#" alone gives an empty name.
        int colorIndex = text.indexOf("#");
        if (colorIndex != -1) // Text before '#' is a color, the rest is the name
        {
            name = text.substring(colorIndex + 1);
            color = text.substring(0, colorIndex);
        }
        _aliasField.setText("");
        // The old entry must be removed before re-adding, or the duplicate check would reject the
        // same directory.
        _model.remove(index);
        addShortcut(new ProjectLocation(name, shortcut.getDirectory()));
    }

    private void addShortcut(ProjectLocation shortcut) {
        // An empty model needs no duplicate check or ordering.
        if (_model.getSize() == 0) {
            _model.addElement(shortcut);
            return;
        }

        // check for duplicate
        for (int i = 0; i < _model.getSize(); i++) {
            ProjectLocation prjLocation = ((ProjectLocation) _model.get(i));
            // Directories are compared ignoring case; a match shows a warning and leaves the model
            // unchanged.
            if (prjLocation.getDirectory().equalsIgnoreCase(shortcut.getDirectory())) {
                JOptionPane.showMessageDialog(this,
                        "Shortcut already exists for " + shortcut.getDirectory(),
                        "Duplicate Shortcut",
                        JOptionPane.WARNING_MESSAGE);
                return;
            }
        }
        int pos = 0;

        String theName = shortcut.getName();
        // Position is just past the names not greater than the new one; with names Alpha, Delta,
        // Zed, adding "beta" passes Alpha, stops at Delta, and inserts at index 1.
        for (int i = 0; i < _model.getSize(); i++) {
            if (((ProjectLocation) _model.get(i)).getName().compareToIgnoreCase(theName) > 0) {
                break;
            }
            pos = i + 1;
        }
        _model.insertElementAt(shortcut, pos);
    }

    /**
     * Stored locations are added in their stored order without sorting; a null result gives an
     * empty model.
     */
    private DefaultListModel<ProjectLocation> loadModel() {
        DefaultListModel<ProjectLocation> projectLocationModel = new DefaultListModel<>();
        List<ProjectLocation> projectLocations = ProjectLocations.getProjectLocations(true);
        if (projectLocations != null) {
            for (int i = 0; i < projectLocations.size(); i++) {
                ProjectLocation pl = projectLocations.get(i);
                projectLocationModel.addElement(pl);
            }
        }
        return projectLocationModel;
    }

    public static List<ProjectLocation> loadShortcuts(String shortcutsFileName) {
        List<ProjectLocation> shortcuts = null;
        shortcuts = ProjectLocations.getProjectLocations(true);
        return shortcuts;
    }

    /**
     * The model's current order is copied into a new list and handed to ProjectLocations;
     * ancestorRemoved calls this only when something changed.
     */
    final void saveShortcuts() {
        List<ProjectLocation> shortcuts = new ArrayList<>(_model.getSize());
        for (int i = 0; i < _model.size(); i++) {
            shortcuts.add((ProjectLocation) _model.get(i));
        }
        ProjectLocations.setProjectLocations(shortcuts);
    }

    final void updateDialogTitle() {
        if (_initialTitle == null) {
            _initialTitle = _chooser.getUI().getDialogTitle(_chooser);
        }
        // Example: an initial title "Open" with current directory C:\data becomes "Open
        // (C:\data)".
        _chooser.setDialogTitle(_initialTitle + " (" + _chooser.getCurrentDirectory().getPath() + ")");
    }

    /**
     * Draws every entry with its alias name and the look-and-feel directory icon, file entries
     * included, and copies the list's normal or selection colors.
     */
    class ProjectLocationCellRenderer extends JLabel
        implements ListCellRenderer {

        public ProjectLocationCellRenderer() {
            super();
            setBorder(new EmptyBorder(0,3,0,3));
            // Opaque is required for the background color set below to be painted by the label.
            setOpaque(true);
        }

        @Override
        public Component getListCellRendererComponent(JList list, Object value,
                int index, boolean isSelected, boolean cellHasFocus) {

            // get the shortcut
            ProjectLocation shortcut  = (ProjectLocation) value;
            setText(shortcut.getName());
            // set icon
            Icon prjIcon = UIManager.getIcon("FileView.directoryIcon");
            setIcon(prjIcon);
            if (!isSelected) {
                setBackground(list.getBackground());
                setForeground(list.getForeground());
            } else  {
                setBackground(list.getSelectionBackground());
                setForeground(list.getSelectionForeground());
            }
            return this;
        }

    }

    public class SelectProjectDlg extends RmaJDialog {

        private RmaJList _prjList;
        private ButtonCmdPanel _cmdPanel;
        protected boolean _canceled;

        public SelectProjectDlg(JDialog owner) {
            // The dialog is modal, so setVisible(true) in showSelectProjectDialog blocks until OK
            // or Cancel hides it.
            super(owner, true);
            buildControls();
            addListeners();
            pack();
            // Centering uses the packed size, and setSize then makes it 450 by 200 without moving
            // its top-left corner.
            setLocationRelativeTo(getParent());
            setSize(450, 200);
        }

        public void buildControls() {
            setTitle("Select " + Browser.getBrowser().getProjectLabel());
            getContentPane().setLayout(new GridBagLayout());
            _prjList = new RmaJList();
            GridBagConstraints c = new GridBagConstraints();
            c.gridx = GridBagConstraints.RELATIVE;
            c.gridy = GridBagConstraints.RELATIVE;
            c.gridwidth = GridBagConstraints.REMAINDER;
            c.weightx = 1.0;
            c.weighty = 1.0;
            c.anchor = GridBagConstraints.NORTHWEST;
            c.fill = GridBagConstraints.BOTH;
            c.insets = RmaInsets.INSETS5505;
            getContentPane().add(new JScrollPane(_prjList), c);

            // OK and Cancel buttons
            _cmdPanel = new ButtonCmdPanel(ButtonCmdPanel.OK_BUTTON | ButtonCmdPanel.CANCEL_BUTTON);
            c.gridx = GridBagConstraints.RELATIVE;
            c.gridy = GridBagConstraints.RELATIVE;
            c.gridwidth = GridBagConstraints.REMAINDER;
            c.weightx = 1.0;
            c.weighty = 0.0;
            c.anchor = GridBagConstraints.SOUTHWEST;
            c.fill = GridBagConstraints.HORIZONTAL;
            c.insets = RmaInsets.INSETS5555;
            getContentPane().add(_cmdPanel, c);
        }

        protected void addListeners() {
            _cmdPanel.addCmdPanelListener(new ButtonCmdPanelListener() {

                @Override
                public void buttonCmdActionPerformed(ActionEvent e) {
                    // The event ID carries which button of the command panel was pressed.
                    switch (e.getID()) {
                        case ButtonCmdPanel.CANCEL_BUTTON: // Cancel
                            _canceled = true;
                            setVisible(false);
                            break;
                        case ButtonCmdPanel.OK_BUTTON: // OK
                            // OK with no selection just closes the picker, leaving the chooser
                            // unchanged.
                            selectProjectFile();
                            setVisible(false);
                            break;
                        default:
                            break;
                    }
                }
            });
        }

        protected void selectProjectFile() {
            String selection = (String) _prjList.getSelectedValue();
            if (selection == null) {
                return;
            }
            File fSelection = new File(selection);
            // The chosen match path becomes the chooser's selected file.
            _chooser.setSelectedFile(fSelection);
        }

        public void fillForm(List<String> matches) {
            RmaListModel model = new RmaListModel(true, matches);
            _prjList.setModel(model);
        }
    }
}
