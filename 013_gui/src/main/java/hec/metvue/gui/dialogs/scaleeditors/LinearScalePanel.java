/*
 * Edits a linear scale through three spinners, each with an Auto check box that disables its
 * spinner. Spinner change handlers keep the fixed minimum no higher than the fixed maximum by
 * dragging the other value along, unless the other is on Auto. showValues loads a scale with
 * _filling set so that coupling is suspended, then syncs the enabled states by hand; storeValues
 * writes all six values whatever the Auto states; checkValues reports every rule broken, not just
 * the first.
 */
package hec.metvue.gui.dialogs.scaleeditors;

import hec.metvue.gui.prefs.palette.LinearScaleDefinition;
import hec.metvue.util.interfaces.scale.IScaleDefinition;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;

/**
 * The card of a linear scale: its minimum, maximum and interval, each a value or computed from the
 * data (Auto).
 */
public class LinearScalePanel extends ScaleDefinitionPanel {

    /**
     * Minimum and maximum range over plus and minus 1e12 in steps of 1; the interval model starts
     * at zero.
     */
    final JSpinner _min = new JSpinner(new SpinnerNumberModel(0.0, -1e12, 1e12, 1.0));
    final JSpinner _max = new JSpinner(new SpinnerNumberModel(100.0, -1e12, 1e12, 1.0));
    final JSpinner _interval = new JSpinner(new SpinnerNumberModel(10.0, 0.0, 1e12, 1.0));
    final JCheckBox _autoMin = new JCheckBox("Auto");
    final JCheckBox _autoMax = new JCheckBox("Auto");
    final JCheckBox _autoInterval = new JCheckBox("Auto");
    /** Set while the fields are filled from a scale, so their events change nothing. */
    private boolean _filling;

    public LinearScalePanel() {
        this(false);
    }

    public LinearScalePanel(boolean showPaletteLinkingControl) {
        super(showPaletteLinkingControl);
        JPanel values = new JPanel(new GridLayout(3, 3, 6, 6));
        values.add(new JLabel("Minimum:"));
        values.add(_min);
        values.add(_autoMin);
        values.add(new JLabel("Maximum:"));
        values.add(_max);
        values.add(_autoMax);
        values.add(new JLabel(intervalLabel()));
        values.add(_interval);
        values.add(_autoInterval);
        JPanel top = new JPanel();
        top.add(values);
        add(top);
        _autoMin.addActionListener(new LinearScaleAutoMinListener(this));
        _autoMax.addActionListener(new LinearScaleAutoMaxListener(this));
        _autoInterval.addActionListener(new LinearScaleAutoIntervalListener(this));
        _min.addChangeListener(new LinearScaleMinListener(this));
        _max.addChangeListener(new LinearScaleMaxListener(this));
        _interval.addChangeListener(new LinearScaleIntervalListener(this));
    }

    /**
     * The label of the third row, overridden by the log scale card.
     */
    protected String intervalLabel() {
        return "Interval:";
    }

    /** Auto minimum switched: the minimum field is used only when it is off. */
    void onAutoMinChanged(ActionEvent e) {
        _min.setEnabled(!_autoMin.isSelected());
    }

    void onAutoMaxChanged(ActionEvent e) {
        _max.setEnabled(!_autoMax.isSelected());
    }

    void onAutoIntervalChanged(ActionEvent e) {
        _interval.setEnabled(!_autoInterval.isSelected());
    }

    /** A typed minimum above the maximum lifts the maximum with it. */
    void onMinChanged(ChangeEvent e) {
        // Raising max fires onMaxChanged, but max then equals min, so the coupling stops after one
        // step.
        if (!_filling && value(_min) > value(_max) && !_autoMax.isSelected()) {
            _max.setValue(value(_min));
        }
    }

    /** A typed maximum below the minimum lowers the minimum with it. */
    void onMaxChanged(ChangeEvent e) {
        if (!_filling && value(_max) < value(_min) && !_autoMin.isSelected()) {
            _min.setValue(value(_max));
        }
    }

    void onIntervalChanged(ChangeEvent e) {
        // Any value below zero is reset to zero; zero itself is refused only later by checkValues.
        if (!_filling && value(_interval) < 0) {
            _interval.setValue(0.0);
        }
    }

    /**
     * Spinner values may be any Number subclass, so they are read through Number.
     */
    static double value(JSpinner spinner) {
        return ((Number) spinner.getValue()).doubleValue();
    }

    @Override
    protected void showValues(IScaleDefinition scale) {
        LinearScaleDefinition linear = (LinearScaleDefinition) scale;
        // Without _filling, loading min 150 while max still shows 100 would run the coupling; with
        // it the fields show the stored values exactly, even a minimum above the maximum.
        _filling = true;
        try {
            _min.setValue(linear.getDefinedMin());
            _max.setValue(linear.getDefinedMax());
            _interval.setValue(linear.getDefinedInterval());
        } finally {
            _filling = false;
        }
        _autoMin.setSelected(linear.isAutoComputeMin());
        _autoMax.setSelected(linear.isAutoComputeMax());
        _autoInterval.setSelected(linear.isAutoComputeInterval());
        // setSelected fires no action event, so the spinners' enabled states are synced by direct
        // calls with a null event.
        onAutoMinChanged(null);
        onAutoMaxChanged(null);
        onAutoIntervalChanged(null);
    }

    @Override
    protected void storeValues(IScaleDefinition scale) {
        LinearScaleDefinition linear = (LinearScaleDefinition) scale;
        linear.setDefinedMin(value(_min));
        linear.setDefinedMax(value(_max));
        linear.setDefinedInterval(value(_interval));
        linear.setAutoComputeMin(_autoMin.isSelected());
        linear.setAutoComputeMax(_autoMax.isSelected());
        linear.setAutoComputeInterval(_autoInterval.isSelected());
    }

    @Override
    public boolean checkValues(StringBuilder sb, boolean quiet) {
        boolean valid = true;
        // Checked only when both ends are fixed; equal values fail, e.g. 10 and 10.
        if (!_autoMin.isSelected() && !_autoMax.isSelected() && value(_min) >= value(_max)) {
            sb.append("The minimum must be less than the maximum.\n");
            valid = false;
        }
        // Both messages can be appended in one call, since valid is cleared rather than returning
        // early.
        if (!_autoInterval.isSelected() && value(_interval) <= 0) {
            sb.append("The interval must be greater than zero.\n");
            valid = false;
        }
        return valid;
    }
}
