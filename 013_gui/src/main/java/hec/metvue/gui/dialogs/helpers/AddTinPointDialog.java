/*
 * Modal dialog that reads x, y and a value from three text fields and turns x and y from map
 * coordinates into longitude and latitude with the given converter. It then adds the resulting
 * point to the TIN through the TinEditor. OK and Cancel reach onOk and onCancel through small
 * adapter listeners, and both only record the choice and hide the dialog. The caller therefore
 * shows it, waits for setVisible(true) to return, then reads getExitOption.
 */
package hec.metvue.gui.dialogs.helpers;

import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.edit.TinEditor;
import hec.metvue.util.interfaces.tin.ITINPoint;
import hec.metvue.util.interfaces.ILatLonPoint;
import hec.metvue.util.primitives.TINPoint;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Adds one point (x and y in the map's coordinates, its value) to the TIN through its editor, so the
 * addition can be undone; a field that is no number is refused.
 */
public class AddTinPointDialog extends JDialog {

    private final TinEditor _tinEditor;
    private final ICoordinateConversion _converter;
    final JTextField _x = new JTextField(12);
    final JTextField _y = new JTextField(12);
    final JTextField _z = new JTextField(12);
    /**
     * Starts as CANCEL_OPTION so a dialog closed by its window frame counts as cancelled; only a
     * successful onOk sets OK_OPTION.
     */
    private int _exitOption = JOptionPane.CANCEL_OPTION;

    public AddTinPointDialog(Window owner, TinEditor tinEditor, ICoordinateConversion converter) {
        // APPLICATION_MODAL makes setVisible(true) block the caller until one of the handlers
        // hides the dialog.
        super(owner, "Add TIN Point", ModalityType.APPLICATION_MODAL);
        _tinEditor = tinEditor;
        _converter = converter;
        JPanel fields = new JPanel(new GridLayout(3, 2, 6, 6));
        fields.add(new JLabel("X:"));
        fields.add(_x);
        fields.add(new JLabel("Y:"));
        fields.add(_y);
        fields.add(new JLabel("Value:"));
        fields.add(_z);
        JPanel buttons = new JPanel();
        JButton ok = new JButton("OK");
        JButton cancel = new JButton("Cancel");
        buttons.add(ok);
        buttons.add(cancel);
        ok.addActionListener(new AddTinPointOkListener(this));
        cancel.addActionListener(new AddTinPointCancelListener(this));
        getContentPane().add(fields, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
    }

    /** The point of the fields, or null (and a message in sb) when one is no number. */
    ITINPoint point(StringBuilder sb) {
        double[] values = new double[3];
        JTextField[] fields = {_x, _y, _z};
        String[] names = {"X", "Y", "Value"};
        // Fields are parsed in the order X, Y, Value, after trimming blanks, and the first bad one
        // ends the loop, so only one message is appended; e.g. X "1.5" and Y "abc" give "Y is not
        // a number.".
        for (int i = 0; i < 3; i++) {
            try {
                values[i] = Double.parseDouble(fields[i].getText().trim());
            } catch (NumberFormatException e) {
                sb.append(names[i]).append(" is not a number.");
                return null;
            }
        }
        // The point is stored as (longitude, latitude, value), not in map coordinates; the same
        // converter is also passed to addPoints below.
        ILatLonPoint ll = _converter.XYToLL(values[0], values[1]);
        return new TINPoint(ll.getLon(), ll.getLat(), values[2]);
    }

    /** OK: adds the point (without a TIN, or with a field that is no number, it tells why). */
    void onOk(ActionEvent e) {
        StringBuilder sb = new StringBuilder();
        ITINPoint point = point(sb);
        // The field check comes before the TIN check, so a bad field is reported even when there
        // is no TIN; in both cases the dialog stays open and the exit option is unchanged.
        if (point == null || _tinEditor == null || _tinEditor.getTinGrid() == null) {
            JOptionPane.showMessageDialog(this, point == null ? sb.toString() : "There is no TIN to add the point to.",
                    "Add TIN Point", JOptionPane.ERROR_MESSAGE);
            return;
        }
        // addPoints takes a list, so the single point is wrapped in one.
        List<ITINPoint> points = new ArrayList<>();
        points.add(point);
        _tinEditor.addPoints(points, _converter);
        _exitOption = JOptionPane.OK_OPTION;
        setVisible(false);
    }

    void onCancel(ActionEvent e) {
        _exitOption = JOptionPane.CANCEL_OPTION;
        setVisible(false);
    }

    public int getExitOption() {
        return _exitOption;
    }
}
