/*
 * A dialog listing each computation point of the study, with the names of the layers that contain
 * it, rebuilt each time it is shown. _rows holds the points in table row order, so a selected row
 * index maps straight to its point, which is then selected on the map through the subclass hooks.
 * Export writes the table as UTF-8 tab-separated text with COLUMNS as the header, and printing
 * goes through TablePrintManager. Subclasses supply the data lists, the map selection and repaint,
 * and the About box.
 */
package hec.watershed.client;

import hec.map.WorldPt;
import hec.model.CommonDataList;
import hec.model.DataObject;
import hec.watershed.model.ComputationPoint;
import hec.watershed.model.ComputationPointLayer;

import java.awt.BorderLayout;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

import rma.swing.ButtonCmdPanel;
import rma.swing.RmaJDialog;
import rma.swing.RmaJTable;
import rma.swing.table.TablePrintManager;
import rma.util.RMAIO;

/**
 * The computation point report: a row for each computation point of the study (name, description, layers,
 * location, stream and station); selecting rows selects the points on the map; the table exports to a
 * tab-separated file and prints.
 */
public abstract class AbstractCompPointLayerReport extends RmaJDialog {
    /**
     * Used both for the table model and for the export header, so the two stay aligned.
     */
    static final String[] COLUMNS = {"Name", "Description", "Layers", "Easting", "Northing", "Stream", "Station"};
    final ReportTable cpTable = new ReportTable();
    /**
     * The point shown in each table row, in the same order; fillReport fills it together with the
     * model.
     */
    private final List<ComputationPoint> _rows = new ArrayList<>();

    /** The report's table, exported and printed by the File menu. */
    class ReportTable extends RmaJTable {
        ReportTable() {
            super(AbstractCompPointLayerReport.this, COLUMNS);
        }

        /** Writes the table as tab-separated text to a file the user chooses. */
        void exportData() {
            JFileChooser chooser = new JFileChooser();
            // Cancelling the chooser writes nothing; a write failure is shown to the user rather
            // than thrown.
            if (chooser.showSaveDialog(AbstractCompPointLayerReport.this) == JFileChooser.APPROVE_OPTION) {
                try {
                    export(chooser.getSelectedFile());
                } catch (IOException ex) {
                    RMAIO.postError(AbstractCompPointLayerReport.this, "Cannot write the report: " + ex.getMessage());
                }
            }
        }

        void export(File file) throws IOException {
            try (PrintWriter out = new PrintWriter(file, StandardCharsets.UTF_8.name())) {
                out.println(String.join("\t", COLUMNS));
                // A null cell becomes an empty field; other values are written with toString.
                for (int r = 0; r < getRowCount(); r++) {
                    List<String> cells = new ArrayList<>();
                    for (int c = 0; c < getColumnCount(); c++) {
                        Object v = getValueAt(r, c);
                        cells.add(v == null ? "" : v.toString());
                    }
                    out.println(String.join("\t", cells));
                }
            }
        }

        void printData() {
            new TablePrintManager(this).printData();
        }
    }

    protected AbstractCompPointLayerReport() {
        setTitle("Computation Point Report");
        // Read-only, and several separate ranges of rows can be selected.
        cpTable.setEditable(false);
        cpTable.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        cpTable.getSelectionModel().addListSelectionListener(new CompPointLayerSelectionListener(this));
        getContentPane().add(cpTable.createScrollPane(), BorderLayout.CENTER);
        ButtonCmdPanel buttons = new ButtonCmdPanel(ButtonCmdPanel.CLOSE_BUTTON);
        buttons.addCmdPanelListener(new CompPointLayerReportButtonListener(this));
        getContentPane().add(buttons, BorderLayout.SOUTH);
        JMenuBar bar = new JMenuBar();
        JMenu file = new JMenu("File");
        JMenuItem export = new JMenuItem("Export...", KeyEvent.VK_E);
        export.addActionListener(new CompPointLayerExportListener(this));
        file.add(export);
        JMenuItem print = new JMenuItem("Print...", KeyEvent.VK_P);
        print.addActionListener(new CompPointLayerPrintListener(this));
        file.add(print);
        file.addSeparator();
        JMenuItem close = new JMenuItem("Close", KeyEvent.VK_C);
        close.addActionListener(new CompPointLayerCloseListener(this));
        file.add(close);
        bar.add(file);
        JMenu help = new JMenu("Help");
        JMenuItem about = new JMenuItem("About...");
        about.addActionListener(e -> helpAbout());
        help.add(about);
        bar.add(help);
        setJMenuBar(bar);
        setSize(700, 400);
    }

    protected abstract void helpAbout();

    protected abstract CommonDataList getComputationPointDataList();

    protected abstract CommonDataList getComputationPointLayerDataList();

    protected abstract void selectComputationPoint(WorldPt worldPt, int mod);

    protected abstract void paintMap();

    protected abstract StudySystemMapGlyph getStudySystemGlyph();

    /** Fills the table from the workspace's computation points and layers. */
    public void fillReport() {
        // Rows and model are rebuilt together, so each index in _rows matches a model row.
        _rows.clear();
        DefaultTableModel model = new DefaultTableModel(COLUMNS, 0);
        CommonDataList points = getComputationPointDataList();
        CommonDataList layers = getComputationPointLayerDataList();
        // A null data list counts as empty. Every object is cast, so the lists must hold
        // ComputationPoint and ComputationPointLayer objects.
        for (DataObject o : points == null ? new DataObject[0] : points.getObjects()) {
            ComputationPoint cp = (ComputationPoint) o;
            List<String> in = new ArrayList<>();
            for (DataObject l : layers == null ? new DataObject[0] : layers.getObjects()) {
                // Every layer is scanned for each point; a point in layers Upper and Main shows
                // "Upper, Main".
                if (((ComputationPointLayer) l).getCompPts().contains(cp)) {
                    in.add(l.getName());
                }
            }
            // The reference point must not be null; its easting and northing fill two columns.
            WorldPt p = cp.getReferencePt();
            model.addRow(new Object[] {cp.getName(), cp.getDescription(), String.join(", ", in), p.e, p.n,
                cp.getStreamName(), cp.getStreamStation()});
            _rows.add(cp);
        }
        // A new model replaces the old one on every fill.
        cpTable.setModel(model);
    }

    @Override
    public void setVisible(boolean visible) {
        // Refilled before showing, so each opening reflects the current lists.
        if (visible) {
            fillReport();
        }
        super.setVisible(visible);
    }

    /** Selects on the map the points selected in the table. */
    void onSelectionChanged() {
        // Selected rows beyond _rows are skipped. The first selected point is passed 0 and the
        // rest 1, and the map is repainted once at the end.
        int[] rows = cpTable.getSelectedRows();
        for (int i = 0; i < rows.length; i++) {
            if (rows[i] < _rows.size()) {
                selectComputationPoint(_rows.get(rows[i]).getReferencePt(), i == 0 ? 0 : 1);
            }
        }
        paintMap();
    }
}
