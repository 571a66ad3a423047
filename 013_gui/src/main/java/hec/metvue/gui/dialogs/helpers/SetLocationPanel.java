/*
 * Panel for entering one map location, either typed into two fields or taken from a click on the
 * map. The fields hold either longitude/latitude or the map's projected x/y. readLocation parses
 * the fields and, in x/y mode, converts them with the map panel's converter; showLocation does the
 * reverse for display. Switching the radio buttons reads the fields in the old mode and shows them
 * again in the new one. OK validates, stores the location and fires "OK" to the registered action
 * listeners, while Cancel fires "Cancel". Both first end any map-click capture.
 */
package hec.metvue.gui.dialogs.helpers;

import hec.metvue.util.interfaces.ILatLonPoint;
import hec.metvue.util.interfaces.IMapPanel;
import hec.metvue.util.interfaces.IXYPoint;
import hec.metvue.util.primitives.LatLonPoint;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParsePosition;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * A location on a map window: typed as longitude/latitude or as the map's projected x/y (the
 * choice is kept for the next use), or taken from the next left click on the map (Pick on Map).
 * OK (refused while a field is no number) and Cancel are passed on to the action listeners with
 * the commands "OK" and "Cancel".
 */
public class SetLocationPanel extends JPanel {

    /** True while the fields hold longitude/latitude, false for the map's x/y. */
    static boolean _locationLatLon = true;

    final IMapPanel _mapPanel;
    final Point _pointClicked = new Point();
    /**
     * Non-null only while a capture is active; stopMouseCapture clears it, so calling that more
     * than once is harmless.
     */
    AWTEventListener _mouseCaptureListener;
    final JTextField jTextFieldXCoord = new JTextField(14);
    final JTextField jTextFieldYCoord = new JTextField(14);
    final JRadioButton jRadioButtonLatLon = new JRadioButton("Longitude / Latitude");
    final JRadioButton jRadioButtonXY = new JRadioButton("Map Coordinates");
    private final JLabel _xLabel = new JLabel();
    private final JLabel _yLabel = new JLabel();
    private ILatLonPoint _location;

    public SetLocationPanel(IMapPanel mapPanel, ILatLonPoint location) {
        super(new BorderLayout());
        _mapPanel = mapPanel;
        ButtonGroup group = new ButtonGroup();
        group.add(jRadioButtonLatLon);
        group.add(jRadioButtonXY);
        // The shared static choice sets the starting mode, so a new panel opens in the mode that
        // any panel last switched to.
        jRadioButtonLatLon.setSelected(_locationLatLon);
        jRadioButtonXY.setSelected(!_locationLatLon);
        // One listener serves both radio buttons; it runs when either is clicked, after the group
        // has updated the selection.
        SetLocationPanelCoordinateListener coordinate = new SetLocationPanelCoordinateListener(this);
        jRadioButtonLatLon.addActionListener(coordinate);
        jRadioButtonXY.addActionListener(coordinate);
        JPanel choice = new JPanel();
        choice.add(jRadioButtonLatLon);
        choice.add(jRadioButtonXY);
        JPanel fields = new JPanel(new GridLayout(2, 2, 6, 6));
        fields.add(_xLabel);
        fields.add(jTextFieldXCoord);
        fields.add(_yLabel);
        fields.add(jTextFieldYCoord);
        JButton pick = new JButton("Pick on Map");
        pick.addActionListener(e -> startMouseCapture());
        JButton ok = new JButton("OK");
        JButton cancel = new JButton("Cancel");
        ok.addActionListener(new SetLocationPanelOkListener(this));
        cancel.addActionListener(new SetLocationPanelCancelListener(this));
        JPanel buttons = new JPanel();
        buttons.add(pick);
        buttons.add(ok);
        buttons.add(cancel);
        add(choice, BorderLayout.NORTH);
        add(fields, BorderLayout.CENTER);
        add(buttons, BorderLayout.SOUTH);
        // Fills the labels and fields from the given location; a null location leaves the fields
        // empty.
        showLocation(location);
    }

    private void showLocation(ILatLonPoint location) {
        _xLabel.setText(_locationLatLon ? "Longitude:" : "X:");
        _yLabel.setText(_locationLatLon ? "Latitude:" : "Y:");
        // The labels are set before this check, so a null or NaN location still gets the right
        // labels but leaves the field text untouched.
        if (location == null || Double.isNaN(location.getLon()) || Double.isNaN(location.getLat())) {
            return;
        }
        if (_locationLatLon) {
            // Four decimals for degrees; the '#' allows no integer digit, so 0.5 shows as .5000,
            // which readLocation still parses.
            DecimalFormat format = new DecimalFormat("#.0000");
            jTextFieldXCoord.setText(format.format(location.getLon()));
            jTextFieldYCoord.setText(format.format(location.getLat()));
        } else {
            // Grouping and two decimals, e.g. 1234567.891 shows as 1,234,567.89 in an English
            // default locale; readLocation uses the same default locale and accepts the grouping.
            DecimalFormat format = new DecimalFormat("#,###.00");
            IXYPoint xy = location.getXY(_mapPanel.getCoordinateConverter());
            jTextFieldXCoord.setText(format.format(xy.getX()));
            jTextFieldYCoord.setText(format.format(xy.getY()));
        }
    }

    /** The location of the fields (null, with the reason in sb, when one is no number). */
    ILatLonPoint readLocation(StringBuilder sb) {
        double[] values = new double[2];
        JTextField[] fields = {jTextFieldXCoord, jTextFieldYCoord};
        for (int i = 0; i < 2; i++) {
            String text = fields[i].getText().trim();
            // NumberFormat.parse stops at the first character it cannot use, so the position check
            // refuses trailing text. "12abc" parses 12 but stops at index 2 of 5, so it is
            // refused, and an empty field gives null.
            ParsePosition position = new ParsePosition(0);
            Number value = NumberFormat.getInstance().parse(text, position);
            if (value == null || position.getIndex() != text.length()) {
                // The field is named by its current label, e.g. "Latitude: is not a number.".
                sb.append(i == 0 ? _xLabel.getText() : _yLabel.getText()).append(" is not a number.");
                return null;
            }
            values[i] = value.doubleValue();
        }
        if (_locationLatLon) {
            return new LatLonPoint(values[0], values[1]);
        }
        // In x/y mode the typed values are map coordinates and are returned converted to
        // longitude/latitude.
        return _mapPanel.getCoordinateConverter().XYToLL(values[0], values[1]);
    }

    /** Takes the next left click anywhere in the program as the location (SetLocationMapClickListener). */
    void startMouseCapture() {
        // Removing any earlier listener first keeps at most one capture registered, even if Pick
        // on Map is pressed twice.
        stopMouseCapture();
        _mouseCaptureListener = new SetLocationMapClickListener(this);
        // A Toolkit AWTEventListener sees mouse events from every window of the program, not only
        // this panel, which is why every exit path removes it.
        Toolkit.getDefaultToolkit().addAWTEventListener(_mouseCaptureListener, AWTEvent.MOUSE_EVENT_MASK);
    }

    void stopMouseCapture() {
        if (_mouseCaptureListener != null) {
            Toolkit.getDefaultToolkit().removeAWTEventListener(_mouseCaptureListener);
            _mouseCaptureListener = null;
        }
    }

    /** The fields' values are shown again in the other kind of coordinates. */
    void coordinateActionPerformed(ActionEvent e) {
        // The fields are read in the old mode before the flag flips, because they still hold
        // values of the old kind. If a field is no number, shown is null and only the labels
        // change.
        ILatLonPoint shown = readLocation(new StringBuilder());
        // Updating the static flag also sets the mode that later panels open in.
        _locationLatLon = jRadioButtonLatLon.isSelected();
        showLocation(shown);
    }

    void okActionPerformed(ActionEvent e) {
        StringBuilder sb = new StringBuilder();
        ILatLonPoint location = readLocation(sb);
        if (location == null) {
            JOptionPane.showMessageDialog(this, sb.toString(), "Set Location", JOptionPane.ERROR_MESSAGE);
            return;
        }
        // Stored before firing, so listeners that call getMapLocation see the new point.
        _location = location;
        stopMouseCapture();
        fireAction("OK");
    }

    void cancelActionPerformed(ActionEvent e) {
        stopMouseCapture();
        fireAction("Cancel");
    }

    private void fireAction(String command) {
        ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, command);
        // listenerList is the JComponent's EventListenerList; listeners are called synchronously,
        // in the order they were added.
        for (ActionListener l : listenerList.getListeners(ActionListener.class)) {
            l.actionPerformed(event);
        }
    }

    public void addActionListener(ActionListener l) {
        listenerList.add(ActionListener.class, l);
    }

    /** The location taken by OK (null before). */
    public ILatLonPoint getMapLocation() {
        return _location;
    }
}
