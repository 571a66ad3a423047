/*
 * Keeps a combo box of zone IDs whose list depends on the radio buttons and on
 * _onlyStandardTimeZones, with a 27-cell hour strip below it. Every selection change goes through
 * timeZoneComboAction, which marks the panel modified, writes the raw UTC offset as text and
 * starts a daemon TimeZoneAnimator thread given the start and end cells. animateStep lights one
 * cell at a time on the event thread. The zone is set and read through setSelectedTimeZone and
 * getSelectedTimeZone, not fillPanel, and savePanel only refuses an empty choice.
 */
package hec.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Chooses a time zone from the international (all) or U.S. zones; a strip of UTC offsets from -12 to +14 hours
 * highlights the chosen zone's offset, sliding to it when the choice changes.
 */
public class TimeZonePanel extends AbstractEditorPanel {
    /** The U.S. zones offered by the U.S. choice. */
    static final String[] m_usTimeZones = {"US/Eastern", "US/Central", "US/Mountain", "US/Arizona", "US/Pacific",
        "US/Alaska", "US/Hawaii", "US/Samoa", "America/Puerto_Rico", "Pacific/Guam"};
    /**
     * Strip index 0 stands for this hour, so index i stands for i - 12 hours.
     */
    private static final int FIRST_HOUR = -12;

    /**
     * Every ID TimeZone offers, sorted.
     */
    final String[] m_timeZonesLabels;
    /** The zones that keep no daylight time, offered instead of all when _onlyStandardTimeZones is set. */
    final String[] _stdTimeZonesLabels;
    boolean _onlyStandardTimeZones;
    final JRadioButton _intTzRadio = new JRadioButton("International");
    final JRadioButton _usTzRadio = new JRadioButton("U.S.");
    final JComboBox<String> timeZoneCombo = new JComboBox<>();
    private final JLabel _offsetLabel = new JLabel(" ");
    /**
     * 27 cells cover -12 through +14 hours inclusive.
     */
    private final JLabel[] _hourLabels = new JLabel[27];
    /**
     * Cell last highlighted; -1 until the first highlight, so the first choice starts at its own
     * cell instead of sliding.
     */
    private int _position = -1;

    public TimeZonePanel() {
        super(new BorderLayout(5, 5));
        m_timeZonesLabels = TimeZone.getAvailableIDs();
        Arrays.sort(m_timeZonesLabels);
        List<String> std = new ArrayList<>();
        for (String id : m_timeZonesLabels) {
            // Zones with no daylight rule go into the standard list.
            if (!TimeZone.getTimeZone(id).useDaylightTime()) {
                std.add(id);
            }
        }
        _stdTimeZonesLabels = std.toArray(new String[0]);
        ButtonGroup group = new ButtonGroup();
        group.add(_intTzRadio);
        group.add(_usTzRadio);
        TimeZoneRadioListener radios = new TimeZoneRadioListener(this);
        _intTzRadio.addActionListener(radios);
        _usTzRadio.addActionListener(radios);
        JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
        top.add(_intTzRadio);
        top.add(_usTzRadio);
        add(top, BorderLayout.NORTH);
        JPanel middle = new JPanel(new BorderLayout(5, 5));
        middle.add(timeZoneCombo, BorderLayout.NORTH);
        middle.add(_offsetLabel, BorderLayout.SOUTH);
        add(middle, BorderLayout.CENTER);
        JPanel strip = new JPanel(new GridLayout(1, _hourLabels.length));
        for (int i = 0; i < _hourLabels.length; i++) {
            int h = FIRST_HOUR + i;
            // Positive hours get a "+" sign; 0 and negative hours print as they are, such as "-5".
            _hourLabels[i] = new JLabel(h > 0 ? "+" + h : String.valueOf(h), SwingConstants.CENTER);
            _hourLabels[i].setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));
            // The orange shows only once animateStep makes a cell opaque, since a transparent
            // JLabel paints no background.
            _hourLabels[i].setBackground(Color.ORANGE);
            strip.add(_hourLabels[i]);
        }
        add(strip, BorderLayout.SOUTH);
        _intTzRadio.setSelected(true);
        // The selection is cleared and the listener added afterwards, so building the panel
        // neither marks it modified nor starts an animation.
        timeZoneCombo.setModel(new DefaultComboBoxModel<>(m_timeZonesLabels));
        timeZoneCombo.setSelectedIndex(-1);
        timeZoneCombo.addActionListener(e -> timeZoneComboAction());
    }

    /** Offers the international zones only. */
    public void setInternationalOnly() {
        _usTzRadio.setVisible(false);
        _intTzRadio.setSelected(true);
        // doClick runs the radio's action listeners as a user click would; with the U.S. button
        // hidden, setSelectedTimeZone always uses the other list.
        _intTzRadio.doClick();
    }

    /** Selects the zone (null selects none), in the U.S. list when it is one of those and that list is offered. */
    public void setSelectedTimeZone(TimeZone tz) {
        if (tz == null) {
            timeZoneCombo.setSelectedIndex(-1);
            return;
        }
        // The U.S. list is used only for its own IDs and only while its radio shows: "US/Eastern"
        // with the radio hidden goes to the international list.
        boolean us = _usTzRadio.isVisible() && Arrays.asList(m_usTimeZones).contains(tz.getID());
        (us ? _usTzRadio : _intTzRadio).setSelected(true);
        // A new model each time, so the combo shows the list matching the radio selected.
        String[] labels = us ? m_usTimeZones : _onlyStandardTimeZones ? _stdTimeZonesLabels : m_timeZonesLabels;
        timeZoneCombo.setModel(new DefaultComboBoxModel<>(labels));
        timeZoneCombo.setSelectedItem(tz.getID());
        timeZoneComboAction();
    }

    /** The zone chosen, or null. */
    public TimeZone getSelectedTimeZone() {
        Object id = timeZoneCombo.getSelectedItem();
        return id == null ? null : TimeZone.getTimeZone(id.toString());
    }

    /** Shows the chosen zone's offset and slides the strip's highlight to it. */
    void timeZoneComboAction() {
        setModified(true);
        TimeZone tz = getSelectedTimeZone();
        if (tz == null) {
            _offsetLabel.setText(" ");
            return;
        }
        // Raw offset in minutes, leaving out daylight time. Example: US/Eastern, -18000000 ms,
        // gives -300, shown as "UTC-05:00".
        int minutes = tz.getRawOffset() / 60000;
        _offsetLabel.setText(String.format("UTC%s%02d:%02d", minutes < 0 ? "-" : "+", Math.abs(minutes) / 60,
                Math.abs(minutes) % 60));
        // The offset in hours is rounded, shifted to a cell index and clamped to 0..26: -300
        // minutes gives -5 and cell 7, +330 gives round(5.5) = 6 and cell 18, +780 gives 13 and
        // cell 25.
        int target = Math.max(0, Math.min(_hourLabels.length - 1, Math.round(minutes / 60f) - FIRST_HOUR));
        int from = _position < 0 ? target : _position;
        // Direction is -1 when the target lies left of the start, otherwise 1, including when the
        // two are equal; every change starts a new thread.
        Thread t = new Thread(new TimeZoneAnimator(this, target < from ? -1 : 1, from, target), "TimeZoneAnimator");
        // As a daemon, an unfinished animation does not keep the JVM running.
        t.setDaemon(true);
        t.start();
    }

    /** Highlights the offset at the position (0 is -12 hours). */
    void animateStep(int position) {
        // Stored at once on the calling thread so the next timeZoneComboAction starts from here;
        // the label changes are queued for the event thread.
        _position = position;
        SwingUtilities.invokeLater(() -> {
            for (int i = 0; i < _hourLabels.length; i++) {
                // Only the cell at position becomes opaque, so one cell shows orange, or none when
                // position lies outside 0..26.
                _hourLabels[i].setOpaque(i == position);
                _hourLabels[i].repaint();
            }
        });
    }

    /** The zone is set through setSelectedTimeZone. */
    @Override
    public void fillPanel(Object obj) {
    }

    /** Refuses to save when no zone is chosen. */
    @Override
    public boolean savePanel(Object obj) {
        // Refusing makes a PanelEditor holding this panel stay open on OK.
        if (getSelectedTimeZone() == null) {
            javax.swing.JOptionPane.showMessageDialog(this, "Select a time zone.");
            return false;
        }
        return true;
    }
}
