/*
 * Edits the five parameters of an Albers equal-area converter: two standard parallels, central
 * meridian, latitude of origin and units. setDefaults copies an AlbersEqualArea's values into the
 * fields; Enter in any field, or a new units choice, rechecks all four angles through
 * validateCoordInfo. Both validateCoordInfo and getConverter go through angles, which reads every
 * field with ProjectionFields.read and its range, collects the problems and rejects parallels that
 * cancel out. The cue flag, the error colour and the captured normal background are passed to
 * every read.
 */
package hec.metvue.gui.dialogs.coordsystems;

import hec.metvue.util.conversion.AlbersEqualArea;
import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.util.ErrorMessage;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The parameters of an Albers equal-area projection: its two standard parallels, central meridian,
 * latitude of origin and units (the USGS contiguous-US values by default).
 */
public class AlbersEqualAreaPanel extends JPanel implements ICoordinateProjectionPanel {

    final JTextField _firstParallel = new JTextField("29.5", 10);
    final JTextField _secondParallel = new JTextField("45.5", 10);
    final JTextField _centralMeridian = new JTextField("-96.0", 10);
    final JTextField _originLatitude = new JTextField("23.0", 10);
    final JComboBox<String> _units = new JComboBox<>(new String[]{"m", "ft"});
    private boolean _cues = true;
    private Color _errorColor = new Color(255, 170, 170);
    /**
     * Captured from the first field when the panel is built, to restore a field once it is no
     * longer in error; it must stay declared after _firstParallel, as field initialisers run in
     * order.
     */
    private final Color _normal = _firstParallel.getBackground();

    public AlbersEqualAreaPanel() {
        super(new GridLayout(5, 2, 6, 6));
        add(new JLabel("First standard parallel:"));
        add(_firstParallel);
        add(new JLabel("Second standard parallel:"));
        add(_secondParallel);
        add(new JLabel("Central meridian:"));
        add(_centralMeridian);
        add(new JLabel("Latitude of origin:"));
        add(_originLatitude);
        add(new JLabel("Units:"));
        add(_units);
        // Each field's forwarder calls its handler on Enter; the units forwarder fires when the
        // units selection changes.
        _firstParallel.addActionListener(new AlbersPanelFirstParallelForwarder(this));
        _secondParallel.addActionListener(new AlbersPanelSecondParallelForwarder(this));
        _centralMeridian.addActionListener(new AlbersPanelCentralMeridianForwarder(this));
        _originLatitude.addActionListener(new AlbersPanelOriginLatitudeForwarder(this));
        _units.addActionListener(new AlbersPanelUnitsForwarder(this));
    }

    /** Enter in a field checks the values (a wrong one is coloured). */
    void firstParallelActionPerformed(ActionEvent e) {
        // The problems list built here is dropped; only the side effects of reading the fields
        // remain.
        validateCoordInfo(null, null);
    }

    void secondParallelActionPerformed(ActionEvent e) {
        validateCoordInfo(null, null);
    }

    void centralMeridianActionPerformed(ActionEvent e) {
        validateCoordInfo(null, null);
    }

    void originLatitudeActionPerformed(ActionEvent e) {
        validateCoordInfo(null, null);
    }

    void unitsActionPerformed(ActionEvent e) {
        // Units are not among the values checked, so this only rechecks the four angles.
        validateCoordInfo(null, null);
    }

    @Override
    public void setVisualCues(boolean cues) {
        _cues = cues;
    }

    @Override
    public void setErrorColor(Color c) {
        _errorColor = c;
    }

    @Override
    public void setDefaults(ICoordinateConversion converter) {
        // A null converter or one of another kind fails the instanceof test and leaves the fields
        // as they were.
        if (converter instanceof AlbersEqualArea) {
            AlbersEqualArea albers = (AlbersEqualArea) converter;
            _firstParallel.setText(Double.toString(albers.getStandardParallelLowerDeg()));
            _secondParallel.setText(Double.toString(albers.getStandardParallelUpperDeg()));
            _centralMeridian.setText(Double.toString(albers.getReferenceLonDeg()));
            _originLatitude.setText(Double.toString(albers.getReferenceLatDeg()));
            // Any units other than "ft", null included, are shown as "m"; the equals call on the
            // literal cannot throw on null.
            _units.setSelectedItem("ft".equals(albers.getUnits()) ? "ft" : "m");
        }
    }

    /** The four angles, or null when one is wrong (its problem added). */
    private double[] angles(List<ErrorMessage> problems) {
        // All four fields are read before any result is tested, so every wrong field adds its own
        // problem rather than only the first; a NaN result marks a failed read.
        double[] v = {
            ProjectionFields.read(_firstParallel, "The first standard parallel", -90, 90, problems, _cues, _errorColor, _normal),
            ProjectionFields.read(_secondParallel, "The second standard parallel", -90, 90, problems, _cues, _errorColor, _normal),
            ProjectionFields.read(_centralMeridian, "The central meridian", -180, 180, problems, _cues, _errorColor, _normal),
            ProjectionFields.read(_originLatitude, "The latitude of origin", -90, 90, problems, _cues, _errorColor, _normal)};
        for (double d : v) {
            if (Double.isNaN(d)) {
                return null;
            }
        }
        // Rejects parallels whose sum is zero within 1e-10, where the mean of their sines, the
        // cone constant, would be zero; for example 30 and -30 sum to 0 and fail, while the
        // default 29.5 and 45.5 sum to 75 and pass.
        if (Math.abs(v[0] + v[1]) < 1e-10) {
            problems.add(new ErrorMessage(Level.SEVERE, "The standard parallels may not lie symmetric about the equator."));
            return null;
        }
        return v;
    }

    @Override
    public ICoordinateConversion getConverter(String coordSysName, List<ErrorMessage> problems) {
        double[] v = angles(problems);
        // The array holds the parallels first, but the constructor takes the central meridian and
        // the origin latitude first, hence indexes 2, 3, 0, 1.
        return v == null ? null : new AlbersEqualArea(v[2], v[3], v[0], v[1], (String) _units.getSelectedItem());
    }

    @Override
    public List<ErrorMessage> validateCoordInfo(String description, List<ErrorMessage> problems) {
        // Callers such as the field handlers pass null and get a fresh list back.
        if (problems == null) {
            problems = new ArrayList<>();
        }
        // The angles are dropped; only the problems appended to the list matter here.
        angles(problems);
        return problems;
    }
}
