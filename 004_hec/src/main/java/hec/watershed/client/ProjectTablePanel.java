/*
 * Shows the projects of one data list as editable table rows and stores the edited ones. fill()
 * copies each project into _projects and a matching row array into _values, and the Model reads
 * and writes those arrays directly. An RmaTableSorter wraps the model so the view can be sorted
 * without reordering the lists. Edits stay in the row arrays and are recorded in m_modifiedRows.
 * save() then copies each recorded row into its Project through apply() and stores it with the
 * list. values() and apply() must agree with the column array a subclass passes in.
 */
package hec.watershed.client;

import hec.map.MapLabelItem;
import hec.model.DefaultDataList;
import hec.watershed.model.Project;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.table.AbstractTableModel;

import rma.swing.RmaJTable;
import rma.swing.table.RmaTableSorter;

/**
 * The projects of one type in a table, edited in place: name, description, stream, existing, Corps project, year
 * in service and label position. Save stores the rows edited on the server.
 */
public class ProjectTablePanel extends JPanel {
    /**
     * The order must match the indexes used by values() and apply(); column 6 gets the
     * label-position combo editor.
     */
    static final String[] COLUMNS = {"Name", "Description", "Stream", "Existing", "Corps", "Year in Service",
        "Label Position"};

    final RmaJTable m_projectTable = new RmaJTable(this);
    /**
     * Wraps the Model, so view row numbers may differ from model row numbers once the table is
     * sorted.
     */
    final RmaTableSorter m_sortingTableModel;
    /** The rows (of the model) edited since they were filled. */
    final List<Integer> m_modifiedRows = new ArrayList<>();
    /**
     * _projects and _values are parallel: index i of each is the same model row, and fill()
     * rebuilds both together.
     */
    final List<Project> _projects = new ArrayList<>();
    final List<Object[]> _values = new ArrayList<>();
    final DefaultDataList _list;
    private final String[] _columns;

    /** The rows' values. */
    private final class Model extends AbstractTableModel {
        @Override
        public int getRowCount() {
            return _values.size();
        }

        @Override
        public int getColumnCount() {
            return _columns.length;
        }

        @Override
        public String getColumnName(int col) {
            return _columns[col];
        }

        @Override
        public Class<?> getColumnClass(int col) {
            // A column's class is judged from the first row's value: Existing holds a Boolean and
            // so shows a check box, Year in Service holds an Integer. With no rows, every column
            // is Object.
            Object v = _values.isEmpty() ? null : _values.get(0)[col];
            return v instanceof Boolean ? Boolean.class : v instanceof Integer ? Integer.class : Object.class;
        }

        @Override
        public Object getValueAt(int row, int col) {
            return _values.get(row)[col];
        }

        @Override
        public boolean isCellEditable(int row, int col) {
            return true;
        }

        @Override
        public void setValueAt(Object value, int row, int col) {
            // Only the row array changes here; the Project itself is changed when save() applies
            // the row.
            _values.get(row)[col] = value;
        }
    }

    public ProjectTablePanel(DefaultDataList list) {
        this(list, COLUMNS);
    }

    protected ProjectTablePanel(DefaultDataList list, String[] columns) {
        super(new BorderLayout());
        _list = list;
        _columns = columns;
        m_sortingTableModel = new RmaTableSorter(new Model());
        m_projectTable.setModel(m_sortingTableModel);
        // The combo holds the position strings, so the cell keeps a String, which apply() maps
        // back to an index.
        m_projectTable.setColumnEditor(6, new LightweightComboBoxCellEditor(new JComboBox<>(MapLabelItem.POSITION_STRINGS)));
        JButton sort = new JButton("Sort by Name");
        sort.addActionListener(new ProjectTableSortListener(this));
        JPanel buttons = new JPanel();
        buttons.add(sort);
        add(m_projectTable.getScrollPane(), BorderLayout.CENTER);
        add(buttons, BorderLayout.SOUTH);
        fill();
        // One listener is shared by the editors of every column.
        ProjectTableCellEditorListener l = new ProjectTableCellEditorListener(this);
        for (int col = 0; col < columns.length; col++) {
            m_projectTable.getCellEditor(0, col).addCellEditorListener(l);
        }
    }

    /** The values of a project's row. */
    protected Object[] values(Project p) {
        int pos = p.getLabelPosition();
        // A null description or stream becomes "" because apply() uses String.valueOf, which would
        // store the text "null". The year is cast to int so that its column is typed Integer.
        return new Object[] {p.getName(), p.getDescription() == null ? "" : p.getDescription(),
            p.getStreamName() == null ? "" : p.getStreamName(), p.isExisting(), p.isCorpsProject(),
            (int) p.getYearInService(), MapLabelItem.POSITION_STRINGS[pos]};
    }

    /** Writes a row's values into its project. */
    protected void apply(Project p, Object[] v) {
        // A blank name is ignored, so the project keeps its old name.
        String name = String.valueOf(v[0]).trim();
        if (!name.isEmpty()) {
            p.setName(name);
        }
        p.setDescription(String.valueOf(v[1]));
        p.setStreamName(String.valueOf(v[2]));
        p.setIsExisting(Boolean.TRUE.equals(v[3]));
        p.setIsCorpsProject(Boolean.TRUE.equals(v[4]));
        // Any Number the editor leaves is accepted and narrowed to a short.
        p.setYearInService(((Number) v[5]).shortValue());
        // A string that is not among POSITION_STRINGS gives the index -1.
        p.setLabelPosition(java.util.Arrays.asList(MapLabelItem.POSITION_STRINGS).indexOf(v[6]));
    }

    /** Shows the projects as they are stored. */
    public void fill() {
        // Ends any edit in progress before the rows are replaced.
        m_projectTable.commitEdit(false);
        _projects.clear();
        _values.clear();
        for (hec.model.DataObject o : _list.getObjects()) {
            _projects.add((Project) o);
            _values.add(values((Project) o));
        }
        // Freshly filled rows count as unedited.
        m_modifiedRows.clear();
        ((AbstractTableModel) m_sortingTableModel.getModel()).fireTableStructureChanged();
    }

    public boolean isModified() {
        return !m_modifiedRows.isEmpty();
    }

    /** Stores the projects of the rows edited; they stay edited when one cannot be stored. */
    public boolean save() {
        m_projectTable.commitEdit(false);
        boolean ok = true;
        // The recorded rows are model indexes, so sorting does not change which project each one
        // saves.
        for (int row : m_modifiedRows) {
            apply(_projects.get(row), _values.get(row));
            // &= keeps the loop going after a failure, so every edited row is tried; ok ends false
            // if any one fails.
            ok &= _list.saveObject(_projects.get(row));
        }
        if (ok) {
            // On any failure the whole list is kept, so the next save tries every row again,
            // including those already stored.
            m_modifiedRows.clear();
        }
        return ok;
    }

    /** Sorts the rows by name. */
    public void sortTableAlphabetically() {
        m_projectTable.commitEdit(false);
        // Sorts ascending on the Name column through the sorter; _projects and _values keep their
        // order.
        m_sortingTableModel.sortByColumn(0, true);
    }
}
