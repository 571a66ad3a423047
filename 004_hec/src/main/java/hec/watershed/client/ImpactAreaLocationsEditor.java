/*
 * Keeps the impact areas being edited as one list of Row copies, stored or new. That list is shown
 * through two table models: a one-column name table used as the row header, and a data table with
 * its name column hidden, each wrapped in a sorter and sharing one selection model. Cell edits
 * change Row fields and mark the dialog modified. Adding, removing, moving, sorting and importing
 * first call applyViewOrder, so the list takes the on-screen order and shown indices equal list
 * indices. save checks the names, then store deletes removed areas, creates new ones through the
 * study and updates the rest.
 */
package hec.watershed.client;

import hec.client.ClientApp;
import hec.client.ClientWorkspace;
import hec.map.WorldRegion;
import hec.map.aishape.AiShapeObject;
import hec.map.aishape.AiShapePolygon;
import hec.map.aishape.FieldMapModel;
import hec.map.importer.ShapeSource;
import hec.model.DataObject;
import hec.model.DefaultDataList;
import hec.watershed.map.impactArea.FieldMappingDialog;
import hec.watershed.model.ImpactArea;
import hec.watershed.model.Study;
import hec.watershed.model.StudyDataList;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.WindowConstants;
import javax.swing.table.AbstractTableModel;

import rma.swing.ButtonCmdPanel;
import rma.swing.RmaJDialog;
import rma.swing.RmaJTable;
import rma.swing.table.RmaTableSorter;

/**
 * The study's impact areas in a table: their names (the row header), streams, index stations and descriptions.
 * Locations are added, removed, moved and sorted here and stored on the server by Apply or OK.
 */
public class ImpactAreaLocationsEditor extends RmaJDialog {
    /** The columns of the data table; column 1 holds the name, so it sorts as the name table does. */
    static final String[] COLUMNS = {"#", "Name", "Stream", "Index Station", "Description"};

    RmaJTable impactAreas;
    RmaTableSorter nameSortingTableModel;
    RmaTableSorter dataSortingTableModel;
    /** The rows (of the data model) edited since the last save. */
    final List<Integer> _modifiedRows = new ArrayList<>();
    /**
     * The one list both table models read and write; its order is the unsorted order of both
     * tables. _modifiedRows holds indices into it, so those indices are cleared whenever this list
     * is reordered.
     */
    private final List<Row> _rows = new ArrayList<>();
    /** The impact areas removed since the last save. */
    private final List<ImpactArea> _removed = new ArrayList<>();
    /**
     * The row header table of names; it shares the data table's selection model.
     */
    private final RmaJTable _nameTable;
    private final JMenu _editMenu = new JMenu("Edit");
    private final JPanel _buttons = new JPanel(new GridLayout(1, 0, 5, 5));
    private final ButtonCmdPanel _cmd = new ButtonCmdPanel(ButtonCmdPanel.OK_BUTTON | ButtonCmdPanel.CANCEL_BUTTON
            | ButtonCmdPanel.APPLY_BUTTON);
    /**
     * Backs isModified and setModified; true from the first edit until fillForm or a successful
     * save.
     */
    private boolean _modified;

    /** One impact area as the table shows it; area is null until a new one is saved. */
    static final class Row {
        /**
         * Null for a row not yet stored; store fills it once the study creates the area, so a
         * later save updates the area instead of creating it again.
         */
        ImpactArea area;
        String name;
        String stream;
        double station;
        String description;
        /** The boundary of a new area, or null. */
        WorldRegion region;

        Row(ImpactArea a) {
            area = a;
            name = a.getName();
            stream = a.getStreamName();
            station = a.getIndexStation();
            description = a.getDescription();
        }

        /**
         * A new row: no stream, station 0 and an empty description.
         */
        Row(String name) {
            this.name = name;
            description = "";
        }
    }

    /** The value of the row (at the index) in the column of the data table. */
    static Object value(Row r, int index, int col) {
        // index only matters for column 0, the 1-based position; for example, the row at index 2
        // shows 3.
        switch (col) {
        case 0:
            return index + 1;
        case 1:
            return r.name;
        case 2:
            return r.stream;
        case 3:
            return r.station;
        default:
            return r.description;
        }
    }

    /** The names of the rows. */
    private final class NameModel extends AbstractTableModel {
        @Override
        public int getRowCount() {
            return _rows.size();
        }

        @Override
        public int getColumnCount() {
            return 1;
        }

        @Override
        public String getColumnName(int col) {
            return "Impact Area";
        }

        @Override
        public Object getValueAt(int row, int col) {
            return _rows.get(row).name;
        }

        @Override
        public boolean isCellEditable(int row, int col) {
            return true;
        }

        @Override
        public void setValueAt(Object value, int row, int col) {
            // Names are trimmed on entry; the row recorded is the model's row.
            _rows.get(row).name = String.valueOf(value).trim();
            rowEdited(row);
        }
    }

    /** The other columns of the rows. */
    private final class DataModel extends AbstractTableModel {
        @Override
        public int getRowCount() {
            return _rows.size();
        }

        @Override
        public int getColumnCount() {
            return COLUMNS.length;
        }

        @Override
        public String getColumnName(int col) {
            return COLUMNS[col];
        }

        @Override
        public Class<?> getColumnClass(int col) {
            return col == 0 ? Integer.class : col == 3 ? Double.class : String.class;
        }

        @Override
        public Object getValueAt(int row, int col) {
            return value(_rows.get(row), row, col);
        }

        @Override
        public boolean isCellEditable(int row, int col) {
            // The position and the name are not edited here; names are edited in the row header.
            return col > 1;
        }

        @Override
        public void setValueAt(Object value, int row, int col) {
            Row r = _rows.get(row);
            if (col == 2) {
                r.stream = value == null ? null : value.toString();
            } else if (col == 3) {
                // A value that is not a number leaves the station as it was.
                r.station = value instanceof Number ? ((Number) value).doubleValue() : r.station;
            } else if (col == 4) {
                r.description = value == null ? "" : value.toString();
            }
            rowEdited(row);
        }
    }

    /** The window's close box closes as the Close item does. */
    private final class CloseBox extends java.awt.event.WindowAdapter {
        @Override
        public void windowClosing(java.awt.event.WindowEvent e) {
            // The Close item's listener is invoked directly, with no event.
            new ImpactAreaLocationsCloseListener(ImpactAreaLocationsEditor.this).actionPerformed(null);
        }
    }

    public ImpactAreaLocationsEditor(Frame owner) {
        super(owner, "Impact Area Locations", false);
        // The close box does nothing by itself; CloseBox hands it to the Close item's listener.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        nameSortingTableModel = new RmaTableSorter(new NameModel());
        dataSortingTableModel = new RmaTableSorter(new DataModel());
        impactAreas = new RmaJTable(this);
        impactAreas.setModel(dataSortingTableModel);
        // Removes Name only from the view. The model keeps all five columns, so indices such as 2
        // for stream and 3 for station stay valid for value and sortRows.
        impactAreas.removeColumn(impactAreas.getColumnModel().getColumn(1));
        _nameTable = new RmaJTable(this);
        _nameTable.setModel(nameSortingTableModel);
        // One selection model serves both tables, so selecting a name selects its data row and the
        // reverse. The rows line up because both sorters are reset together.
        _nameTable.setSelectionModel(impactAreas.getSelectionModel());
        impactAreas.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        impactAreas.getScrollPane().setRowHeaderView(_nameTable);
        impactAreas.getScrollPane().getRowHeader().setPreferredSize(new java.awt.Dimension(140, 0));
        ImpactAreaLocationsCellEditorListener cellListener = new ImpactAreaLocationsCellEditorListener(this);
        // Listens to the default editors for the classes the data columns report, so finished cell
        // edits reach the listener.
        for (Class<?> c : new Class<?>[] {Object.class, Double.class, Number.class}) {
            impactAreas.getDefaultEditor(c).addCellEditorListener(cellListener);
        }
        impactAreas.getSelectionModel().addListSelectionListener(new ImpactAreaSelectionListener(this));
        addWindowListener(new ImpactAreaLocationsWindowAdapter(this));
        addWindowListener(new CloseBox());

        JMenuBar bar = new JMenuBar();
        JMenu edit = _editMenu;
        menuItem(edit, "Add Location", new ImpactAreaLocationsActionListener(this));
        menuItem(edit, "Remove Location", new ImpactAreaLocationsRemoveListener(this));
        menuItem(edit, "Move Up", new ImpactAreaLocationsMoveUpListener(this));
        menuItem(edit, "Move Down", new ImpactAreaLocationsMoveDownListener(this));
        edit.addSeparator();
        menuItem(edit, "Import from Shapefile...", e -> importShapefile());
        edit.addSeparator();
        menuItem(edit, "Close", new ImpactAreaLocationsCloseListener(this));
        JMenu sort = new JMenu("Sort");
        menuItem(sort, "By Name, Ascending", new ImpactAreaSortAscendingListener(this));
        menuItem(sort, "By Name, Descending", new ImpactAreaSortDescendingListener(this));
        menuItem(sort, "By Stream and Station", new ImpactAreaLocationsSortListener(this));
        bar.add(edit);
        bar.add(sort);
        setJMenuBar(bar);

        JPanel buttons = _buttons;
        button(buttons, "Add", new ImpactAreaLocationsActionListener(this));
        button(buttons, "Remove", new ImpactAreaLocationsRemoveListener(this));
        button(buttons, "Up", new ImpactAreaLocationsMoveUpListener(this));
        button(buttons, "Down", new ImpactAreaLocationsMoveDownListener(this));
        ButtonCmdPanel cmd = _cmd;
        cmd.addCmdPanelListener(new ImpactAreaLocationsButtonCmdListener(this));
        JPanel south = new JPanel(new BorderLayout());
        south.add(buttons, BorderLayout.NORTH);
        south.add(cmd, BorderLayout.SOUTH);
        getContentPane().add(impactAreas.getScrollPane(), BorderLayout.CENTER);
        getContentPane().add(south, BorderLayout.SOUTH);
        setSize(600, 350);
        fillForm();
    }

    private static void menuItem(JMenu menu, String text, java.awt.event.ActionListener l) {
        JMenuItem item = new JMenuItem(text);
        item.addActionListener(l);
        menu.add(item);
    }

    private static void button(JPanel panel, String text, java.awt.event.ActionListener l) {
        JButton b = new JButton(text);
        b.addActionListener(l);
        panel.add(b);
    }

    /** Whether the locations may be changed (the study is unlocked for editing); else they are only shown. */
    public void setEditable(boolean editable) {
        impactAreas.setEditable(editable);
        _nameTable.setEditable(editable);
        for (java.awt.Component c : _buttons.getComponents()) {
            c.setEnabled(editable);
        }
        // Every Edit item except the last one, Close, follows the flag; separators come back from
        // getItem as null and are skipped.
        for (int i = 0; i < _editMenu.getItemCount() - 1; i++) {
            if (_editMenu.getItem(i) != null) {
                _editMenu.getItem(i).setEnabled(editable);
            }
        }
        // Cancel stays enabled, so a read-only dialog can still be left.
        _cmd.setButtonEnable(ButtonCmdPanel.OK_BUTTON, editable);
        _cmd.setButtonEnable(ButtonCmdPanel.APPLY_BUTTON, editable);
    }

    /** The open workspace's study, or null. */
    static Study study() {
        ClientWorkspace ws = ClientApp.Workspace();
        // Null with no workspace; otherwise the study list's open study.
        return ws == null ? null
                : (Study) ((StudyDataList) ws.getDataListContainer().getDataList(Study.class.getName())).getOpenStudy();
    }

    private static DefaultDataList areaList() {
        ClientWorkspace ws = ClientApp.Workspace();
        return ws == null ? null : ws.getDataListContainer().getDataList(ImpactArea.class.getName());
    }

    /** Shows the study's impact areas as they are stored. */
    public void fillForm() {
        // Drops every unsaved edit, including the areas marked for removal, and rebuilds the rows
        // from the stored list.
        _rows.clear();
        _removed.clear();
        DefaultDataList list = areaList();
        for (DataObject o : list == null ? new DataObject[0] : list.getObjects()) {
            _rows.add(new Row((ImpactArea) o));
        }
        resetSorting();
        setModified(false);
    }

    private void rowEdited(int row) {
        setModified(true);
        // Each row is recorded once, however often it is edited.
        if (!_modifiedRows.contains(row)) {
            _modifiedRows.add(row);
        }
    }

    /** Puts the rows in the order shown and shows them unsorted. */
    private void applyViewOrder() {
        impactAreas.commitEdit(false);
        _nameTable.commitEdit(false);
        List<Row> shown = new ArrayList<>();
        for (int i = 0; i < _rows.size(); i++) {
            // getMappedRow turns a shown index into a list index. For example, if a descending
            // sort shows list rows 2, 0, 1, the list becomes r2, r0, r1 and, once unsorted, still
            // looks the same.
            shown.add(_rows.get(dataSortingTableModel.getMappedRow(i)));
        }
        _rows.clear();
        _rows.addAll(shown);
        // Recorded indices would point at other rows after the reorder, so they are dropped.
        _modifiedRows.clear();
        resetSorting();
    }

    private void resetSorting() {
        // Column -1 sorts by nothing, so both tables show the list in its own order.
        nameSortingTableModel.sortByColumn(-1, true);
        dataSortingTableModel.sortByColumn(-1, true);
    }

    /** Adds a location with a new name, selected. */
    public void addLocation() {
        applyViewOrder();
        Set<String> names = new HashSet<>();
        for (Row r : _rows) {
            names.add(r.name);
        }
        // The count plus one is tried first, then counted up past taken names; with Impact Area 1,
        // 2 and 4 present, the new row becomes Impact Area 5.
        int n = _rows.size() + 1;
        while (names.contains("Impact Area " + n)) {
            n++;
        }
        _rows.add(new Row("Impact Area " + n));
        resetSorting();
        setModified(true);
        // The new row is last in the list and, with sorting reset, last on screen.
        impactAreas.setRowSelectionInterval(_rows.size() - 1, _rows.size() - 1);
    }

    /** Removes the selected locations. */
    public void removeLocation() {
        // The selection is taken before applyViewOrder resets the sorters; after that, the shown
        // indices are list indices.
        int[] sel = impactAreas.getSelectedRows();
        if (sel.length == 0) {
            return;
        }
        applyViewOrder();
        // Rows are removed back to front, so removing one does not shift those still to go;
        // selected rows 1 and 3 remove 3 first. Only rows with a stored area are kept for
        // deletion; new rows simply disappear.
        for (int i = sel.length - 1; i >= 0; i--) {
            Row r = _rows.remove(sel[i]);
            if (r.area != null) {
                _removed.add(r.area);
            }
        }
        resetSorting();
        setModified(true);
    }

    public void moveLocationUp() {
        moveLocation(-1);
    }

    public void moveLocationDown() {
        moveLocation(1);
    }

    private void moveLocation(int step) {
        int row = impactAreas.getSelectedRow();
        // Stops at the ends: the first row cannot move up, nor the last row down.
        if (row < 0 || row + step < 0 || row + step >= _rows.size()) {
            return;
        }
        applyViewOrder();
        // Taking the row out and putting it back one place on swaps it with its neighbour; the
        // selection then follows it.
        _rows.add(row + step, _rows.remove(row));
        resetSorting();
        setModified(true);
        impactAreas.setRowSelectionInterval(row + step, row + step);
    }

    /** Sorts the locations by the two data columns (ascending), the first one first. */
    public void sortLocations(int firstColumn, int secondColumn) {
        applyViewOrder();
        // List.sort is stable, so rows with equal keys in both columns keep their shown order.
        sortRows(_rows, firstColumn, secondColumn);
        resetSorting();
        setModified(true);
    }

    /** Sorts the rows by the two data columns (ascending), the first one first. */
    static void sortRows(List<Row> rows, int firstColumn, int secondColumn) {
        Comparator<Row> byFirst = Comparator.comparing(r -> key(value(r, 0, firstColumn)));
        rows.sort(byFirst.thenComparing(r -> key(value(r, 0, secondColumn))));
    }

    /** A sort key: numbers by value (zero-padded), text case-blind, empty first. */
    private static String key(Object o) {
        if (o instanceof Number) {
            // Adding 1e12 lifts ordinary negative values above zero, and the zero-padded width of
            // 20 makes string order follow number order. For example, 3 gives 1000000000003.000000
            // and 12.5 gives 1000000000012.500000, so 3 comes first, unlike the text 12.5, which
            // sorts before 3.
            return String.format("%020.6f", ((Number) o).doubleValue() + 1e12);
        }
        // Text compares lower-cased; a missing stream becomes empty and sorts before any name.
        return o == null ? "" : o.toString().toLowerCase();
    }

    /** Selects the rows (shown order) in the tables and their impact areas on the map. */
    public void selectRows(int[] rows) {
        for (int row : rows) {
            // Adds to the current selection rather than replacing it.
            impactAreas.addRowSelectionInterval(row, row);
        }
        onImpactAreaSelected(rows);
    }

    /** Selects the impact areas of the rows (shown order) on the map. */
    public void onImpactAreaSelected(int[] rows) {
        // Without a frame, map panel or study glyph, nothing is selected on the map.
        hec.map.MapPanel mp = ClientApp.frame() == null ? null : ClientApp.frame().getMapPanel();
        StudySystemGlyph glyph = mp == null ? null
                : (StudySystemGlyph) mp.findGlyphOfClass(StudySystemGlyph.class.getName());
        if (glyph == null) {
            return;
        }
        glyph.clearSelection();
        for (int row : rows) {
            // Shown rows are mapped to list rows; new rows with no stored area have nothing to
            // select.
            ImpactArea area = _rows.get(dataSortingTableModel.getMappedRow(row)).area;
            if (area != null) {
                glyph.selectImpactArea(area, true, false);
            }
        }
        mp.paintMap();
    }

    /** The attributes of an impact area that shapefile columns may fill. */
    static final String[] IMPORTED_ATTRIBUTES = {"Description", "Stream", "Index Station"};

    /**
     * Adds a location for each polygon of a shapefile: its name, description, stream and index station from the
     * columns chosen in the field mapping dialog, its boundary from the polygon.
     */
    public void importShapefile() {
        // The chooser opens in the workspace folder when a workspace is open.
        javax.swing.JFileChooser chooser = new javax.swing.JFileChooser(
                ClientApp.Workspace() == null ? null : ClientApp.Workspace().getWorkspacePath());
        chooser.setFileFilter(new javax.swing.filechooser.FileNameExtensionFilter("Shapefiles (*.shp)", "shp"));
        if (chooser.showOpenDialog(this) != javax.swing.JFileChooser.APPROVE_OPTION) {
            return;
        }
        ShapeSource source;
        try {
            source = new ShapeSource(chooser.getSelectedFile().getPath());
        } catch (java.io.IOException ex) {
            // A shapefile that cannot be read is reported, and nothing is added.
            JOptionPane.showMessageDialog(this, "Cannot read " + chooser.getSelectedFile() + ": " + ex.getMessage(),
                    getTitle(), JOptionPane.ERROR_MESSAGE);
            return;
        }
        FieldMapModel model = new FieldMapModel("Impact Area", source, IMPORTED_ATTRIBUTES);
        FieldMappingDialog dialog = new FieldMappingDialog(this, true, source, model);
        dialog.setTitle("Import Impact Areas from " + source.getName());
        dialog.pack();
        dialog.setLocationRelativeTo(this);
        dialog.setVisible(true);
        // Cancelling the field mapping adds nothing.
        if (dialog.isCanceled()) {
            return;
        }
        // Fixes the shown order before the imported rows are appended at the end.
        applyViewOrder();
        _rows.addAll(importRows(source, dialog.getFieldMapModel(), _rows));
        resetSorting();
        setModified(true);
    }

    /**
     * The rows of the shapefile's polygons (other shapes are left out), named by the name column (a name already
     * used gets a number).
     */
    static List<Row> importRows(ShapeSource source, FieldMapModel model, List<Row> existing) {
        Set<String> names = new HashSet<>();
        // Names already in the table are taken, so imported rows never repeat them or each other.
        for (Row r : existing) {
            names.add(r.name);
        }
        List<Row> rows = new ArrayList<>();
        for (AiShapeObject shape : source.getShapes()) {
            // Shapes that are not polygons, and polygons without regions, are skipped.
            if (!(shape instanceof AiShapePolygon) || ((AiShapePolygon) shape).getRegions().isEmpty()) {
                continue;
            }
            Object value = source.getFieldValue(shape, model.getNameField());
            // A missing or blank name value falls back to Impact Area.
            String name = value == null || value.toString().trim().isEmpty() ? "Impact Area" : value.toString().trim();
            String unique = name;
            // Numbering starts at 2: a second Levee becomes Levee 2, and a third becomes Levee 3.
            for (int n = 2; names.contains(unique); n++) {
                unique = name + " " + n;
            }
            names.add(unique);
            Row r = new Row(unique);
            // Only the polygon's first region becomes the boundary.
            r.region = ((AiShapePolygon) shape).getRegions().get(0);
            Object description = source.getFieldValue(shape, model.getField("Description"));
            Object stream = source.getFieldValue(shape, model.getField("Stream"));
            Object station = source.getFieldValue(shape, model.getField("Index Station"));
            r.description = description == null ? "" : description.toString();
            r.stream = stream == null ? null : stream.toString();
            // A station that is not a number becomes 0; a missing description becomes empty, and a
            // missing stream stays null.
            r.station = station instanceof Number ? ((Number) station).doubleValue() : 0;
            rows.add(r);
        }
        return rows;
    }

    /** Why the rows cannot be stored (an empty or repeated name), or null. */
    static String checkNames(List<Row> rows) {
        Set<String> names = new HashSet<>();
        for (Row r : rows) {
            // Returns the first problem found; names are compared exactly, so Levee and levee may
            // both be used.
            if (r.name == null || r.name.isEmpty()) {
                return "An impact area needs a name.";
            }
            if (!names.add(r.name)) {
                return "The name " + r.name + " is used twice.";
            }
        }
        return null;
    }

    /** Stores the rows in the study's impact area list: removed areas are deleted, new ones added, the others updated. */
    static boolean store(Study study, DefaultDataList list, List<Row> rows, List<ImpactArea> removed) {
        boolean ok = true;
        for (ImpactArea area : removed) {
            // &= keeps later steps running after a failure while still reporting the failure in
            // the result.
            ok &= list.removeObject(area.getId());
        }
        for (Row r : rows) {
            ImpactArea area = r.area;
            if (area == null) {
                // A row without an imported boundary is created with an empty region.
                area = study.addImpactArea(r.region != null ? r.region : new WorldRegion(), r.name, r.description);
                if (area == null) {
                    ok = false;
                    // A failed creation leaves area null, so the next save tries to create it
                    // again.
                    continue;
                }
                r.area = area;
            }
            area.setName(r.name);
            area.setDescription(r.description);
            area.setStreamName(r.stream);
            area.setIndexStation(r.station);
            // Every row is saved, whether changed or not.
            ok &= list.saveObject(area);
        }
        return ok;
    }

    /** Stores the locations; false (the dialog stays open) when a name is empty or repeated or a store failed. */
    public boolean save() {
        impactAreas.commitEdit(false);
        _nameTable.commitEdit(false);
        String problem = checkNames(_rows);
        Study study = study();
        DefaultDataList list = areaList();
        // A name problem is reported first; with no workspace, the study or list is null and
        // nothing is stored.
        if (problem != null || study == null || list == null) {
            JOptionPane.showMessageDialog(this, problem != null ? problem : "No workspace is open.",
                    getTitle(), JOptionPane.ERROR_MESSAGE);
            return false;
        }
        boolean ok = store(study, list, _rows, _removed);
        if (ClientApp.frame() != null) {
            // The map is repainted after any store attempt, successful or not.
            ClientApp.frame().getMapPanel().paintMap();
        }
        if (ok) {
            // Only a fully successful store clears the removals and the modified state; after a
            // failure they stay as they were.
            _removed.clear();
            _modifiedRows.clear();
            setModified(false);
        }
        return ok;
    }

    /** Asks to store unsaved changes; false keeps the dialog open. */
    public boolean windowClosing() {
        if (!isModified()) {
            return true;
        }
        int answer = JOptionPane.showConfirmDialog(this, "Save the changes to the impact areas?", getTitle(),
                JOptionPane.YES_NO_CANCEL_OPTION);
        if (answer == JOptionPane.YES_OPTION) {
            return save();
        }
        // No discards the edits by reloading the stored areas; Cancel, or closing the question,
        // keeps the dialog open.
        if (answer == JOptionPane.NO_OPTION) {
            fillForm();
            return true;
        }
        return false;
    }

    @Override
    public boolean isModified() {
        return _modified;
    }

    @Override
    public void setModified(boolean modified) {
        _modified = modified;
    }

    /** The rows' names in the order shown. */
    List<String> shownNames() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < _rows.size(); i++) {
            // Read through the name sorter, so the order is the one on screen.
            names.add((String) nameSortingTableModel.getValueAt(i, 0));
        }
        return names;
    }
}
