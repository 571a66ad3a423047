/*
 * Lets the user give one end of a time window, either as a date and time typed in a text field or
 * as a spinner count of a chosen duration unit. Two radio buttons pick the mode, and updateEnabled
 * enables only that mode's controls. Small listener classes forward Swing events to the
 * package-level static handlers, which reformat the date, commit the spinner or fire
 * timespaninfochanged. getExplicitDate and getRelativeDateOffset read the controls afresh on every
 * call.
 */
package hec.metvue.util.gui;

import hec.metvue.client.interfaces.IDateTimeHelper$DURATIONCHOICES;

import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;

/**
 * One date of a time window: either an explicit date and time (ddMMMyyyy HHmm in the display time zone) or an
 * offset relative to the time of use (a count of duration units, negative for the past). Each change fires the
 * property "timespaninfochanged".
 */
public class DateAndTimespanPanel extends JPanel {

    /** A text field that holds a date in its own format. */
    static class DateTextField extends JTextField {
        /**
         * Locale.US keeps month abbreviations in English whatever the default locale; each field
         * has its own format because the zone is set on it.
         */
        private final DateFormat dateFormat = new SimpleDateFormat("ddMMMyyyy HHmm", Locale.US);

        DateTextField(TimeZone zone) {
            super(14);
            dateFormat.setTimeZone(zone);
        }

        DateFormat getDateFormat() {
            return dateFormat;
        }
    }

    final boolean _displayTimeZone;
    final TimeZone _tzToDisplay;
    final DateTextField explicitDateTime;
    final JLabel jLabelTimezone = new JLabel();
    private final JRadioButton jRadioButtonExplicit = new JRadioButton("Date/Time:");
    private final JRadioButton jRadioButtonRelative = new JRadioButton("Relative to now:");
    /**
     * Starts at 0 and steps by 1 between -100000 and 100000 units.
     */
    private final JSpinner jSpinnerOffset = new JSpinner(new SpinnerNumberModel(0, -100000, 100000, 1));
    private final JComboBox<IDateTimeHelper$DURATIONCHOICES> jComboBoxUnits =
            new JComboBox<>(IDateTimeHelper$DURATIONCHOICES.values());
    /**
     * The last date the text was read as or set to; it starts as the time the panel was built.
     */
    private Date explicitDate = new Date();

    /** @param tzToDisplay the zone the explicit date is shown in; null shows GMT and no zone label */
    public DateAndTimespanPanel(TimeZone tzToDisplay) {
        _displayTimeZone = tzToDisplay != null;
        // With no zone the date is shown and read in GMT, and _displayTimeZone stays false.
        _tzToDisplay = tzToDisplay == null ? TimeZone.getTimeZone("GMT") : tzToDisplay;
        explicitDateTime = new DateTextField(_tzToDisplay);
        jComboBoxUnits.setSelectedItem(IDateTimeHelper$DURATIONCHOICES.Hours);
        ButtonGroup group = new ButtonGroup();
        group.add(jRadioButtonExplicit);
        group.add(jRadioButtonRelative);
        // Explicit mode is the starting mode; updateEnabled at the end of the constructor matches
        // the controls to it.
        jRadioButtonExplicit.setSelected(true);

        setLayout(new GridLayout(2, 1));
        JPanel explicit = new JPanel(new FlowLayout(FlowLayout.LEFT));
        explicit.add(jRadioButtonExplicit);
        explicit.add(explicitDateTime);
        explicit.add(jLabelTimezone);
        JPanel relative = new JPanel(new FlowLayout(FlowLayout.LEFT));
        relative.add(jRadioButtonRelative);
        relative.add(jSpinnerOffset);
        relative.add(jComboBoxUnits);
        add(explicit);
        add(relative);

        jRadioButtonExplicit.addActionListener(new DateAndTimespanPanelCommandListener(this));
        jRadioButtonRelative.addActionListener(new DateAndTimespanPanelCommandListener(this));
        jComboBoxUnits.addActionListener(new DateAndTimespanPanelUnitsListener(this));
        explicitDateTime.addActionListener(new DateAndTimespanPanelDateEnteredListener(this));
        jSpinnerOffset.addChangeListener(new DateAndTimespanPanelChangeListener(this));
        explicitDateTime.getDocument().addDocumentListener(new DateAndTimespanDocumentListener(this, null));
        explicitDateTime.addFocusListener(new DateAndTimespanDateFocusAdapter(this));
        ((JSpinner.DefaultEditor) jSpinnerOffset.getEditor()).getTextField()
                .addFocusListener(new DateAndTimespanOffsetFocusAdapter(this));
        // Puts the starting date into the text field in the field's format.
        setExplicitDate(explicitDate);
        updateEnabled();
    }

    public boolean isDateRelative() {
        return jRadioButtonRelative.isSelected();
    }

    public void setDateRelative(boolean relative) {
        (relative ? jRadioButtonRelative : jRadioButtonExplicit).setSelected(true);
        // setSelected fires no action event, so this change does not reach handleCommand and fires
        // no timespaninfochanged.
        updateEnabled();
    }

    /** The explicit date: the text when it reads as a date, else the last date it read as. */
    public Date getExplicitDate() {
        try {
            // DateFormat.parse reads from the start of the text and can ignore trailing
            // characters; a failed parse leaves explicitDate as it was, so a typo returns the
            // previous date.
            explicitDate = explicitDateTime.getDateFormat().parse(explicitDateTime.getText().trim());
        } catch (ParseException e) {
            // keep the last good date
        }
        return explicitDate;
    }

    public void setExplicitDate(Date date) {
        // A null date is ignored and leaves the text as it is.
        if (date != null) {
            explicitDate = date;
            explicitDateTime.setText(explicitDateTime.getDateFormat().format(date));
        }
    }

    /** The relative offset in milliseconds (negative for the past). */
    public long getRelativeDateOffset() {
        IDateTimeHelper$DURATIONCHOICES units = (IDateTimeHelper$DURATIONCHOICES) jComboBoxUnits.getSelectedItem();
        // Spinner count times the unit's milliseconds: -6 with a unit of 3600000 ms gives
        // -21600000.
        return ((Number) jSpinnerOffset.getValue()).longValue() * units.getMilliseconds();
    }

    /** Shows the offset in the largest unit that divides it. */
    public void setRelativeDateOffset(long offsetMs) {
        IDateTimeHelper$DURATIONCHOICES units = IDateTimeHelper$DURATIONCHOICES.getLargestIntegralDuration(offsetMs);
        // Setting the combo and then the spinner can each trigger their listeners and so fire
        // timespaninfochanged during this call.
        jComboBoxUnits.setSelectedItem(units);
        jSpinnerOffset.setValue((int) (offsetMs / units.getMilliseconds()));
    }

    void handleCommand(ActionEvent evt) {
        // Enabling is updated before firing, so listeners see the controls of the new mode.
        updateEnabled();
        fireChanged();
    }

    private void updateEnabled() {
        explicitDateTime.setEnabled(jRadioButtonExplicit.isSelected());
        jSpinnerOffset.setEnabled(jRadioButtonRelative.isSelected());
        jComboBoxUnits.setEnabled(jRadioButtonRelative.isSelected());
    }

    /** Open to the panel's document listener. */
    @Override
    public void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
        super.firePropertyChange(propertyName, oldValue, newValue);
    }

    private void fireChanged() {
        // Old and new values are both null, so Component never drops the event as unchanged and
        // every call reaches listeners.
        firePropertyChange("timespaninfochanged", null, null);
    }

    /** Shows the explicit date again in its format, or the last good date when the text reads as none. */
    private void reformatExplicitDate() {
        // A round trip through getExplicitDate: good text is rewritten in the standard format, and
        // bad text is replaced by the last good date.
        setExplicitDate(getExplicitDate());
    }

    // Accessors through which the listener classes reach the private handlers.
    static void handleUnits(DateAndTimespanPanel panel, ActionEvent evt) {
        panel.fireChanged();
    }

    static void handleDateEntered(DateAndTimespanPanel panel, ActionEvent evt) {
        panel.reformatExplicitDate();
    }

    static void handleOffsetChange(DateAndTimespanPanel panel, ChangeEvent evt) {
        panel.fireChanged();
    }

    static void handleDateFocusLost(DateAndTimespanPanel panel, FocusEvent evt) {
        panel.reformatExplicitDate();
    }

    static void handleOffsetFocusLost(DateAndTimespanPanel panel, FocusEvent evt) {
        try {
            // Pushes text typed in the spinner editor into the model, so getValue, and with it
            // getRelativeDateOffset, sees it once focus leaves.
            panel.jSpinnerOffset.commitEdit();
        } catch (ParseException e) {
            // the spinner keeps its last value
        }
    }
}
