/*
 * Loads UnitAliasFactory's preferred aliases for each unit system into a tab of its own. Each
 * unit's alias is picked from a combo box built for that row, and every table is written back on
 * OK. Nothing reaches the factory until OK, so Cancel or closing the window discards the edits.
 * Callers learn which happened from getExitOption.
 */
package hec.metvue.gui.dialogs.units;

import hec.metvue.base.util.UnitAliasFactory;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * The units shown for each unit, English and SI: a table per system of the unit and the alias it is shown as
 * (chosen from the unit's aliases). OK makes the choices the preferred aliases; Cancel leaves them.
 */
public class UnitAliasDialog extends JDialog {

    /** English = 1, SI = 2, as UnitAliasFactory numbers the systems. */
    private static final int[] SYSTEMS = {1, 2};
    /**
     * One table per entry of SYSTEMS, in the same order, so index i in both arrays names the same
     * system.
     */
    private final JTable[] tables = new JTable[SYSTEMS.length];
    /**
     * Stays CANCEL_OPTION unless onOk runs, including when the window is closed from its frame.
     */
    private int exitOption = JOptionPane.CANCEL_OPTION;

    /** A table whose alias column offers each row's own aliases. */
    static class AliasTable extends JTable {
        AliasTable(DefaultTableModel model) {
            super(model);
        }

        private String[] options(int row) {
            // Column 0 holds the unit, so each row's choices come from that row's own unit.
            return UnitAliasFactory.getAliasOptionsForUnit((String) getValueAt(row, 0));
        }

        @Override
        public TableCellEditor getCellEditor(int row, int column) {
            // A new editor and combo box are built on every call and filled with this row's
            // aliases, so rows never share options.
            return column == 1 ? new UnitComboCellEditor(new JComboBox<>(options(row))) : super.getCellEditor(row, column);
        }

        @Override
        public TableCellRenderer getCellRenderer(int row, int column) {
            return column == 1 ? new UnitComboCellRenderer(options(row)) : super.getCellRenderer(row, column);
        }

        @Override
        public boolean isCellEditable(int row, int column) {
            // The unit column is read-only; only the alias can change.
            return column == 1;
        }
    }

    public UnitAliasDialog(Window owner, boolean modal) {
        // The modal flag picks APPLICATION_MODAL, which blocks the application's other windows, or
        // MODELESS.
        super(owner, "Unit Aliases", modal ? ModalityType.APPLICATION_MODAL : ModalityType.MODELESS);
        JTabbedPane tabs = new JTabbedPane();
        for (int i = 0; i < SYSTEMS.length; i++) {
            DefaultTableModel model = new DefaultTableModel(new Object[] {"Units", "Shown As"}, 0);
            for (Map.Entry<String, String> alias : UnitAliasFactory.getCopyOfPreferredAliases(SYSTEMS[i]).entrySet()) {
                model.addRow(new Object[] {alias.getKey(), alias.getValue()});
            }
            tables[i] = new AliasTable(model);
            tables[i].setRowHeight(22);
            // Only system 1 is labelled English; any other number gets the SI tab.
            tabs.addTab(SYSTEMS[i] == 1 ? "English" : "SI", new JScrollPane(tables[i]));
        }
        JButton ok = new JButton("OK");
        JButton cancel = new JButton("Cancel");
        ok.addActionListener(new AliasDialogOkListener(this));
        cancel.addActionListener(new AliasDialogCancelListener(this));
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(ok);
        buttons.add(cancel);
        getContentPane().add(tabs, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        setSize(420, 420);
    }

    public int getExitOption() {
        return exitOption;
    }

    /** The aliases chosen in a system's table: unit to the alias it is shown as. */
    Map<String, String> getAliases(int systemIndex) {
        JTable table = tables[systemIndex];
        // A cell still being edited holds its value only in the editor. Stopping the edit first
        // commits it to the model, so the last choice is kept when OK is pressed during an edit.
        if (table.isEditing()) {
            table.getCellEditor().stopCellEditing();
        }
        Map<String, String> aliases = new HashMap<>();
        for (int row = 0; row < table.getRowCount(); row++) {
            // String.valueOf turns a null alias into the text "null".
            aliases.put((String) table.getValueAt(row, 0), String.valueOf(table.getValueAt(row, 1)));
        }
        return aliases;
    }

    /** OK: the choices become the preferred aliases. */
    void onOk(ActionEvent event) {
        for (int i = 0; i < SYSTEMS.length; i++) {
            // Each system is written separately, with the full map read from its table.
            UnitAliasFactory.updatePreferredAliases(SYSTEMS[i], getAliases(i));
        }
        // Set only after both systems have been written.
        exitOption = JOptionPane.OK_OPTION;
        dispose();
    }

    /** Cancel. */
    void onCancel(ActionEvent event) {
        dispose();
    }
}
