/*
 * Offers the geographic projection, which has no parameters to type: the combo box holds one units
 * choice and its handler does nothing. Cue and colour settings and setDefaults are ignored, since
 * there is no field to colour or fill.
 */
package hec.metvue.gui.dialogs.coordsystems;

import hec.metvue.util.conversion.Geographic;
import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.util.ErrorMessage;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A geographic (longitude/latitude, WGS 84) map: no parameters but its units, decimal degrees.
 */
public class GeographicPanel extends JPanel implements ICoordinateProjectionPanel {

    final JComboBox<String> _units = new JComboBox<>(new String[]{"Decimal Degrees"});

    public GeographicPanel() {
        add(new JLabel("Units:"));
        add(_units);
        // The forwarder is attached even though the single choice cannot change the projection.
        _units.addActionListener(new GeographicPanelActionForwarder(this));
    }

    void unitsActionPerformed(ActionEvent e) {
        // decimal degrees are the only units
    }

    @Override
    public void setVisualCues(boolean cues) {
    }

    @Override
    public void setErrorColor(Color c) {
    }

    @Override
    public void setDefaults(ICoordinateConversion converter) {
    }

    @Override
    public ICoordinateConversion getConverter(String coordSysName, List<ErrorMessage> problems) {
        // A new converter is built on every call and null is never returned, so no problem is ever
        // added.
        return new Geographic();
    }

    @Override
    public List<ErrorMessage> validateCoordInfo(String description, List<ErrorMessage> problems) {
        // Nothing can be wrong here, so the given list comes back unchanged, or a new empty list
        // for null.
        return problems == null ? new ArrayList<>() : problems;
    }
}
