/*
 * Lets the user pick data files to read. A priority table of data products (name, file mask,
 * variable) sits above shared read-constraint, time-filter, combination and selection-mover
 * panels. Any change to that table reaches the selector, which calls refreshTinObjects to reload
 * the available objects from the file checker and redraw both the available and the selected
 * tables. The selected table is built on the read settings' resultant object list, the same list
 * that ReadAction copies before showing the panel in a dialog and restores on Cancel.
 */
package hec.metvue.ioprovider.multidataformat.gui;

import hec.metvue.plugins.tinprovider.base.common.ReadConstraintsPanel;
import hec.metvue.plugins.tinprovider.base.common.TimeFilterPanel;
import hec.metvue.plugins.tinprovider.base.common.TinCombinationAndSelectionPanel;
import hec.metvue.plugins.tinprovider.base.common.TinSelectionMoverPanel;
import hec.metvue.util.interfaces.IMapPanel;
import hec.metvue.util.interfaces.tin.ITINProviderReadSettings;
import hec.metvue.util.ioprovider.TinFileObject;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.table.DefaultTableModel;

public class MultiDataFormatReadPanel extends JPanel {
    /**
     * Null when the no-argument constructor is used, and passed as it is to the child panels.
     */
    private ITINProviderReadSettings _tinProviderReadSettings;
    /**
     * Falls back to the JVM default zone when the caller passes null; kept apart from DEFAULT_TZ.
     */
    private TimeZone _displayTimeZone;
    private IMapPanel _associatedMapPanel;
    /**
     * Backs _availableTinTableModel; it is final and refilled in place by refreshTinObjects rather
     * than replaced.
     */
    private final List<TinFileObject> _readObjectsFromSearchCriteria;
    /**
     * Created only by the full constructor, after initComponents, because it reads jTable2's
     * model; while it is null, refreshTinObjects returns at once.
     */
    private hec.metvue.ioprovider.multidataformat.MultiDataFormatFileChecker _fileChecker;
    /**
     * Created before initComponents in both constructors, because the child panels are built with
     * it.
     */
    private final MultiDataFormatTinSelector _selector;
    private TinFileTableModel _availableTinTableModel;
    /**
     * Shows the read settings' resultant object list, which ReadAction restores on Cancel.
     */
    private TinFileTableModel _selectedTinTableModel;
    /**
     * Returned by the selector as its default zone; the display zone is kept separately.
     */
    static final TimeZone DEFAULT_TZ = TimeZone.getTimeZone("GMT");
    /**
     * Package-private so that MultiDataFormatTinSelector can read the selected data type.
     */
    JComboBox<String> dataTypeComboBox;
    private JButton jButton1;
    private JButton jButton2;
    private JButton jButton3;
    private JButton jButton4;
    private JLabel jLabel1;
    private JScrollPane jScrollPane2;
    private JTable jTable2;
    private ReadConstraintsPanel readConstraintsPanel1;
    private TimeFilterPanel timeFilterPanel1;
    private TinCombinationAndSelectionPanel tinCombinationAndSelectionPanel1;
    private TinSelectionMoverPanel tinSelectionMoverPanel1;


    /**
     * Builds the components with no read settings, map panel, table models or checker. The buttons
     * get no listeners, so this form only lays out the panel.
     */
    public MultiDataFormatReadPanel() {
        _readObjectsFromSearchCriteria = new ArrayList<>();
        _selector = new MultiDataFormatTinSelector(this);
        initComponents();
    }


    public MultiDataFormatReadPanel(ITINProviderReadSettings<TinFileObject> tinProviderReadSettings, TimeZone displayTimeZone, IMapPanel associatedMapPanel) {
        _readObjectsFromSearchCriteria = new ArrayList<>();
        _selector = new MultiDataFormatTinSelector(this);
        _tinProviderReadSettings = tinProviderReadSettings;
        _displayTimeZone = displayTimeZone != null ? displayTimeZone : TimeZone.getDefault();
        _associatedMapPanel = associatedMapPanel;

        // Both models must exist before initComponents, which hands them to the selection-mover
        // panel.
        _availableTinTableModel = new TinFileTableModel(_readObjectsFromSearchCriteria, _displayTimeZone);
        _selectedTinTableModel = new TinFileTableModel(_tinProviderReadSettings.getResultantDataObjects(), _displayTimeZone);
        initComponents();
        _fileChecker = new hec.metvue.ioprovider.multidataformat.MultiDataFormatFileChecker(jTable2.getModel(), tinProviderReadSettings.getTimeFilterOptions(),
                tinProviderReadSettings.getProviderReadSettingsName());
        jButton1.addActionListener(e -> addProduct());
        jButton2.addActionListener(e -> removeProduct());
        // Move Up passes -1 and Move Down passes +1 as the row step.
        jButton3.addActionListener(e -> moveProduct(-1));
        jButton4.addActionListener(e -> moveProduct(1));
        // Attached after initComponents has loaded the four default rows, so those rows trigger no
        // refresh; the call below does the first fill. Each later insert, delete, move or cell
        // edit refreshes again, and so does every renumbering step.
        jTable2.getModel().addTableModelListener(e -> _selector.startBackgroundSelector());
        refreshTinObjects();
    }


    /** Add: a product of the next priority, its mask and variable to be typed in. */
    private void addProduct() {
        DefaultTableModel model = (DefaultTableModel) jTable2.getModel();
        // With four rows the new row gets priority "5"; the other three cells start empty for the
        // user to type in.
        model.addRow(new Object[] {String.valueOf(model.getRowCount() + 1), "", "", ""});
    }


    /** Remove: the selected product; the others keep their order. */
    private void removeProduct() {
        int row = jTable2.getSelectedRow();
        // With no selection getSelectedRow returns -1 and nothing is removed. Otherwise priorities
        // are renumbered: removing priority 2 of 4 leaves 1, 3, 4, which become 1, 2, 3.
        if (row >= 0) {
            ((DefaultTableModel) jTable2.getModel()).removeRow(row);
            renumberPriorities();
        }
    }


    /** Move Up / Move Down: the selected product changes place, and priority, with its neighbour. */
    private void moveProduct(int step) {
        int row = jTable2.getSelectedRow();
        DefaultTableModel model = (DefaultTableModel) jTable2.getModel();
        // Moves stop at the table edges: row 0 cannot go up and the last row cannot go down. For
        // example, with four rows, Move Down on row 2 calls moveRow(2, 2, 3) to swap it with row
        // 3, renumbers, and keeps the moved row selected at row 3.
        if (row >= 0 && row + step >= 0 && row + step < model.getRowCount()) {
            model.moveRow(row, row, row + step);
            renumberPriorities();
            jTable2.setRowSelectionInterval(row + step, row + step);
        }
    }


    /**
     * Rewrites column 0 so that priorities read 1 to n in row order. Each setValueAt fires a model
     * event, so renumbering n rows triggers n refreshes through the table listener.
     */
    private void renumberPriorities() {
        for (int row = 0; row < jTable2.getRowCount(); row++) {
            jTable2.getModel().setValueAt(String.valueOf(row + 1), row, 0);
        }
    }


    /**
     * Tools' read action of the multi data format provider: the panel over the read settings in a
     * dialog on the main window; OK keeps the files selected (ReadActionReturnValue "OK"), Cancel
     * puts the selection back.
     */
    public static class ReadAction extends javax.swing.AbstractAction {
        /**
         * The settings whose resultant object list the panel's selected table is built on.
         */
        private final ITINProviderReadSettings<TinFileObject> _readSettings;
        private final hec.metvue.util.interfaces.prefs.ICommonWorkspaceSettings _workspaceSettings;
        private final IMapPanel _mapPanel;

        /**
         * workspaceSettings may be null; the panel then gets a null zone and uses the JVM default
         * time zone.
         */
        public ReadAction(ITINProviderReadSettings<TinFileObject> readSettings, hec.metvue.util.interfaces.prefs.ICommonWorkspaceSettings workspaceSettings,
                IMapPanel mapPanel) {
            super("Select files...");
            _readSettings = readSettings;
            _workspaceSettings = workspaceSettings;
            _mapPanel = mapPanel;
        }

        @Override
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            // Clears any earlier "OK", so that a cancelled run reports no result.
            putValue(ITINProviderReadSettings.ReadActionReturnValuePropertyKey, null);
            // Copy taken before the panel can change the list, so that it can be put back.
            List<TinFileObject> before = new ArrayList<>(_readSettings.getResultantDataObjects());
            MultiDataFormatReadPanel panel = new MultiDataFormatReadPanel(_readSettings,
                    _workspaceSettings == null ? null : _workspaceSettings.getTimeZoneForDisplay(), _mapPanel);
            // showConfirmDialog blocks until the dialog closes. Closing the window returns
            // CLOSED_OPTION, which takes the restore branch.
            int option = javax.swing.JOptionPane.showConfirmDialog(org.openide.windows.WindowManager.getDefault().getMainWindow(), panel,
                    _readSettings.getProviderReadSettingsName(), javax.swing.JOptionPane.OK_CANCEL_OPTION, javax.swing.JOptionPane.PLAIN_MESSAGE);
            // Only OK with at least one selected object counts as success; OK with an empty list
            // is handled like Cancel. For example, with before = [f1], if the user adds f2 and
            // cancels, the list is emptied and refilled to [f1].
            if (option == javax.swing.JOptionPane.OK_OPTION && !_readSettings.getResultantDataObjects().isEmpty()) {
                putValue(ITINProviderReadSettings.ReadActionReturnValuePropertyKey, "OK");
            } else {
                _readSettings.getResultantDataObjects().clear();
                _readSettings.getResultantDataObjects().addAll(before);
            }
        }
    }


    final void refreshTinObjects() {
        // the child panels ask for a refresh while they are built, before the checker is made
        if (_fileChecker == null) {
            return;
        }
        // Cleared and refilled from the checker's current identifiers; then both models are told
        // that their whole data may have changed.
        _readObjectsFromSearchCriteria.clear();
        _readObjectsFromSearchCriteria.addAll(_fileChecker.getTinIdentifiers());

        _availableTinTableModel.fireTableDataChanged();
        _selectedTinTableModel.fireTableDataChanged();
    }


    /**
     * Builds the child panels from the fields as they stand at call time, so _selector must be set
     * first, and in the full constructor the two table models as well.
     */
    private void initComponents() {
        this.jButton1 = new JButton();
        this.jButton2 = new JButton();
        // With the no-argument constructor these panels receive null settings, time zone, map
        // panel and models.
        this.readConstraintsPanel1 = new ReadConstraintsPanel(this._selector, this._tinProviderReadSettings, this._displayTimeZone, this._associatedMapPanel);
        this.timeFilterPanel1 = new TimeFilterPanel(this._selector, this._tinProviderReadSettings, this._displayTimeZone);
        this.tinSelectionMoverPanel1 = new TinSelectionMoverPanel(this._availableTinTableModel, this._selectedTinTableModel, this._tinProviderReadSettings,
                this._displayTimeZone, this._selector);
        this.dataTypeComboBox = new JComboBox<>();
        this.jLabel1 = new JLabel();
        this.tinCombinationAndSelectionPanel1 = new TinCombinationAndSelectionPanel(this._tinProviderReadSettings, this._selector);
        this.jScrollPane2 = new JScrollPane();
        this.jTable2 = new JTable();
        this.jButton3 = new JButton();
        this.jButton4 = new JButton();

        this.jButton1.setText("Add");

        this.jButton2.setText("Remove");

        // The only data type offered; MultiDataFormatTinSelector.getDataType returns the selected
        // entry.
        this.dataTypeComboBox.setModel(new DefaultComboBoxModel<>(new String[] { "Precip" }));

        this.jLabel1.setText("Data Type:");

        // Four default products in priority order. The priority is kept as a String in column 0,
        // matching what addProduct and renumberPriorities write.
        this.jTable2.setModel(new DefaultTableModel(new Object[][] {{"1", "MRMS", "MRMS_RadarOnly_QPE_01H_*.grib2", "RadarOnlyQPE01H_altitude_above_msl"},
                    {"2", "NLDAS", "nldas.t*z.force-a.grb*", "Total_precipitation_surface"},
                    {"3", "HRRR", "16hrrr.t*z.wrfsubhf*.grib2", "Total_precipitation_surface_1_Hour_Accumulation"},
                    {"4", "WPC", "p06m_*.grb", "Total_precipitation_surface_layer_6_Hour_Accumulation"}},
                new String[] { "Priority", "Data Product Name", "File/Mask", "Variable Name" }));
        this.jScrollPane2.setViewportView(jTable2);

        this.jButton3.setText("Move Up");

        this.jButton4.setText("Move Down");

        // In the size arguments below, -1 is GroupLayout.DEFAULT_SIZE, -2 is
        // GroupLayout.PREFERRED_SIZE, and 32767 is Short.MAX_VALUE, which lets a component grow
        // without limit.
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        // Horizontally, the mover panel spans the full width with a preferred 790; the time
        // filter, table, combination row and constraints share a left column, and the four buttons
        // sit in a column to its right.
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(this.tinSelectionMoverPanel1, -1, 790, 32767)
                .addGroup(layout.createSequentialGroup()
                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(this.timeFilterPanel1, -1, -1, 32767)
                                        .addComponent(this.jScrollPane2)
                                        .addGroup(layout.createSequentialGroup()
                                                    .addComponent(this.tinCombinationAndSelectionPanel1, -2, -1, -2)
                                                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, -1, 32767)
                                                    .addComponent(this.jLabel1)
                                                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                    .addComponent(this.dataTypeComboBox, -2, 94, -2))
                                        .addComponent(this.readConstraintsPanel1, -1, -1, 32767))
                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                                .addGroup(layout.createSequentialGroup()
                                                                            .addGap(10, 10, 10)
                                                                            .addComponent(this.jButton1, -2, 89, -2))
                                                                .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                                                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                                            .addComponent(this.jButton3, -2, 89, -2)))
                                                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                                .addComponent(this.jButton2, -2, 89, -2)))
                                        .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                    .addComponent(this.jButton4)))
                            .addContainerGap()));

        // Vertically, the four buttons stack beside the product table, followed by the combination
        // row with the data type box, then the constraints and the time filter. The mover panel
        // comes last, fixed at 339 high because its minimum and maximum equal its preferred size.
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                            .addGap(5, 5, 5)
                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(layout.createSequentialGroup()
                                                    .addComponent(this.jButton1)
                                                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                    .addComponent(this.jButton2)
                                                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                    .addComponent(this.jButton3)
                                                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, -1, 32767)
                                                    .addComponent(this.jButton4))
                                        .addComponent(this.jScrollPane2, -2, 0, 32767))
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(this.tinCombinationAndSelectionPanel1, -2, -1, -2)
                                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                    .addComponent(this.dataTypeComboBox, -2, -1, -2)
                                                    .addComponent(this.jLabel1)))
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(this.readConstraintsPanel1, -2, -1, -2)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(this.timeFilterPanel1, -2, -1, -2)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(this.tinSelectionMoverPanel1, -2, 339, -2)));
    }
}
