/*
 * Builds a modal form that collects a simulation's name, description, three date-time pairs, time
 * step, runs and extract flag. Given an existing simulation, the same form edits it instead. A new
 * simulation's window defaults to the current hour, and its name follows the start date and time
 * until the user types a name. OK validates the form before closing, and Cancel or closing the
 * window leaves isCanceled true. Callers then read the values through the public getters, which
 * join each date and time as "date, time", the form that setDateTime splits.
 */
package hec.client;

import hec.heclib.util.HecTime;
import hec.heclib.util.HecTimeArray;
import hec.model.RunTimeWindow;
import hec.model.SimulationPeriod;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Date;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

import rma.swing.ButtonCmdPanel;
import rma.swing.RmaJDialog;
import rma.swing.RmaJTextField;
import rma.util.RMAIO;

/**
 * Asks for a new simulation's name, description, time window (start, lookback and end dates and times, time step)
 * and runs, and whether the time series extract runs; or, given a simulation, edits it (its name and start stay).
 */
public class CreateSimulationDialog extends RmaJDialog {
    /** Time step types: HecTime granularity keys. */
    private static final String[][] STEP_TYPES = {
        {"" + HecTime.MINUTE_GRANULARITY, "Minutes"}, {"" + HecTime.HOUR_GRANULARITY, "Hours"},
        {"" + HecTime.DAY_GRANULARITY, "Days"}};

    /**
     * An RmaJTextField is used because its modified flag tells a name the user typed apart from a
     * default name.
     */
    final RmaJTextField jTFName = new RmaJTextField(20);
    final JTextField jTFDescription = new JTextField(20);
    final JTextField jTFStartDate = new JTextField(10);
    final JTextField jTFStartTime = new JTextField(5);
    final JTextField jTFLookbackDate = new JTextField(10);
    final JTextField jTFLookbackTime = new JTextField(5);
    final JTextField jTFEndDate = new JTextField(10);
    final JTextField jTFEndTime = new JTextField(5);
    final DateTimeGroup m_StartDateGroup = new DateTimeGroup(jTFStartDate, jTFStartTime);
    /**
     * Starts at 1 and is limited to whole numbers from 1 to 999.
     */
    final JSpinner jSTimeStep = new JSpinner(new SpinnerNumberModel(1, 1, 999, 1));
    final JComboBox<NamedChoiceItem> jCBTimeStepType = new JComboBox<>();
    final JList<String> jLRuns;
    final JCheckBox jCBExtract = new JCheckBox("Run Time Series Extract");
    final JButton jBPaste = new JButton("Paste Time Window");
    final ButtonCmdPanel _buttons = new ButtonCmdPanel(ButtonCmdPanel.OK_BUTTON | ButtonCmdPanel.CANCEL_BUTTON);
    private final SimulationPeriod _period;
    private final List<String> _existingNames;
    private final RunTimeWindow _copiedWindow;
    /**
     * Starts true, so closing the window by any means other than OK counts as a cancel.
     */
    private boolean _canceled = true;

    /**
     * @param period the simulation to edit, or null for a new one
     * @param alternatives the names of the runs to choose from
     * @param existingNames the names of the simulations there are (a new one takes none of them)
     * @param copiedWindow the time window Paste takes, or null
     */
    public CreateSimulationDialog(java.awt.Frame owner, SimulationPeriod period, List<String> alternatives,
            List<String> existingNames, RunTimeWindow copiedWindow) {
        // The dialog is modal, so setVisible(true) blocks the caller until OK or Cancel hides it.
        super(owner, period == null ? "Create Simulation" : "Edit Simulation " + period.getName(), true);
        _period = period;
        _existingNames = existingNames;
        _copiedWindow = copiedWindow;
        jLRuns = new JList<>(alternatives.toArray(new String[0]));
        for (String[] type : STEP_TYPES) {
            jCBTimeStepType.addItem(new NamedChoiceItem(this, type[0], type[1]));
        }
        JPanel form = new JPanel(new GridBagLayout());
        row(form, 0, "Name:", jTFName);
        row(form, 1, "Description:", jTFDescription);
        row(form, 2, "Start Date / Time:", pair(jTFStartDate, jTFStartTime));
        row(form, 3, "Lookback Date / Time:", pair(jTFLookbackDate, jTFLookbackTime));
        row(form, 4, "End Date / Time:", pair(jTFEndDate, jTFEndTime));
        row(form, 5, "Time Step:", pair(jSTimeStep, jCBTimeStepType));
        row(form, 6, "Runs:", new JScrollPane(jLRuns));
        row(form, 7, "", pair(jCBExtract, jBPaste));
        getContentPane().add(form, BorderLayout.CENTER);
        getContentPane().add(_buttons, BorderLayout.SOUTH);
        _buttons.addCmdPanelListener(new CreateSimulationButtonListener(this));
        jTFStartDate.addFocusListener(new CreateSimulationStartDateFocusListener(this));
        jTFStartTime.addFocusListener(new CreateSimulationStartTimeFocusListener(this));
        CreateSimulationActionListener action = new CreateSimulationActionListener(this);
        for (JTextField f : new JTextField[] {jTFStartDate, jTFStartTime, jTFLookbackDate, jTFLookbackTime,
            jTFEndDate, jTFEndTime}) {
            f.addActionListener(action);
        }
        jBPaste.addActionListener(new CreateSimulationPasteListener(this));
        jBPaste.setEnabled(copiedWindow != null);
        // The form is filled before pack, so the dialog is sized to fit its contents.
        fillForm();
        pack();
        setLocationRelativeTo(owner);
    }

    private static JPanel pair(JComponent a, JComponent b) {
        // The first component stretches to fill the width; the second keeps its preferred size on
        // the right, with a 5-pixel gap between them.
        JPanel p = new JPanel(new BorderLayout(5, 0));
        p.add(a, BorderLayout.CENTER);
        p.add(b, BorderLayout.EAST);
        return p;
    }

    private static void row(JPanel form, int y, String label, JComponent field) {
        GridBagConstraints c = new GridBagConstraints();
        c.gridy = y;
        c.insets = new Insets(3, 5, 3, 5);
        c.anchor = GridBagConstraints.WEST;
        form.add(new JLabel(label), c);
        // The label sits in column 0 and the field in column 1. The field takes the extra width
        // and fills it.
        c.gridx = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1;
        form.add(field, c);
    }

    /** A new simulation starts now (on the hour), looks back a day and ends two days on, by hours. */
    private void fillForm() {
        RunTimeWindow window = _period != null ? _period.getRunTimeWindow() : null;
        if (window == null) {
            HecTime now = new HecTime(new Date());
            // Truncates the time to the hour: at 14:37, for example, the time becomes "1400" on
            // the same day.
            now.setTime(String.format("%02d00", now.hour()));
            window = new RunTimeWindow();
            window.setStartTime(RunTimeWindow.format(now));
            // Shifts the time in minutes, 1440 to a day: the lookback becomes 1400 the day before.
            // The next shift of three days from there puts the end at 1400 two days after the
            // start.
            now.add(-1440);
            window.setLookbackTime(RunTimeWindow.format(now));
            now.add(3 * 1440);
            window.setEndTime(RunTimeWindow.format(now));
        }
        setWindow(window);
        if (_period != null) {
            jTFName.setText(_period.getName());
            jTFDescription.setText(_period.getDescription());
            // Editing keeps the name and start fixed, so only the rest of the window, the
            // description and the runs can change.
            jTFName.setEditable(false);
            jTFStartDate.setEditable(false);
            jTFStartTime.setEditable(false);
            for (int i = 0; i < jLRuns.getModel().getSize(); i++) {
                // Selects each offered alternative for which the simulation has a run of the same
                // name. Runs that are not offered are not selected.
                if (_period.getRun(jLRuns.getModel().getElementAt(i)) != null) {
                    jLRuns.addSelectionInterval(i, i);
                }
            }
        } else {
            HecTime start = m_StartDateGroup.getDateTime().element(0);
            setDefaultName(start.date(4) + ", " + start.time());
        }
    }

    private void setWindow(RunTimeWindow window) {
        setDateTime(jTFStartDate, jTFStartTime, window.getStartTime());
        setDateTime(jTFLookbackDate, jTFLookbackTime, window.getLookbackTime());
        setDateTime(jTFEndDate, jTFEndTime, window.getEndTime());
        jSTimeStep.setValue(window.getTimeStep());
        for (int i = 0; i < jCBTimeStepType.getItemCount(); i++) {
            // Compares the string keys from STEP_TYPES. If no key matches, the type selected
            // before stays.
            if (jCBTimeStepType.getItemAt(i).key.equals("" + window.getTimeStepType())) {
                jCBTimeStepType.setSelectedIndex(i);
            }
        }
    }

    private static void setDateTime(JTextField date, JTextField time, String dateAndTime) {
        // Splits at the first comma: "01JAN2020, 1200" gives "01JAN2020" and "1200". Text without
        // a comma goes entirely into the date field, and the time field is left empty.
        int comma = dateAndTime.indexOf(',');
        date.setText(comma < 0 ? dateAndTime : dateAndTime.substring(0, comma));
        time.setText(comma < 0 ? "" : dateAndTime.substring(comma + 1).trim());
    }

    /** Sets the name the simulation takes unless the user types one. */
    public void setDefaultName(String name) {
        jTFName.setText(name);
        // Clearing the modified flag marks the name as a default, so handleAction may replace it
        // again.
        jTFName.setModified(false);
    }

    /** Any action in the date fields: the default name follows the start date and time. */
    void handleAction() {
        HecTime start = m_StartDateGroup.getDateTime().element(0);
        // Only a new simulation whose name the user has not typed takes a new default name, and
        // only when the start can be read.
        if (_period == null && !jTFName.isModified() && start.isDefined()) {
            setDefaultName(start.date(4) + ", " + start.time());
        }
    }

    /** Takes the time window copied from a simulation. */
    void pasteTimeWindow() {
        if (_copiedWindow != null) {
            // Editing keeps the simulation's own start: it is saved before the paste and put back
            // afterwards.
            String start = _period == null ? null : getStartDate();
            setWindow(_copiedWindow);
            if (start != null) {
                setDateTime(jTFStartDate, jTFStartTime, start);
            }
            handleAction();
        }
    }

    void jBCancel_actionPerformed() {
        _canceled = true;
        setVisible(false);
    }

    /** Closes when the name is new and not empty, every time can be read and lookback <= start <= end. */
    void jBOK_actionPerformed() {
        String name = getSimulationName();
        // A slash or backslash is refused along with an empty name.
        if (name.isEmpty() || name.contains("/") || name.contains("\\")) {
            RMAIO.postError(this, "Please enter a name for the simulation.");
            return;
        }
        // Only a new simulation is checked against the existing names; an edit keeps its own name,
        // which is always in that list.
        if (_period == null && _existingNames.contains(name)) {
            RMAIO.postError(this, "A simulation named " + name + " already exists.");
            return;
        }
        RunTimeWindow window = new RunTimeWindow();
        // Each setter reports whether its text could be read, and the first failure stops the
        // check.
        if (!window.setStartTime(getStartDate()) || !window.setLookbackTime(getLookbackDate())
                || !window.setEndTime(getEndDate())) {
            RMAIO.postError(this, "Please enter the start, lookback and end dates and times as 01JAN2020, 1200.");
            return;
        }
        // greaterThan allows equal times, so a lookback equal to the start, or a start equal to
        // the end, passes.
        if (time(getLookbackDate()).greaterThan(time(getStartDate()))
                || time(getStartDate()).greaterThan(time(getEndDate()))) {
            RMAIO.postError(this, "The lookback time must not be after the start time, nor the start after the end.");
            return;
        }
        if (getSelectedRuns().length == 0) {
            RMAIO.postError(this, "Please select the runs of the simulation.");
            return;
        }
        _canceled = false;
        setVisible(false);
    }

    private static HecTime time(String dateAndTime) {
        return new HecTime(dateAndTime);
    }

    public boolean isCanceled() {
        return _canceled;
    }

    public String getSimulationName() {
        return jTFName.getText().trim();
    }

    public String getDescription() {
        return jTFDescription.getText();
    }

    public String getStartDate() {
        return jTFStartDate.getText().trim() + ", " + jTFStartTime.getText().trim();
    }

    public String getLookbackDate() {
        return jTFLookbackDate.getText().trim() + ", " + jTFLookbackTime.getText().trim();
    }

    public String getEndDate() {
        return jTFEndDate.getText().trim() + ", " + jTFEndTime.getText().trim();
    }

    public int getTimestep() {
        return (Integer) jSTimeStep.getValue();
    }

    public int getTimeStepType() {
        // The key is one of the granularity numbers from STEP_TYPES, so it parses as an int.
        return Integer.parseInt(((NamedChoiceItem) jCBTimeStepType.getSelectedItem()).key);
    }

    public String[] getSelectedRuns() {
        return jLRuns.getSelectedValuesList().toArray(new String[0]);
    }

    public boolean runSimulationExtract() {
        return jCBExtract.isSelected();
    }

    /** A date field and a time field read together. */
    static class DateTimeGroup {
        private final JTextField _date;
        private final JTextField _time;

        DateTimeGroup(JTextField date, JTextField time) {
            _date = date;
            _time = time;
        }

        /** The date and time typed, as one element (undefined when they cannot be read). */
        HecTimeArray getDateTime() {
            HecTimeArray array = new HecTimeArray();
            HecTime t = new HecTime();
            // The two fields are read together into one HecTime. When they cannot be read, the
            // time stays undefined, which callers check with isDefined.
            t.set(_date.getText().trim(), _time.getText().trim());
            array.set(0, t);
            return array;
        }
    }
}
