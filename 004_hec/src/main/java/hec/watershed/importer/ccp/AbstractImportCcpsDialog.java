/*
 * Builds a dialog that lists the point shapes of a chosen shapefile and turns the checked rows
 * into computation points. The constructor fills the source combo. Choosing a source refills the
 * name-column combo and reloads the table model, and each load starts a ShapeCcpLoadWorker on the
 * refilled model. Selecting a row shows that point's coordinates below the table. On OK,
 * importRows walks the checked rows and asks the container to add each one; rows with a stream
 * reach also get their stream name, id and station. The dialog then compares the number stored
 * with the number checked.
 */
package hec.watershed.importer.ccp;

import hec.map.WorldPt;
import hec.map.aishape.ShapeImportTableModel;
import hec.map.aishape.stream.ShapeFileSelector;
import hec.map.importer.ShapeSource;
import hec.map.streamAlignment.StreamAlignmentGlyph;
import hec.map.streamAlignment.StreamAlignmentIfc;
import hec.model.StreamElement;
import hec.watershed.model.ComputationPoint;
import hec.watershed.model.ComputationPointContainer;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaJComboBox;
import rma.swing.RmaJDialog;
import rma.swing.RmaJTable;

/**
 * Imports computation points from the points of a shapefile: the shapefile (another one can be selected), the column
 * that names the points, and a table of the points with the stream reach and station each lies at (a worker finds
 * those at junctions). OK adds the points checked to the study.
 */
public abstract class AbstractImportCcpsDialog extends RmaJDialog implements ListSelectionListener {
    protected RmaJTable _table;
    protected AbstractShapeCcpTableModel _tableModel;
    final RmaJComboBox<ShapeSource> _sources = new RmaJComboBox<>();
    final RmaJComboBox<String> _nameField = new RmaJComboBox<>();
    final JLabel _pointLabel = new JLabel(" ");
    private final StreamAlignmentIfc _alignment;
    private final ShapeFileSelector _selector;
    /**
     * Replaceable through setCCPManager; importPoints uses whichever container is set when OK is
     * pressed.
     */
    private ComputationPointContainer _ccpManager;
    /**
     * Starts at 0 and changes only on OK, so Cancel leaves the count from an earlier import.
     */
    private int _imported;

    protected AbstractImportCcpsDialog(Frame owner, boolean modal, List<ShapeSource> ssList, ShapeSource ss,
            StreamAlignmentGlyph alignment, ComputationPointContainer ccpManager, ShapeFileSelector selector) {
        super(owner, modal);
        // With no glyph the alignment is null, so nearestReach finds no reach and every row gets
        // no stream and station 0.
        _alignment = alignment == null ? null : alignment.getStreamAlignment();
        _selector = selector;
        _ccpManager = ccpManager;
        _table = new RmaJTable(this);
        // createTableModel must store its model in _tableModel before setModel below reads that
        // field; its return value is not used here.
        createTableModel(_table);
        _table.setModel(_tableModel);
        _table.getSelectionModel().addListSelectionListener(this);
        for (ShapeSource s : ssList) {
            _sources.addItem(s);
        }
        JButton select = new JButton("Select Shapefile...");
        select.addActionListener(e -> selectShapeSource());
        JPanel top = new JPanel(new GridLayout(0, 2, 5, 3));
        top.add(new JLabel("Shapefile:"));
        top.add(_sources);
        top.add(new JLabel(""));
        top.add(select);
        top.add(new JLabel("Name Column:"));
        top.add(_nameField);
        ButtonCmdPanel cmd = new ButtonCmdPanel(ButtonCmdPanel.OK_BUTTON | ButtonCmdPanel.CANCEL_BUTTON);
        // Only OK imports; every button hides the dialog afterwards.
        cmd.addCmdPanelListener((ButtonCmdPanelListener) e -> {
            if (e.getID() == ButtonCmdPanel.OK_BUTTON) {
                importPoints();
            }
            setVisible(false);
        });
        JPanel south = new JPanel(new BorderLayout());
        south.add(_pointLabel, BorderLayout.NORTH);
        south.add(cmd, BorderLayout.SOUTH);
        getContentPane().add(top, BorderLayout.NORTH);
        getContentPane().add(_table.getScrollPane(), BorderLayout.CENTER);
        getContentPane().add(south, BorderLayout.SOUTH);
        // Both listeners are attached after this first sourceChanged, so the initial fill of both
        // combos loads the table only through sourceChanged itself.
        _sources.setSelectedItem(ss);
        sourceChanged();
        _sources.addActionListener(e -> sourceChanged());
        _nameField.addActionListener(e -> load());
        setSize(600, 400);
    }

    /** Makes the model of the table, kept in _tableModel. */
    protected abstract ShapeImportTableModel createTableModel(RmaJTable table);

    public void setCCPManager(ComputationPointContainer ccpManager) {
        _ccpManager = ccpManager;
    }

    /** How many points the last OK added. */
    public int getImportedCount() {
        return _imported;
    }

    private void selectShapeSource() {
        // A null result leaves the list as it is; a chosen source is appended even if already
        // listed, and selecting it fires sourceChanged.
        ShapeSource source = _selector.selectShapeSource();
        if (source != null) {
            _sources.addItem(source);
            _sources.setSelectedItem(source);
        }
    }

    private void sourceChanged() {
        ShapeSource source = (ShapeSource) _sources.getSelectedItem();
        _nameField.removeAllItems();
        // With no source selected the name column list stays empty, and load then returns without
        // touching the table.
        for (Object field : source == null ? new ArrayList<String>() : source.getFieldDescriptors()) {
            _nameField.addItem(field.toString());
        }
        load();
    }

    /** Lists the points of the shapefile, then finds in the background those at junctions. */
    void load() {
        ShapeSource source = (ShapeSource) _sources.getSelectedItem();
        if (source == null) {
            return;
        }
        _tableModel.load(source, _nameField.getSelectedItem(), _alignment);
        // A new worker runs on every load, after the model has been refilled synchronously on this
        // thread.
        new ShapeCcpLoadWorker(_tableModel, _alignment).execute();
    }

    /** Shows the place of the point selected. */
    @Override
    public void valueChanged(ListSelectionEvent e) {
        int row = _table.getSelectedRow();
        // Skips intermediate selection events and the empty selection, where the row is -1.
        if (!e.getValueIsAdjusting() && row >= 0) {
            WorldPt p = _tableModel.getPoint(row);
            // Column 1 is the name; e and n are the point's easting and northing.
            _pointLabel.setText(_tableModel.getValueAt(row, 1) + ": easting " + p.e + ", northing " + p.n);
        }
    }

    /** Adds the points checked to the study, on their stream at their station. */
    void importPoints() {
        // Commits a cell edit still in progress first, so a name or check being typed is read
        // below.
        _table.commitEdit(false);
        _imported = importRows(_tableModel, _ccpManager);
        // For example, if 5 rows are checked and the container returns null for 2 of them, 3 are
        // stored and the error is shown.
        if (_imported < countChecked(_tableModel)) {
            JOptionPane.showMessageDialog(this, "Some points were not stored.", getTitle(), JOptionPane.ERROR_MESSAGE);
        }
    }

    private static int countChecked(AbstractShapeCcpTableModel model) {
        int n = 0;
        for (int row = 0; row < model.getRowCount(); row++) {
            // Anything other than Boolean.TRUE, including null, counts as unchecked, the same test
            // importRows uses.
            n += Boolean.TRUE.equals(model.getValueAt(row, 0)) ? 1 : 0;
        }
        return n;
    }

    /** Adds the rows checked as computation points; how many were stored. */
    static int importRows(AbstractShapeCcpTableModel model, ComputationPointContainer ccpManager) {
        int imported = 0;
        for (int row = 0; row < model.getRowCount(); row++) {
            if (!Boolean.TRUE.equals(model.getValueAt(row, 0))) {
                continue;
            }
            // Column 2 holds the nearest reach or null, and column 3 holds the station on it.
            Object stream = model.getValueAt(row, 2);
            // The second argument is true only when the row has a reach; a null result means the
            // point was not stored, so the row is skipped and not counted.
            ComputationPoint cp = ccpManager.addCompPt(model.getPoint(row), stream instanceof StreamElement,
                    String.valueOf(model.getValueAt(row, 1)), "");
            if (cp == null) {
                continue;
            }
            if (stream instanceof StreamElement) {
                StreamElement reach = (StreamElement) stream;
                cp.setStreamName(reach.getName());
                cp.setStreamId(reach.getIndex());
                // The station column holds a Number, either from load or as recomputed at a
                // junction by setAtJunction.
                cp.setStreamStation(((Number) model.getValueAt(row, 3)).doubleValue());
                // Saves the point again into the workspace's computation-point list once its
                // stream fields are set; points without a reach are not saved a second time.
                cp.getDataList().saveObject(cp);
            }
            imported++;
        }
        return imported;
    }
}
