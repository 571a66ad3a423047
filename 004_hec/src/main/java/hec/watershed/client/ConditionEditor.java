/*
 * A non-modal dialog over the mode's frame that lists the workspace's conditions in a combo. Its
 * table shows every project of the known project types, with a check for membership in the
 * selected condition. The table model reads membership live from the selected condition and writes
 * checks straight into it, without storing anything. Menu items call the public actions here
 * through listener objects; new, save as, rename and delete store at once and refill both this
 * combo and the mode's condition list. windowClosing saves each condition flagged modified and
 * repaints the map.
 */
package hec.watershed.client;

import hec.client.ClientApp;
import hec.gui.NameDialog;
import hec.model.DataObject;
import hec.model.DefaultDataList;
import hec.watershed.model.Condition;
import hec.watershed.model.ConditionDataList;
import hec.watershed.model.Project;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.WindowConstants;
import javax.swing.table.AbstractTableModel;

import rma.swing.RmaJComboBox;
import rma.swing.RmaJDialog;

/**
 * The study's conditions: which projects each one holds (the Projects tab, a check a project), and new, renamed,
 * copied (Save As) and deleted conditions. The Study condition holds every project and keeps its name. Changes
 * are stored on the server when the editor closes.
 */
public class ConditionEditor extends RmaJDialog {
    JMenu projectsMenu;
    final RmaJComboBox<Condition> _conditions = new RmaJComboBox<>();
    final JTable _projectTable;
    private final WatershedConfigMode _mode;
    /**
     * Filled once in the constructor and never refilled here; table rows are indexes into it.
     */
    private final List<Project> _projects = new ArrayList<>();
    private final ProjectModel _model = new ProjectModel();

    /** The study's projects: in the condition (a check), type, name. */
    private final class ProjectModel extends AbstractTableModel {
        private final String[] _names = {"In Condition", "Type", "Name"};

        @Override
        public int getRowCount() {
            return _projects.size();
        }

        @Override
        public int getColumnCount() {
            return _names.length;
        }

        @Override
        public String getColumnName(int col) {
            return _names[col];
        }

        @Override
        public Class<?> getColumnClass(int col) {
            return col == 0 ? Boolean.class : String.class;
        }

        @Override
        public Object getValueAt(int row, int col) {
            Project p = _projects.get(row);
            Condition c = getCondition();
            // With no condition selected, every box shows unchecked.
            return col == 0 ? Boolean.valueOf(c != null && c.hasProject(p))
                    : col == 1 ? p.getUserDisplayedType() : p.getName();
        }

        @Override
        public boolean isCellEditable(int row, int col) {
            // Only the check column can be edited, and only for a non-Study condition while the
            // mode holds the write lock, so the Study condition's membership cannot be changed
            // from the table.
            return col == 0 && getCondition() != null && !getCondition().isStudyCondition()
                    && _mode.hasWriteLock(null);
        }

        @Override
        public void setValueAt(Object value, int row, int col) {
            // Anything other than TRUE removes the project, null included.
            if (Boolean.TRUE.equals(value)) {
                // The condition changes in memory only; windowClosing later stores the conditions
                // flagged modified.
                getCondition().addProject(_projects.get(row));
            } else {
                getCondition().removeProject(_projects.get(row));
            }
        }
    }

    public ConditionEditor(WatershedConfigMode mode) {
        super(mode._frame, "Condition Editor", false);
        _mode = mode;
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new CloseBox());
        JMenuBar bar = new JMenuBar();
        JMenu condition = new JMenu("Condition");
        // The write lock is read once, so these items keep this enabled state for the life of the
        // dialog; Close is always enabled.
        boolean editable = mode.hasWriteLock(null);
        menuItem(condition, "New...", new ConditionEditorNewListener(this)).setEnabled(editable);
        menuItem(condition, "Rename...", new ConditionEditorRenameListener(this)).setEnabled(editable);
        menuItem(condition, "Save As...", new ConditionEditorSaveAsListener(this)).setEnabled(editable);
        menuItem(condition, "Delete", new ConditionEditorDeleteListener(this)).setEnabled(editable);
        condition.addSeparator();
        menuItem(condition, "Close", new ConditionEditorCloseListener(this));
        projectsMenu = new JMenu("Projects");
        menuItem(projectsMenu, "Select on Map", new ConditionEditorSelectProjectListener(this));
        bar.add(condition);
        bar.add(projectsMenu);
        setJMenuBar(bar);

        _projectTable = new JTable(_model);
        JTabbedPane tabs = new JTabbedPane();
        tabs.addTab("Projects", new JScrollPane(_projectTable));
        tabs.addChangeListener(new ProjectsTabChangeListener(this, tabs));
        JPanel north = new JPanel(new BorderLayout(5, 5));
        north.add(new javax.swing.JLabel("Condition:"), BorderLayout.WEST);
        north.add(_conditions, BorderLayout.CENTER);
        getContentPane().add(north, BorderLayout.NORTH);
        getContentPane().add(tabs, BorderLayout.CENTER);
        // Every project of each known type is collected, and a type with no list adds none.
        for (String cls : Project.KNOWN_PROJECT_TYPES) {
            DefaultDataList list = ClientApp.Workspace().getDataListContainer().getDataList(cls);
            for (DataObject o : list == null ? new DataObject[0] : list.getObjects()) {
                _projects.add((Project) o);
            }
        }
        // The first fill runs before the item listener is added and refreshes the table itself.
        fillConditions(mode.getSelectedCondition());
        // Any later selection change, including the removals and additions inside fillConditions,
        // redraws the whole table.
        _conditions.addItemListener(e -> _model.fireTableDataChanged());
        setSize(450, 350);
    }

    /** The window's close box closes as the Close item does. */
    private final class CloseBox extends java.awt.event.WindowAdapter {
        @Override
        public void windowClosing(java.awt.event.WindowEvent e) {
            // The close box and the Close item run the same listener, so both close the same way.
            new ConditionEditorCloseListener(ConditionEditor.this).actionPerformed(null);
        }
    }

    private static JMenuItem menuItem(JMenu menu, String text, java.awt.event.ActionListener l) {
        JMenuItem item = new JMenuItem(text);
        item.addActionListener(l);
        menu.add(item);
        return item;
    }

    static ConditionDataList conditionList() {
        return (ConditionDataList) ClientApp.Workspace().getDataListContainer().getDataList(Condition.class.getName());
    }

    /** Lists the conditions, the one given selected. */
    private void fillConditions(Condition selected) {
        _conditions.removeAllItems();
        for (DataObject o : conditionList().getObjects()) {
            _conditions.addItem((Condition) o);
        }
        _conditions.setSelectedItem(selected);
        _model.fireTableDataChanged();
    }

    /** The condition shown. */
    public Condition getCondition() {
        return (Condition) _conditions.getSelectedItem();
    }

    /** Asks for a name and description that no condition has; null when canceled. */
    private NameDialog askName(String title, String name, String description) {
        List<String> names = new ArrayList<>(conditionList().getNamesVector());
        // The current name is removed from the taken names, so that a rename may keep it.
        names.remove(name);
        NameDialog dialog = new NameDialog(_mode._frame, title, true);
        dialog.setExistingNames(names);
        dialog.setName(name);
        dialog.setDescription(description == null ? "" : description);
        dialog.setLocationRelativeTo(this);
        dialog.setVisible(true);
        // The dialog itself is returned, so that callers can read both the name and the
        // description.
        return dialog.isCanceled() ? null : dialog;
    }

    /** Adds a condition (without projects) and shows it. */
    public void newCondition() {
        NameDialog names = askName("New Condition", "", "");
        if (names != null) {
            addCondition(names.getName(), names.getDescription(), null);
        }
    }

    /** Adds a condition holding the projects of the one shown, and shows it. */
    public void saveConditionAs() {
        Condition from = getCondition();
        // With no condition shown, nothing is asked and nothing is made; the copy starts with an
        // empty name but keeps the source's description.
        NameDialog names = from == null ? null : askName("Save Condition As", "", from.getDescription());
        if (names != null) {
            addCondition(names.getName(), names.getDescription(), from);
        }
    }

    private void addCondition(String name, String description, Condition from) {
        Condition c = addCondition(conditionList(), name, description, from);
        // When the store fails, the combo and the mode's list stay as they were.
        if (c == null) {
            JOptionPane.showMessageDialog(this, "The condition " + name + " was not stored.", getTitle(),
                    JOptionPane.ERROR_MESSAGE);
            return;
        }
        fillConditions(c);
        // The mode keeps its own condition list, which is refreshed after each stored change.
        _mode.fillConditions();
    }

    /**
     * Stores a new condition holding the projects of another one (none when it is null); null when it was not
     * stored.
     */
    static Condition addCondition(ConditionDataList list, String name, String description, Condition from) {
        // The projects are added before the first store, so they go with the new condition in one
        // addNewObject call.
        Condition c = (Condition) list.newDataObject(name, description);
        if (from != null) {
            for (Project p : from.getProjects()) {
                c.addProject(p);
            }
        }
        // A negative result from addNewObject means the condition was not stored, and the object
        // built is then dropped.
        return list.addNewObject(c) < 0 ? null : c;
    }

    /** Renames the condition shown; the Study condition keeps its name. */
    public void renameCondition() {
        Condition c = getCondition();
        // A null condition also gets the Study message.
        if (c == null || c.isStudyCondition()) {
            JOptionPane.showMessageDialog(this, "The Study condition cannot be renamed.", getTitle(),
                    JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        NameDialog names = askName("Rename Condition", c.getName(), c.getDescription());
        if (names != null) {
            c.setName(names.getName());
            c.setDescription(names.getDescription());
            // Stored at once, unlike project checks, which wait for the close.
            conditionList().saveObject(c);
            fillConditions(c);
            _mode.fillConditions();
        }
    }

    /** Deletes the condition shown after the user confirms; the Study condition stays. */
    public void deleteCondition() {
        Condition c = getCondition();
        if (c == null || c.isStudyCondition()) {
            JOptionPane.showMessageDialog(this, "The Study condition cannot be deleted.", getTitle(),
                    JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        if (JOptionPane.showConfirmDialog(this, "Delete condition " + c.getName() + "?", getTitle(),
                JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
            return;
        }
        // The list's current condition is cleared first, so it does not keep pointing at the
        // removed condition.
        if (conditionList().getCurrentCondition() == c) {
            conditionList().setCurrentCondition(null);
        }
        conditionList().removeObject(c.getId());
        // After a deletion the Study condition is shown.
        fillConditions(conditionList().getStudyCondition());
        _mode.fillConditions();
    }

    /** Selects the projects selected in the table on the map. */
    public void selectProject() {
        StudySystemGlyph glyph = _mode.studyGlyph();
        if (glyph == null) {
            return;
        }
        glyph.clearSelection();
        // No row sorter is set, so the selected view rows are also indexes into _projects.
        for (int row : _projectTable.getSelectedRows()) {
            glyph.selectObject(_projects.get(row));
        }
        _mode._frame.getMapPanel().paintMap();
    }

    /** Stores the conditions whose projects changed. */
    public void windowClosing() {
        // Every condition is checked, not only the one shown, so checks made under several
        // conditions are all stored.
        for (DataObject o : conditionList().getObjects()) {
            if (((Condition) o).isModified()) {
                conditionList().saveObject(o);
            }
        }
        _mode._frame.getMapPanel().paintMap();
    }
}
