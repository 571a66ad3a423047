/*
 * Modeless dialog hosting a SetLocationPanel, so the map behind it can still be clicked while a
 * point is picked. The panel's action events come to the dialog through a listener, and Escape is
 * bound on the root pane with the command "Cancel". handleAction hands the panel's location to the
 * consumer on "OK" and disposes the dialog for any command.
 */
package hec.metvue.gui.dialogs.helpers;

import hec.metvue.util.interfaces.ILatLonPoint;
import hec.metvue.util.interfaces.IMapPanel;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.function.Consumer;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;

/**
 * Sets a location on a map window (SetLocationPanel). The dialog does not block the program, so
 * that the map can be clicked; OK hands the location to the consumer given, Cancel or Escape
 * closes it.
 */
public class SetLocationDialog extends JDialog {

    final SetLocationPanel _panel;
    private final Consumer<ILatLonPoint> _onOk;

    public SetLocationDialog(Window owner, String title, IMapPanel mapPanel, ILatLonPoint location, Consumer<ILatLonPoint> onOk) {
        super(owner, title, ModalityType.MODELESS);
        _onOk = onOk;
        _panel = new SetLocationPanel(mapPanel, location);
        _panel.addActionListener(new SetLocationDialogListener(this));
        // WHEN_IN_FOCUSED_WINDOW lets the Escape binding fire whichever component in the dialog
        // has focus.
        getRootPane().registerKeyboardAction(new SetLocationDialogActionListener(this), "Cancel",
                KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
        setContentPane(_panel);
        pack();
        setLocationRelativeTo(owner);
    }

    /** "OK" from the panel passes its location on; either command closes the dialog. */
    void handleAction(ActionEvent e) {
        // The capture is stopped here as well, so a close that does not go through the panel's own
        // OK or Cancel still removes the program-wide mouse listener.
        _panel.stopMouseCapture();
        if ("OK".equals(e.getActionCommand()) && _onOk != null) {
            // The panel stores the location before it fires "OK", so the consumer receives the
            // validated point.
            _onOk.accept(_panel.getMapLocation());
        }
        dispose();
    }
}
