/*
 * Builds a one-column Swing panel in which the user picks either a fixed GMT offset or a
 * region-filtered named zone, and reads the choice back as a java.util.TimeZone. The constructor
 * fills the offset and region lists, preselects the given zone through setTimeZone, and only then
 * attaches the small listener classes. Those listeners forward events to the handlers here. The
 * handlers refill the zone list and rewrite the description label, and getSelectedTimeZone reads
 * whichever radio button is selected.
 */
package hec.metvue.util.gui;

import hec.metvue.util.interfaces.tin.ITINProviderReadSettings.TimeZoneSelectionType;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.TreeSet;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Picks a time zone: a standard zone by its fixed offset from GMT, or (when all zones may be chosen) a named zone
 * of a region, optionally only those that observe daylight time.
 */
public class TimeZonePickerPanel extends JPanel {

    private final JRadioButton jRadioButtonOffset = new JRadioButton("Standard time, offset from GMT:");
    private final JRadioButton jRadioButtonNamed = new JRadioButton("Named time zone:");
    private final JComboBox<String> jComboBoxOffset = new JComboBox<>();
    private final JComboBox<String> jComboBoxRegion = new JComboBox<>();
    private final JComboBox<String> jComboBoxZone = new JComboBox<>();
    private final JCheckBox jCheckBoxDaylight = new JCheckBox("Only zones that observe daylight time");
    private final JLabel jLabelDescription = new JLabel(" ");

    public TimeZonePickerPanel(TimeZone timeZone, TimeZoneSelectionType selectionType) {
        TreeSet<Integer> offsets = new TreeSet<>();
        // Whole hours from -12 to +14 give 27 entries; -5 becomes -18000000 ms and shows as
        // "GMT-05:00".
        for (int hours = -12; hours <= 14; hours++) {
            offsets.add(hours * 3600000);
        }
        // Adds the shown zone's own raw offset, such as +5:30 = 19800000 ms, so that setTimeZone
        // can select it. The TreeSet drops it when it is already a whole hour and keeps the list
        // in numeric order.
        offsets.add((timeZone == null ? TimeZone.getDefault() : timeZone).getRawOffset());
        offsets.forEach(ms -> jComboBoxOffset.addItem(offsetId(ms)));
        TreeSet<String> regions = new TreeSet<>();
        for (String id : TimeZone.getAvailableIDs()) {
            // Only IDs with a prefix before a slash give a region, so "UTC" or "EST" add nothing,
            // while "America/Chicago" adds "America".
            if (id.indexOf('/') > 0) {
                regions.add(id.substring(0, id.indexOf('/')));
            }
        }
        regions.forEach(jComboBoxRegion::addItem);
        // The group makes the two radio buttons exclusive, which getSelectedTimeZone and
        // updateEnabled rely on.
        ButtonGroup group = new ButtonGroup();
        group.add(jRadioButtonOffset);
        group.add(jRadioButtonNamed);

        // Zero rows with one column stacks the components in the order they are added below.
        setLayout(new GridLayout(0, 1, 2, 2));
        add(jRadioButtonOffset);
        add(jComboBoxOffset);
        add(jRadioButtonNamed);
        add(jComboBoxRegion);
        add(jCheckBoxDaylight);
        add(jComboBoxZone);
        add(jLabelDescription);

        // This runs before the listeners are attached, so the selections it makes programmatically
        // trigger none of the handlers.
        setTimeZone(timeZone == null ? TimeZone.getDefault() : timeZone);
        jRadioButtonNamed.setEnabled(selectionType != TimeZoneSelectionType.standard);
        // The named button is still enabled while setTimeZone runs, so it may have selected a
        // named zone; this forces the offset choice in standard mode.
        if (selectionType == TimeZoneSelectionType.standard) {
            jRadioButtonOffset.setSelected(true);
        }
        jRadioButtonOffset.addActionListener(new TimeZonePickerPanelCommandListener(this));
        jRadioButtonNamed.addActionListener(new TimeZonePickerPanelCommandListener(this));
        jComboBoxRegion.addActionListener(new TimeZonePickerPanelRegionListener(this));
        jComboBoxZone.addActionListener(new TimeZonePickerPanelZoneListener(this));
        jComboBoxOffset.addActionListener(new TimeZonePickerPanelOffsetListener(this));
        jCheckBoxDaylight.addActionListener(new TimeZonePickerPanelDayListener(this));
        // Runs after the selection is settled, so only the controls of the chosen mode start
        // enabled.
        updateEnabled();
    }

    static String offsetId(int offsetMs) {
        // Integer division drops seconds; -12600000 ms gives 210 minutes, formatted as
        // "GMT-03:30", and zero gives "GMT+00:00". TimeZone.getTimeZone parses this same custom-ID
        // form back.
        int minutes = Math.abs(offsetMs) / 60000;
        return String.format("GMT%s%02d:%02d", offsetMs < 0 ? "-" : "+", minutes / 60, minutes % 60);
    }

    /** Shows a zone: a zone with daylight time, or a named one, as a named zone; else its offset. */
    private void setTimeZone(TimeZone zone) {
        String id = zone.getID();
        // "America/Chicago" is treated as named, while "Etc/GMT+5", "UTC", or any zone when the
        // named button is disabled fall to the offset branch.
        boolean named = id.indexOf('/') > 0 && jRadioButtonNamed.isEnabled() && !id.startsWith("Etc/");
        // The offset combo is set in both branches, so switching to offset mode later shows the
        // zone's standard offset.
        jComboBoxOffset.setSelectedItem(offsetId(zone.getRawOffset()));
        if (named) {
            jComboBoxRegion.setSelectedItem(id.substring(0, id.indexOf('/')));
            // The zone list must be rebuilt for the new region before the ID can be selected in
            // it, because fillZones replaces the model.
            fillZones();
            jComboBoxZone.setSelectedItem(id);
            jRadioButtonNamed.setSelected(true);
        } else {
            // This keeps the zone list in step with whichever region the region combo currently
            // shows.
            fillZones();
            jRadioButtonOffset.setSelected(true);
        }
        describe();
    }

    /** The zone picked: a fixed-offset zone (GMT-05:00) or a named zone. */
    public TimeZone getSelectedTimeZone() {
        // A null zone selection happens when the list is empty, for example when ticking the
        // daylight filter leaves none; the offset combo then decides.
        if (jRadioButtonNamed.isSelected() && jComboBoxZone.getSelectedItem() != null) {
            return TimeZone.getTimeZone((String) jComboBoxZone.getSelectedItem());
        }
        return TimeZone.getTimeZone((String) jComboBoxOffset.getSelectedItem());
    }

    /** Lists the zones of the chosen region (only those with daylight time when asked). */
    private void fillZones() {
        // The trailing slash keeps a region from matching IDs of a longer region that starts with
        // the same letters.
        String region = jComboBoxRegion.getSelectedItem() + "/";
        List<String> zones = new ArrayList<>();
        for (String id : TimeZone.getAvailableIDs()) {
            // With the box ticked, zones whose useDaylightTime is false are left out.
            if (id.startsWith(region) && (!jCheckBoxDaylight.isSelected() || TimeZone.getTimeZone(id).useDaylightTime())) {
                zones.add(id);
            }
        }
        // Each call installs a fresh model built from the array, which throws away the previous
        // zone selection.
        jComboBoxZone.setModel(new DefaultComboBoxModel<>(zones.toArray(new String[0])));
    }

    private void describe() {
        // The label always reflects the current mode, so it changes when only the radio button
        // changes.
        TimeZone zone = getSelectedTimeZone();
        jLabelDescription.setText(zone.getID() + ": " + zone.getDisplayName() + ", " + offsetId(zone.getRawOffset())
                + (zone.useDaylightTime() ? ", daylight time observed" : ""));
    }

    private void updateEnabled() {
        // Enabling follows the radio buttons, so the controls of the unselected mode are greyed
        // out.
        jComboBoxOffset.setEnabled(jRadioButtonOffset.isSelected());
        boolean named = jRadioButtonNamed.isSelected();
        jComboBoxRegion.setEnabled(named);
        jComboBoxZone.setEnabled(named);
        jCheckBoxDaylight.setEnabled(named);
    }

    /**
     * A radio change switches which controls are live and which zone is reported.
     */
    void handleCommand(ActionEvent evt) {
        updateEnabled();
        describe();
    }

    /**
     * Toggling the daylight filter changes which zones qualify, so the list is rebuilt before the
     * label is rewritten.
     */
    void handleDay(ActionEvent evt) {
        fillZones();
        describe();
    }

    void handleZone(ActionEvent evt) {
        describe();
    }

    // Accessors through which the listener classes reach the private handlers.
    static void handleRegion(TimeZonePickerPanel panel, ActionEvent evt) {
        // The refill must come first, so that describe sees the new region's zone list.
        panel.fillZones();
        panel.describe();
    }

    static void handleOffset(TimeZonePickerPanel panel, ActionEvent evt) {
        panel.describe();
    }
}
