/*
 * Edits a map window's custom TIN settings and that TIN's gage points together. The form fields
 * mirror the settings' title, Z units and start date, and the table lists the TIN's live points
 * with the DSS file and pathname each one is mapped to. The points live in the map window's TIN,
 * not here; every table call reads them again through getPoints, so the rows follow the TIN's
 * edits. The mapping is keyed by the point object itself. applyFields must run before importValues
 * or saveSettings so that both see the form's current values, and _upToDate records whether the
 * last import succeeded since the mappings last changed.
 */
package hec.metvue.gui.dialogs.tineditors;

import hec.dssgui.ListSelection;
import hec.dssgui.SelectionAndFilterPanel;
import hec.heclib.dss.HecDss;
import hec.heclib.util.HecTime;
import hec.io.DataContainer;
import hec.io.TimeSeriesContainer;
import hec.metvue.base.tin.io.TinMetaDataImpl;
import hec.metvue.base.tin.primitives.TinGridBase;
import hec.metvue.nb.ui.MapPanel;
import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.interfaces.prefs.ICustomTinCreationSettings;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINPoint;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.WindowConstants;
import javax.swing.table.AbstractTableModel;

/**
 * Builds a TIN in a map window from DSS gage records: Add opens the DSS file in the DSS browser, and the records
 * chosen there become TIN points at their gages' lat/lon (TinPointsWindowClosedAdapter, when the browser closes);
 * Edit points a row at other records. Import reads each point's Z value from its record at the date (the last value
 * at or before it), Save keeps the settings. Each point's DSS file and pathname are the settings' time series mapping.
 */
public class CustomTinCreationPanel extends JPanel {

    /**
     * Static, so every panel shares it, and the constructor of the most recently built panel sets
     * the time zone used for both parsing and formatting.
     */
    static final DateFormat DATE_FORMAT = new SimpleDateFormat("ddMMMyyyy HHmm");

    final MapPanel _mapPanel;
    final ICustomTinCreationSettings _settings;
    /**
     * The DSS record browser from the latest openPathChooser call; TinPointsWindowClosedAdapter is
     * attached to it.
     */
    ListSelection _pc;
    /**
     * The table row where the records chosen in the browser start. onAdd sets it to the row count
     * so new records follow the last point, and onEdit sets it to the selected row. It stays -1
     * until a browser is opened.
     */
    int _editingRow = -1;
    /**
     * True only after importValues finished with no errors. A cell edit resets it, and the
     * dialog's OK imports again while it is false.
     */
    boolean _upToDate;
    final JTextField _dssFileField = new JTextField(30);
    final JTextField _titleField = new JTextField(20);
    final JTextField _dateField = new JTextField(16);
    final JTextField _unitsField = new JTextField(8);
    final JButton _deletePointButton = new JButton("Remove");
    final PointTableModel _tableModel = new PointTableModel();
    final JTable jTable1 = new JTable(_tableModel);
    /**
     * Installed for String columns, which getColumnClass gives only to columns 4 and 5 (DSS File
     * and Pathname), so those cells edit as plain text.
     */
    final DefaultCellEditor _pathChooserEditor = new DefaultCellEditor(new JTextField());

    public CustomTinCreationPanel(MapPanel mapPanel, ICustomTinCreationSettings settings) {
        super(new BorderLayout());
        _mapPanel = mapPanel;
        _settings = settings;
        _titleField.setText(settings.getTitle());
        _unitsField.setText(settings.getZUnits());
        // Set before the field is filled, so the start date is shown in the settings' time zone.
        DATE_FORMAT.setTimeZone(settings.getTimeZone());
        _dateField.setText(DATE_FORMAT.format(settings.getStartDate()));
        JPanel form = new JPanel(new GridLayout(0, 2, 4, 4));
        JButton browse = new JButton("Browse...");
        browse.addActionListener(new CustomTinCreationPanelBrowseListener(this));
        JPanel file = new JPanel(new BorderLayout());
        file.add(_dssFileField, BorderLayout.CENTER);
        file.add(browse, BorderLayout.EAST);
        form.add(new JLabel("DSS file:"));
        form.add(file);
        form.add(new JLabel("Title:"));
        form.add(_titleField);
        form.add(new JLabel("Date (ddMMMyyyy HHmm):"));
        form.add(_dateField);
        form.add(new JLabel("Z units:"));
        form.add(_unitsField);
        _dateField.getDocument().addDocumentListener(new CustomTinCreationPanelDocumentListener(this));
        jTable1.setDefaultEditor(String.class, _pathChooserEditor);
        jTable1.getSelectionModel().addListSelectionListener(new CustomTinCreationPanelSelectionListener(this));
        // Starts disabled, because no row is selected yet.
        _deletePointButton.setEnabled(false);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
        // The null entry becomes the shared Remove button, so component indexes 0 to 5 follow this
        // array's order. The listeners below are attached by those indexes, so reordering the
        // array would wire buttons to the wrong handlers.
        String[] names = {"Add Gages...", "Edit...", null, "Clear", "Import Values", "Save"};
        for (String name : names) {
            JButton b = name == null ? _deletePointButton : new JButton(name);
            buttons.add(b);
        }
        ((JButton) buttons.getComponent(0)).addActionListener(new CustomTinCreationPanelAddListener(this));
        ((JButton) buttons.getComponent(1)).addActionListener(new CustomTinCreationPanelEditListener(this));
        _deletePointButton.addActionListener(new CustomTinCreationPanelRemoveListener(this));
        ((JButton) buttons.getComponent(3)).addActionListener(new CustomTinCreationPanelClearListener(this));
        ((JButton) buttons.getComponent(4)).addActionListener(new CustomTinCreationPanelImportListener(this));
        ((JButton) buttons.getComponent(5)).addActionListener(new CustomTinCreationPanelSaveListener(this));
        add(form, BorderLayout.NORTH);
        add(new JScrollPane(jTable1), BorderLayout.CENTER);
        add(buttons, BorderLayout.SOUTH);
    }

    /** The map window's TIN; when it shows none, an empty TIN is put in it to take the gages. */
    ITINGrid getTinGrid() {
        // A TIN is created only when the map shows none. An existing TIN is returned untouched,
        // metadata included.
        if (_mapPanel.getTinGrid() == null) {
            TinGridBase grid = new TinGridBase();
            try {
                TinMetaDataImpl meta = new TinMetaDataImpl();
                meta.setGridType(ITINGrid.GridType.UnGridded);
                meta.setTitle(_settings.getTitle());
                meta.setZUnits(_settings.getZUnits());
                meta.setDataType(_settings.getDataType());
                grid.setTINMetaData(meta);
            } catch (Exception e) {
                // A metadata failure is rethrown unchecked before setTinGrid runs, so no grid is
                // installed.
                throw new IllegalStateException(e);
            }
            // Installed through the provider manager and then read back from the map window, so
            // the caller gets whatever the window now holds.
            _mapPanel.getTinProviderManager().setTinGrid(grid);
        }
        return _mapPanel.getTinGrid();
    }

    /** The live points in table order. */
    List<ITINPoint> getPoints() {
        // Deleted points stay in the TIN's list, flagged by isDeleted. Skipping them makes table
        // rows differ from TIN indexes, so callers turn a row into a TIN index with indexOf on the
        // full list.
        List<ITINPoint> points = new ArrayList<>();
        // With no TIN the list is empty, so the table shows zero rows.
        if (_mapPanel.getTinGrid() != null) {
            for (ITINPoint p : _mapPanel.getTinGrid().getTinPoints()) {
                if (!p.isDeleted()) {
                    points.add(p);
                }
            }
        }
        return points;
    }

    /** The coordinate conversion the gage points are added with (the map window's). */
    ICoordinateConversion getAddPointsOption() {
        return _mapPanel.getCoordinateConverter();
    }

    void setFilename(String filename, int row) {
        mapping(row)[0] = filename;
    }

    void setPathname(String pathname, int row) {
        mapping(row)[1] = pathname;
    }

    private String[] mapping(int row) {
        // Creates an empty {file, pathname} pair the first time a row's point is mapped, so
        // setFilename and setPathname can each fill one half alone. A row past the live points
        // throws IndexOutOfBoundsException.
        return _settings.getTimeSeriesMapping().computeIfAbsent(getPoints().get(row), p -> new String[2]);
    }

    void setUpToDate(boolean upToDate) {
        _upToDate = upToDate;
    }

    void onBrowse(java.awt.event.ActionEvent ae) {
        JFileChooser chooser = new JFileChooser(_dssFileField.getText());
        chooser.setFileFilter(new DssFileFilter(this));
        if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            _dssFileField.setText(chooser.getSelectedFile().getPath());
        }
    }

    /** Opens the DSS file in the browser; the records chosen when it closes are added as points. */
    void onAdd(java.awt.event.ActionEvent ae) {
        // Makes sure a TIN exists before the browser opens, so the chosen records have a grid to
        // become points in.
        getTinGrid();
        openPathChooser(_tableModel.getRowCount());
    }

    /** Opens the browser to point the selected row (and those after it) at other records. */
    void onEdit(java.awt.event.ActionEvent ae) {
        // Does nothing when no row is selected.
        if (jTable1.getSelectedRow() >= 0) {
            openPathChooser(jTable1.getSelectedRow());
        }
    }

    private void openPathChooser(int row) {
        String file = _dssFileField.getText().trim();
        // Checked before any state changes, so _editingRow and _pc keep their earlier values when
        // the file is missing.
        if (file.isEmpty() || !new File(file).isFile()) {
            JOptionPane.showMessageDialog(this, "Choose a DSS file first.", "Custom TIN", JOptionPane.ERROR_MESSAGE);
            return;
        }
        _editingRow = row;
        _pc = new ListSelection("Select gage records, then close", SelectionAndFilterPanel.PATHNAME_PARTS, true, false,
                false);
        // Disposing on close lets Swing send windowClosed to the adapter added next.
        _pc.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        _pc.addWindowListener(new TinPointsWindowClosedAdapter(this));
        _pc.open(file);
        _pc.setVisible(true);
    }

    /** Deletes the selected rows' points from the TIN (through its editor, so Undo takes them back). */
    void onRemove(java.awt.event.ActionEvent ae) {
        // Rows are turned into points before anything is deleted, so every selected row refers to
        // the same list.
        List<ITINPoint> points = getPoints();
        List<Integer> indexes = new ArrayList<>();
        for (int row : jTable1.getSelectedRows()) {
            // Table rows skip deleted points, so the TIN index comes from indexOf on the full
            // list. With points A, B (deleted) and C, row 1 is C at index 2.
            indexes.add(_mapPanel.getTinGrid().getTinPoints().indexOf(points.get(row)));
            // The point's file and pathname are dropped together with the point.
            _settings.getTimeSeriesMapping().remove(points.get(row));
        }
        _mapPanel.getTinEditor().deletePoints(indexes, getAddPointsOption());
        // The table reads getPoints again, so the deleted rows disappear.
        _tableModel.fireTableDataChanged();
    }

    /** Forgets every point's DSS record. */
    void onClear(java.awt.event.ActionEvent ae) {
        // The points stay in the TIN and only their record mapping is dropped, so importValues
        // then skips every point.
        _settings.getTimeSeriesMapping().clear();
        _tableModel.fireTableDataChanged();
    }

    /** Reads each point's Z value from its DSS record at the date. */
    void onImport(java.awt.event.ActionEvent ae) {
        // A bad date shows its own message in applyFields and stops the import.
        if (applyFields()) {
            String errors = importValues();
            if (!errors.isEmpty()) {
                JOptionPane.showMessageDialog(this, errors, "Custom TIN", JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    void onSave(java.awt.event.ActionEvent ae) {
        if (applyFields()) {
            // Unlike the dialog's OK, this does not catch a RuntimeException from saveSettings.
            _settings.saveSettings();
        }
    }

    /** Puts the fields into the settings; false (and a message) when the date can't be read. */
    boolean applyFields() {
        try {
            _settings.setStartDate(DATE_FORMAT.parse(_dateField.getText().trim()));
        } catch (ParseException e) {
            JOptionPane.showMessageDialog(this, "\"" + _dateField.getText() + "\" is not a date (ddMMMyyyy HHmm).",
                    "Custom TIN", JOptionPane.ERROR_MESSAGE);
            return false;
        }
        // The end date is set equal to the start date, so the values come from a single moment.
        _settings.setEndDate(_settings.getStartDate());
        _settings.setTitle(_titleField.getText().trim());
        _settings.setZUnits(_unitsField.getText().trim());
        // Kept in step with the TIN's metadata when a TIN exists. Without one, getTinGrid later
        // builds the metadata from these settings.
        if (_mapPanel.getTinGrid() != null && _mapPanel.getTinGrid().getTINMetaData() != null) {
            _mapPanel.getTinGrid().getTINMetaData().setTitle(_settings.getTitle());
            _mapPanel.getTinGrid().getTINMetaData().setZUnits(_settings.getZUnits());
        }
        return true;
    }

    /**
     * Sets each mapped point's Z value to its record's last value at or before the start date; returns the problems
     * (empty when none).
     */
    String importValues() {
        StringBuilder errors = new StringBuilder();
        // The start date as a HecTime value, which the loop compares directly with the container's
        // times.
        int at = new HecTime(_settings.getStartDate()).value();
        List<ITINPoint> all = _mapPanel.getTinGrid().getTinPoints();
        for (ITINPoint point : getPoints()) {
            String[] path = _settings.getTimeSeriesMapping().get(point);
            // Points without both a file and a pathname are skipped without being reported.
            if (path == null || path[0] == null || path[1] == null) {
                continue;
            }
            HecDss dss = null;
            try {
                dss = HecDss.open(path[0], true);
                DataContainer dc = dss.get(path[1], true);
                // NaN means no value was found. It stays NaN when the record is not a time series
                // or its first time is after the date.
                double value = Double.NaN;
                if (dc instanceof TimeSeriesContainer) {
                    TimeSeriesContainer tsc = (TimeSeriesContainer) dc;
                    // The loop walks the times in order and stops at the first one after the date,
                    // keeping the last value at or before it. With times 600, 1200 and 1800 and at
                    // = 1500, i stops at 2 and the value at index 1 is kept.
                    for (int i = 0; i < tsc.numberValues && tsc.times[i] <= at; i++) {
                        value = tsc.values[i];
                    }
                }
                // A NaN stored in the record is reported as missing too.
                if (Double.isNaN(value)) {
                    errors.append(path[1]).append(" has no value at or before ")
                            .append(DATE_FORMAT.format(_settings.getStartDate())).append(".\n");
                    continue;
                }
                // Written through the TIN editor one point at a time, using the point's index in
                // the full list, which includes deleted points.
                _mapPanel.getTinEditor().setPointsZValues(value, Collections.singletonList(all.indexOf(point)),
                        getAddPointsOption());
            } catch (Exception e) {
                // Any failure to open, read or set adds the pathname and its message, and the loop
                // goes on to the next point.
                errors.append(path[1]).append(": ").append(e.getMessage()).append("\n");
            } finally {
                // done() runs on success and on failure; dss is still null when open itself
                // failed.
                if (dss != null) {
                    dss.done();
                }
            }
        }
        // A single error anywhere leaves _upToDate false, so the dialog's OK imports again next
        // time.
        _upToDate = errors.length() == 0;
        _tableModel.fireTableDataChanged();
        return errors.toString();
    }

    /** The TIN's live points: name, lon, lat, z and their DSS file and pathname (those two editable). */
    class PointTableModel extends AbstractTableModel {
        /**
         * Indexes 4 and 5 map to path[0] (the file) and path[1] (the pathname) of the point's
         * mapping.
         */
        private final String[] columns = {"Name", "Lon", "Lat", "Z", "DSS File", "Pathname"};

        @Override
        public int getRowCount() {
            // The row count follows the TIN directly, so callers fire fireTableDataChanged after
            // each change to keep the view in step.
            return getPoints().size();
        }

        @Override
        public int getColumnCount() {
            return columns.length;
        }

        @Override
        public String getColumnName(int column) {
            return columns[column];
        }

        @Override
        public Class<?> getColumnClass(int column) {
            // Only the two String columns get _pathChooserEditor; the other columns use the
            // default handling for Object.
            return column >= 4 ? String.class : Object.class;
        }

        @Override
        public boolean isCellEditable(int row, int column) {
            return column >= 4;
        }

        @Override
        public Object getValueAt(int row, int column) {
            ITINPoint p = getPoints().get(row);
            String[] path = _settings.getTimeSeriesMapping().get(p);
            switch (column) {
                case 0: return p.getTag();
                case 1: return p.getLon();
                case 2: return p.getLat();
                case 3: return p.getZ();
                // An unmapped point shows empty file and pathname cells.
                default: return path == null ? null : path[column - 4];
            }
        }

        @Override
        public void setValueAt(Object value, int row, int column) {
            // Editing a cell creates the point's mapping if needed and marks the values stale, so
            // the dialog's OK imports again.
            mapping(row)[column - 4] = value == null ? null : value.toString();
            setUpToDate(false);
        }
    }
}
