/*
 * Edits one station at a time from a set shown in a combo. fillPanel fills the combo and
 * loadStation copies a station into the fields while _loading is set, so those writes do not mark
 * the panel modified. Changes the user makes go through document or action listeners to changed(),
 * which fires "MODIFIED". Typing a location can ask the stream coordinate provider for the stream
 * and station, and can snap the point onto the stream. Typing a longitude updates the meridian.
 */
package hec.watershed.client;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.Point;

import hec.map.MapLabelItem;
import hec.map.WorldPt;
import hec.watershed.model.Station;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

import rma.swing.RmaJDecimalField;
import rma.swing.RmaJTextField;
import rma.util.RMAConst;

/**
 * Edits the stations of a station set, one at a time: name, description, location, elevation, latitude and
 * longitude, stream and station along it, and the kind of station. A change fires the property "MODIFIED" (true);
 * savePanel writes the fields into the station, refusing an empty name and one another station has.
 */
public class StationEditorPanel extends JPanel {
    final JComboBox<Station> stationCombo = new JComboBox<>();
    final RmaJTextField nameFld = new RmaJTextField(25);
    final RmaJTextField descriptionFld = new RmaJTextField(25);
    final RmaJTextField locationIdFld = new RmaJTextField(25);
    final RmaJDecimalField eastingFld = new RmaJDecimalField();
    final RmaJDecimalField northingFld = new RmaJDecimalField();
    final RmaJDecimalField elevationFld = new RmaJDecimalField();
    final RmaJDecimalField latitudeFld = new RmaJDecimalField();
    final RmaJDecimalField longitudeFld = new RmaJDecimalField();
    final RmaJDecimalField meridianFld = new RmaJDecimalField();
    final RmaJTextField streamNameFld = new RmaJTextField(25);
    final RmaJDecimalField streamStationFld = new RmaJDecimalField();
    final JCheckBox snapToStreamCB = new JCheckBox("Snap to stream");
    final JCheckBox metStationCB = new JCheckBox("Meteorological station");
    final JCheckBox observedStationCB = new JCheckBox("Observed flow station");
    final JComboBox<String> labelPositionCombo = new JComboBox<>(MapLabelItem.POSITION_STRINGS);
    /**
     * When null, stream information is never computed and the stream fields change only by
     * loading.
     */
    private StationEditorDialog.StreamCoordinateProvider _provider;
    /**
     * The whole set, used by savePanel to reject a name another station already has.
     */
    private List<Station> _stations = new ArrayList<>();
    /**
     * The station shown; when null, savePanel writes nothing.
     */
    private Station _station;
    private boolean _modified;
    /**
     * True while code fills the fields, so their listeners do not mark the panel modified.
     */
    private boolean _loading;

    /** Marks the panel modified when a field's text changes. */
    private class ModifiedDocumentListener implements DocumentListener {
        @Override
        public void insertUpdate(DocumentEvent e) {
            changed();
        }

        @Override
        public void removeUpdate(DocumentEvent e) {
            changed();
        }

        @Override
        public void changedUpdate(DocumentEvent e) {
            changed();
        }
    }

    public StationEditorPanel() {
        super(new GridBagLayout());
        stationCombo.setRenderer(new StationListCellRenderer());
        stationCombo.addItemListener(new StationComboItemListener(this));
        // The stream name is never typed; it comes only from a loaded station or from the
        // provider.
        streamNameFld.setEditable(false);
        int row = 0;
        row = addRow(row, "Station:", stationCombo);
        row = addRow(row, "Name:", nameFld);
        row = addRow(row, "Description:", descriptionFld);
        row = addRow(row, "Location ID:", locationIdFld);
        row = addRow(row, "Easting:", eastingFld);
        row = addRow(row, "Northing:", northingFld);
        row = addRow(row, "Elevation:", elevationFld);
        row = addRow(row, "Latitude:", latitudeFld);
        row = addRow(row, "Longitude:", longitudeFld);
        row = addRow(row, "Nearest meridian:", meridianFld);
        row = addRow(row, "Stream:", streamNameFld);
        row = addRow(row, "Stream station:", streamStationFld);
        row = addRow(row, "Label position:", labelPositionCombo);
        row = addRow(row, "", snapToStreamCB);
        row = addRow(row, "", metStationCB);
        addRow(row, "", observedStationCB);
        ModifiedDocumentListener docs = new ModifiedDocumentListener();
        // These ten text fields report changes through their documents; the check boxes and the
        // combo report through action listeners.
        for (JTextComponent f : new JTextComponent[] {nameFld, descriptionFld, locationIdFld, eastingFld, northingFld,
            elevationFld, latitudeFld, longitudeFld, meridianFld, streamStationFld}) {
            f.getDocument().addDocumentListener(docs);
        }
        StationEditorActionListener actions = new StationEditorActionListener(this);
        eastingFld.addActionListener(actions);
        northingFld.addActionListener(actions);
        metStationCB.addActionListener(new StationEditorPanelActionListener(this));
        observedStationCB.addActionListener(new StationEditorPanelActionListener(this));
        labelPositionCombo.addActionListener(new StationEditorPanelActionListener(this));
        snapToStreamCB.addActionListener(new StationEditorPanelCommandListener(this));
        // Key releases in the longitude field update the meridian.
        longitudeFld.addKeyListener(new StationEditorKeyListener(this));
    }

    /**
     * Puts the label in column 0 and the field in column 1, which takes the extra width, and
     * returns the next row number.
     */
    private int addRow(int row, String label, JComponent field) {
        GridBagConstraints c = new GridBagConstraints();
        c.gridy = row;
        c.anchor = GridBagConstraints.WEST;
        c.insets = new Insets(3, 8, 0, 5);
        add(new JLabel(label), c);
        c.gridx = 1;
        c.weightx = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(3, 0, 0, 8);
        add(field, c);
        return row + 1;
    }

    /** Shows the stations of the set and loads the one given. */
    public void fillPanel(List<Station> stations, Station station, int index) {
        _stations = stations;
        // Held true while the combo is rebuilt.
        _loading = true;
        stationCombo.removeAllItems();
        for (Station s : stations) {
            stationCombo.addItem(s);
        }
        _loading = false;
        // The given station wins; otherwise the index is used if it is in range, otherwise null.
        // For example, index 5 with three stations loads null, which leaves the fields as they
        // were and _station empty.
        loadStation(station != null ? station : index >= 0 && index < stations.size() ? stations.get(index) : null);
    }

    /** Shows the station's values. */
    public void loadStation(Station station) {
        _station = station;
        _loading = true;
        if (station != null) {
            stationCombo.setSelectedItem(station);
            nameFld.setText(station.getName() == null ? "" : station.getName());
            descriptionFld.setText(station.getDescription() == null ? "" : station.getDescription());
            locationIdFld.setText(station.getLocationId() == null ? "" : station.getLocationId());
            WorldPt p = location(station);
            // With no geometry the coordinate fields show the undefined value.
            eastingFld.setValue(p == null ? RMAConst.UNDEF_DOUBLE : p.e);
            northingFld.setValue(p == null ? RMAConst.UNDEF_DOUBLE : p.n);
            elevationFld.setValue(station.getElevation());
            latitudeFld.setValue(station.getLatitude());
            longitudeFld.setValue(station.getLongitude());
            meridianFld.setValue(station.getNearestMeridian());
            streamNameFld.setText(station.getStreamName() == null ? "" : station.getStreamName());
            streamStationFld.setValue(station.getStreamStation());
            snapToStreamCB.setSelected(station.isSnapToStreamElement());
            metStationCB.setSelected(station.isMetStation());
            observedStationCB.setSelected(station.isObservedStation());
            labelPositionCombo.setSelectedItem(station.getLabelPosition());
        }
        _loading = false;
        // After loading the panel is always unmodified.
        setModified(false);
    }

    private static WorldPt location(Station station) {
        if (station.getGeometry() == null) {
            return null;
        }
        // The centroid is used, so a geometry that is not a point shows its centre.
        Point c = station.getGeometry().getCentroid();
        return new WorldPt(c.getX(), c.getY());
    }

    /**
     * Writes the fields into the station.
     *
     * @throws IOException when the name is empty or another station of the set has it
     */
    public void savePanel() throws IOException {
        // With no station loaded, nothing is written and no error is raised.
        if (_station == null) {
            return;
        }
        String name = nameFld.getText().trim();
        if (name.isEmpty()) {
            throw new IOException("Please enter a name for the station.");
        }
        for (Station s : _stations) {
            // The match ignores case and skips this station. Renaming another station to "GAGE1"
            // when "Gage1" exists fails, but changing this station's own capitals passes. A
            // station with a null name never matches.
            if (s != _station && name.equalsIgnoreCase(s.getName())) {
                throw new IOException("A station named " + name + " already exists.");
            }
        }
        _station.setName(name);
        _station.setDescription(descriptionFld.getText());
        _station.setLocationId(locationIdFld.getText());
        double e = eastingFld.getValueUndefined();
        double n = northingFld.getValueUndefined();
        // The geometry is replaced only when both coordinates are defined; otherwise the old one
        // stays.
        if (RMAConst.isValidValue(e) && RMAConst.isValidValue(n)) {
            _station.setGeometry(new GeometryFactory().createPoint(new Coordinate(e, n)));
        }
        _station.setElevation(elevationFld.getValue());
        _station.setLatitude(latitudeFld.getValue());
        _station.setLongitude(longitudeFld.getValue());
        // The meridian is truncated to an int.
        _station.setNearestMeridian((int) meridianFld.getValue());
        _station.setStreamName(streamNameFld.getText());
        _station.setStreamStation(streamStationFld.getValue());
        _station.setSnapToStreamElement(snapToStreamCB.isSelected());
        _station.setIsMetStation(metStationCB.isSelected());
        _station.setIsObservedStation(observedStationCB.isSelected());
        _station.setLabelPosition((String) labelPositionCombo.getSelectedItem());
        // Repaints so that the combo's renderer shows the new name.
        stationCombo.repaint();
        setModified(false);
    }

    /** A field or box was changed by the user: the stream information follows the location. */
    void onStationAction(ActionEvent e) {
        // Only the coordinate fields recompute the stream information; any action still marks the
        // panel modified.
        if (e.getSource() == eastingFld || e.getSource() == northingFld) {
            updateStreamInformation();
        }
        changed();
    }

    /** Snapping on places the station on the stream at the location typed. */
    void onSnapToStreamToggled(ActionEvent e) {
        // Turning snapping off leaves the location as it is.
        if (snapToStreamCB.isSelected()) {
            updateStreamInformation();
        }
        changed();
    }

    /** The nearest standard meridian (a multiple of 15 degrees) follows the longitude typed. */
    void onLongitudeKeyReleased(KeyEvent e) {
        double lon = longitudeFld.getValueUndefined();
        if (RMAConst.isValidValue(lon)) {
            // For example, longitude -97.4 gives -97.4/15 = -6.49, which rounds to -6, so the
            // meridian is -90. Setting the field fires its document listener and so marks the
            // panel modified.
            meridianFld.setValue(Math.round(lon / 15.0) * 15);
        }
    }

    private void updateStreamInformation() {
        double e = eastingFld.getValueUndefined();
        double n = northingFld.getValueUndefined();
        // Nothing changes without a provider or while either coordinate is undefined.
        if (_provider == null || !RMAConst.isValidValue(e) || !RMAConst.isValidValue(n)) {
            return;
        }
        // The result is read as [stream station (Double), stream name (String), point on the
        // stream]; null leaves the fields as they are.
        Object[] info = _provider.computeStreamInformation(new WorldPt(e, n));
        if (info != null) {
            streamStationFld.setValue((Double) info[0]);
            streamNameFld.setText((String) info[1]);
            // The point moves only when snapping is on, a WorldPt came back and the stream name is
            // not empty.
            if (snapToStreamCB.isSelected() && info[2] instanceof WorldPt && !((String) info[1]).isEmpty()) {
                eastingFld.setValue(((WorldPt) info[2]).e);
                northingFld.setValue(((WorldPt) info[2]).n);
            }
        }
    }

    private void changed() {
        // Changes made while loading are ignored.
        if (!_loading) {
            setModified(true);
        }
    }

    public boolean isModified() {
        return _modified;
    }

    /** Fires "MODIFIED" with the new state. */
    public void setModified(boolean modified) {
        boolean old = _modified;
        _modified = modified;
        // Swing fires only when the value actually changes, so two calls with false in a row
        // notify once.
        firePropertyChange("MODIFIED", old, modified);
    }

    public void setEditable(boolean editable) {
        // The station combo is left out, so stations can still be browsed when editing is off.
        for (JTextComponent f : new JTextComponent[] {nameFld, descriptionFld, locationIdFld, eastingFld, northingFld,
            elevationFld, latitudeFld, longitudeFld, meridianFld, streamStationFld}) {
            f.setEditable(editable);
        }
        // Check boxes and the combo are disabled, since they have no editable state.
        for (JComponent c : new JComponent[] {snapToStreamCB, metStationCB, observedStationCB, labelPositionCombo}) {
            c.setEnabled(editable);
        }
    }

    public void setStreamCoordinateProvider(StationEditorDialog.StreamCoordinateProvider provider) {
        _provider = provider;
    }
}
