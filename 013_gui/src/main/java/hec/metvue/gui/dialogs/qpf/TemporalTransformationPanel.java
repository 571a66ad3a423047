/*
 * Edits a temporal TIN transformation setting set through a two-column form that is filled from
 * the settings object at construction and written back only by apply. The output interval is the
 * one piece of live state: the duration combo box is editable, its listener parses typed text into
 * a TransformationDuration and keeps the last good one in _duration. apply first pushes any
 * uncommitted typed interval through that same handler, then checks the dates, and writes every
 * field only after all checks pass, so a refused apply leaves the settings untouched.
 */
package hec.metvue.gui.dialogs.qpf;

import hec.data.DataSetIllegalArgumentException;
import hec.data.Interval;
import hec.heclib.dss.DssDataType;
import hec.metvue.gui.dialogs.hyetograph.MilitaryDateTimeField;
import hec.metvue.util.interfaces.prefs.ITemporalTINTransformationSettings;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.util.Collection;
import java.util.Date;
import java.util.TimeZone;
import java.util.TreeSet;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * The settings of the temporal TIN transformation (a QPF spread over time by a temporal
 * transformation pattern): the pattern, whether it alternates, the time window, the output
 * interval and the output data type. {@link #apply()} writes them to the settings.
 */
public class TemporalTransformationPanel extends JPanel {

    /**
     * Read at construction to fill the fields and written only by apply.
     */
    private final ITemporalTINTransformationSettings _settings;
    final JComboBox<String> jComboBoxPattern = new JComboBox<>();
    final JCheckBox jCheckBoxAlternating = new JCheckBox("Alternate the pattern every other window");
    final MilitaryDateTimeField jTextFieldStart;
    final MilitaryDateTimeField jTextFieldEnd;
    final JComboBox<Object> jComboBoxDuration = new JComboBox<>();
    final JComboBox<DssDataType> jComboBoxDataType = new JComboBox<>(DssDataType.values());
    /**
     * The last interval that parsed; onDurationChanged replaces it and restores it in the box
     * after bad input, and apply writes its milliseconds.
     */
    private TransformationDuration _duration;

    public TemporalTransformationPanel(ITemporalTINTransformationSettings settings, Collection<?> patternNames, TimeZone tz) {
        _settings = settings;
        // The TreeSet sorts the names and drops duplicates before they are shown.
        for (Object name : new TreeSet<>(patternNames)) {
            jComboBoxPattern.addItem(String.valueOf(name));
        }
        jComboBoxPattern.setSelectedItem(settings.getPatternName());
        jCheckBoxAlternating.setSelected(settings.isAlternating());
        jTextFieldStart = new MilitaryDateTimeField(tz);
        jTextFieldEnd = new MilitaryDateTimeField(tz);
        jTextFieldStart.setDate(settings.getStartDate());
        jTextFieldEnd.setDate(settings.getEndDate());
        // The stored interval is in milliseconds and divided into whole minutes, truncating, e.g.
        // 21600000 ms gives 360; it is added first so it appears even if it is no standard
        // interval.
        _duration = new TransformationDuration(this, (int) (settings.getOutputTimeInterval() / 60000L));
        // TreeSet orders the durations by their natural ordering and drops any standard interval
        // that compares equal to the current one.
        TreeSet<TransformationDuration> durations = new TreeSet<>();
        durations.add(_duration);
        for (String name : Interval.getAvailableIntervals()) {
            try {
                TransformationDuration d = new TransformationDuration(this, name);
                // Only intervals up to one day (86400000 ms) are offered; longer ones are skipped.
                if (d.getMillis() <= 86400000L) {
                    durations.add(d);
                }
            } catch (DataSetIllegalArgumentException e) {
                // every standard name parses
            }
        }
        for (TransformationDuration d : durations) {
            jComboBoxDuration.addItem(d);
        }
        // Editable so an interval not in the list can be typed; onDurationChanged parses such
        // text.
        jComboBoxDuration.setEditable(true);
        jComboBoxDuration.setSelectedItem(_duration);
        // Added after the initial selection, so filling the box during construction does not run
        // onDurationChanged.
        jComboBoxDuration.addActionListener(new TemporalTransformationDurationListener(this));
        jComboBoxDataType.setSelectedItem(settings.getOutputDataType());

        // Zero rows and two columns give label and field pairs; the empty label keeps the check
        // box in the right-hand column.
        setLayout(new GridLayout(0, 2, 5, 5));
        add(new JLabel("Pattern:"));
        add(jComboBoxPattern);
        add(new JLabel(""));
        add(jCheckBoxAlternating);
        add(new JLabel("Start (ddMMMyyyy HHmm):"));
        add(jTextFieldStart);
        add(new JLabel("End (ddMMMyyyy HHmm):"));
        add(jTextFieldEnd);
        add(new JLabel("Output interval:"));
        add(jComboBoxDuration);
        add(new JLabel("Output data type:"));
        add(jComboBoxDataType);
    }

    /**
     * A duration typed into the interval box ("6Hour") becomes the output interval; one that is no
     * interval is refused and the last one comes back.
     */
    void onDurationChanged(ActionEvent e) {
        Object item = jComboBoxDuration.getSelectedItem();
        if (item instanceof TransformationDuration) {
            _duration = (TransformationDuration) item;
        } else if (item != null) {
            try {
                _duration = new TransformationDuration(this, item.toString());
                // Selecting the parsed duration fires another action event, which then takes the
                // first branch and leaves _duration as set.
                jComboBoxDuration.setSelectedItem(_duration);
            } catch (DataSetIllegalArgumentException ex) {
                JOptionPane.showMessageDialog(this, "\"" + item + "\" is not an interval (such as 1Hour or 6Hour).",
                        "Temporal Transformation", JOptionPane.ERROR_MESSAGE);
                // Puts the last good interval back in the box; this also fires an event that lands
                // in the first branch.
                jComboBoxDuration.setSelectedItem(_duration);
            }
        }
    }

    /** The output interval chosen. */
    TransformationDuration getDuration() {
        return _duration;
    }

    /**
     * Writes the fields to the settings (an interval still being typed is taken first); false
     * (nothing written) when it or a date can't be read.
     */
    public boolean apply() {
        // The editor may hold text typed but not yet committed with Enter, which the selected item
        // would not include.
        Object typed = jComboBoxDuration.getEditor().getItem();
        if (typed != null && !typed.toString().equals(_duration.toString())) {
            // JComboBox fires an action event here, so onDurationChanged parses the text
            // synchronously, and _duration is updated before the next line.
            jComboBoxDuration.setSelectedItem(typed);
            // If the text did not parse, _duration was kept, the strings still differ and apply
            // stops before writing anything.
            if (!typed.toString().equals(_duration.toString())) {
                return false;
            }
        }
        Date start = jTextFieldStart.getDate();
        Date end = jTextFieldEnd.getDate();
        // A null date is treated as a field that could not be read; both are checked before any
        // setting is written.
        if (start == null || end == null) {
            JOptionPane.showMessageDialog(this, "The start and end are dates such as 01JAN2000 1300.", "Temporal Transformation",
                    JOptionPane.ERROR_MESSAGE);
            return false;
        }
        // With no pattern selected, e.g. an empty name list, the stored pattern name is left as it
        // was.
        if (jComboBoxPattern.getSelectedItem() != null) {
            _settings.setPatternName(jComboBoxPattern.getSelectedItem().toString());
        }
        _settings.setAlternating(jCheckBoxAlternating.isSelected());
        _settings.setStartDate(start);
        _settings.setEndDate(end);
        // Written back in milliseconds, the unit the constructor read it in.
        _settings.setOutputTimeInterval(_duration.getMillis());
        _settings.setOutputDataType((DssDataType) jComboBoxDataType.getSelectedItem());
        return true;
    }
}
