/*
 * Puts two DateAndTimespanPanel instances, for start and end, side by side above three radio
 * buttons that pick a TimeFilterOptions.TimeSpanFilteringType. Changes in either date panel and
 * clicks on the options come out as this panel's own timespaninfochanged event, so a caller need
 * listen only here. The filtering type is read from the buttons on each call.
 */
package hec.metvue.util.gui;

import hec.metvue.util.ioconstraints.TimeFilterOptions;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * A time window: a start and an end date (each explicit or relative to now) and how a TIN's span must meet the
 * window (its start time in it, any overlap, or all of it inside). Any change fires "timespaninfochanged".
 */
public class StartTimeEndTimePanel extends JPanel {

    private final DateAndTimespanPanel startDatePanel;
    private final DateAndTimespanPanel endDatePanel;
    private final JRadioButton jRadioButtonStartTime = new JRadioButton("Start time in window");
    private final JRadioButton jRadioButtonUnion = new JRadioButton("Any part in window");
    private final JRadioButton jRadioButtonIntersection = new JRadioButton("Whole span in window");

    /** @param displayTimeZone the zone the explicit dates are shown in */
    public StartTimeEndTimePanel(java.util.TimeZone displayTimeZone) {
        // Both date panels share one display zone, so start and end are typed and shown in the
        // same zone.
        startDatePanel = new DateAndTimespanPanel(displayTimeZone);
        endDatePanel = new DateAndTimespanPanel(displayTimeZone);
        startDatePanel.setBorder(BorderFactory.createTitledBorder("Start"));
        endDatePanel.setBorder(BorderFactory.createTitledBorder("End"));
        ButtonGroup group = new ButtonGroup();
        JPanel options = new JPanel(new FlowLayout(FlowLayout.LEFT));
        options.add(new JLabel("Select TINs with:"));
        // Each option joins one ButtonGroup, so exactly one is selected, and gets its own listener
        // bound to this panel.
        for (JRadioButton button : new JRadioButton[] {jRadioButtonStartTime, jRadioButtonUnion, jRadioButtonIntersection}) {
            group.add(button);
            options.add(button);
            button.addActionListener(new StartTimeEndTimeOptionListener(this));
        }
        // Start-time filtering is the default.
        jRadioButtonStartTime.setSelected(true);
        JPanel dates = new JPanel(new GridLayout(1, 2));
        dates.add(startDatePanel);
        dates.add(endDatePanel);
        setLayout(new BorderLayout());
        add(dates, BorderLayout.CENTER);
        add(options, BorderLayout.SOUTH);
        // Only timespaninfochanged from the date panels is relayed, not their other property
        // changes.
        startDatePanel.addPropertyChangeListener("timespaninfochanged", this::relay);
        endDatePanel.addPropertyChangeListener("timespaninfochanged", this::relay);
    }

    public DateAndTimespanPanel getStartDatePanel() {
        return startDatePanel;
    }

    public DateAndTimespanPanel getEndDatePanel() {
        return endDatePanel;
    }

    public TimeFilterOptions.TimeSpanFilteringType getTimeFilteringType() {
        // Falls back to StartTime when neither of the other two buttons is selected.
        if (jRadioButtonUnion.isSelected()) {
            return TimeFilterOptions.TimeSpanFilteringType.Union;
        }
        return jRadioButtonIntersection.isSelected() ? TimeFilterOptions.TimeSpanFilteringType.Intersection
                : TimeFilterOptions.TimeSpanFilteringType.StartTime;
    }

    public void setTimeFilteringType(TimeFilterOptions.TimeSpanFilteringType type) {
        // Any other value, null included, selects the start-time button; setSelected fires no
        // action event, so no timespaninfochanged follows.
        if (type == TimeFilterOptions.TimeSpanFilteringType.Union) {
            jRadioButtonUnion.setSelected(true);
        } else if (type == TimeFilterOptions.TimeSpanFilteringType.Intersection) {
            jRadioButtonIntersection.setSelected(true);
        } else {
            jRadioButtonStartTime.setSelected(true);
        }
    }

    private void relay(PropertyChangeEvent evt) {
        // The source event's values are dropped; null old and new values make every relay reach
        // listeners.
        firePropertyChange("timespaninfochanged", null, null);
    }

    void handleOption(ActionEvent evt) {
        firePropertyChange("timespaninfochanged", null, null);
    }

    void handleCommand(ActionEvent evt) {
        firePropertyChange("timespaninfochanged", null, null);
    }

    void handleInput(ActionEvent evt) {
        firePropertyChange("timespaninfochanged", null, null);
    }
}
