/*
 * Lists, in a two-column table, the values of one output variable of a run against the times of
 * the run's time window. The type combo is filled once with each distinct variable type. Choosing
 * a type refills the variable combo with that type's variables, and choosing a variable refills
 * the table through showVariable. The variable list and time window are kept as given and are open
 * to subclasses, which can replace the table by overriding createView and showVariable.
 */
package hec.client;

import hec.heclib.util.HecTime;
import hec.model.OutputVariable;
import hec.model.RunTimeWindow;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import rma.swing.RmaJFrame;

/**
 * The output variables of a simulation run: a type and a variable of that type are chosen, and its value at each
 * time of the run's time window is listed. The View menu switches to the other dialog of an OutputDialogPair.
 */
public class ScalarOutputDialog extends RmaJFrame {
    protected final List<OutputVariable> _variables;
    protected final RunTimeWindow _window;
    private final JComboBox<String> _typeCombo = new JComboBox<>();
    private final JComboBox<OutputVariable> _variableCombo = new JComboBox<>();
    private final JMenu _viewMenu = new JMenu("View");
    private final DefaultTableModel _table = new DefaultTableModel(new Object[] {"Time", "Value"}, 0);

    public ScalarOutputDialog(List<OutputVariable> variables, RunTimeWindow runTimeWindow) {
        super("Scalar Output");
        _variables = variables;
        _window = runTimeWindow;
        for (OutputVariable v : variables) {
            // Adds each type once, in the order it is first met; the cast holds because the
            // no-argument JComboBox builds a DefaultComboBoxModel.
            if (((javax.swing.DefaultComboBoxModel<String>) _typeCombo.getModel()).getIndexOf(v.getType()) < 0) {
                _typeCombo.addItem(v.getType());
            }
        }
        JPanel top = new JPanel();
        top.add(new JLabel("Type:"));
        top.add(_typeCombo);
        top.add(new JLabel("Variable:"));
        top.add(_variableCombo);
        getContentPane().add(top, BorderLayout.NORTH);
        getContentPane().add(createView(), BorderLayout.CENTER);
        JMenuBar bar = new JMenuBar();
        bar.add(_viewMenu);
        setJMenuBar(bar);
        // The listeners are added only after the type combo is filled; the explicit fillVariables
        // call below then fills the variable combo and the table for the first type.
        _typeCombo.addActionListener(e -> fillVariables());
        _variableCombo.addActionListener(e -> showVariable(getSelectedVariable()));
        fillVariables();
        setSize(520, 400);
    }

    /** The view of the selected variable: here a table of its values. */
    protected Component createView() {
        // Runs inside this class's constructor, so an override runs before its own subclass's
        // fields are set.
        return new JScrollPane(new JTable(_table));
    }

    /** Shows the variable's values (none for null). */
    protected void showVariable(OutputVariable v) {
        _table.setRowCount(0);
        if (v != null) {
            HecTime[] times = _window.getTimes();
            double[] values = v.getValues();
            for (int i = 0; i < values.length; i++) {
                // Row i pairs the i-th value with the i-th window time, and values past the end of
                // the times get an empty time: 3 values over 2 times give a third row with a blank
                // time.
                _table.addRow(new Object[] {i < times.length ? RunTimeWindow.format(times[i]) : "", values[i]});
            }
        }
    }

    private void fillVariables() {
        // With no variables no type is selected, so the type is null, no variable matches it, and
        // the combo and table end up empty.
        String type = getSelectedType();
        List<OutputVariable> list = new ArrayList<>();
        for (OutputVariable v : _variables) {
            if (v.getType().equals(type)) {
                list.add(v);
            }
        }
        _variableCombo.removeAllItems();
        for (OutputVariable v : list) {
            _variableCombo.addItem(v);
        }
        // Called explicitly so the table matches the final selection, whatever the combo's own
        // events did while it was being refilled.
        showVariable(getSelectedVariable());
    }

    public void addViewMenuItem(JMenuItem item) {
        _viewMenu.add(item);
    }

    public String getSelectedType() {
        return (String) _typeCombo.getSelectedItem();
    }

    /** Selects the type (null: none). */
    public void setSelectedType(String type) {
        _typeCombo.setSelectedItem(type);
    }

    public OutputVariable getSelectedVariable() {
        return (OutputVariable) _variableCombo.getSelectedItem();
    }

    public void setSelectedVariable(OutputVariable variable) {
        // The type is selected first so the variable combo already holds that type's variables
        // when the variable is looked up in it.
        if (variable != null) {
            setSelectedType(variable.getType());
        }
        _variableCombo.setSelectedItem(variable);
    }
}
