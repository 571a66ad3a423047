/*
 * Dialog around a CoordinateSystemPanel, with a Load From File button on the left of its bottom
 * row and OK/Cancel on the right. The load button reaches loadCrsFromFile through
 * CoordinateTransformDialog$1. The OK/Cancel listener CoordinateTransformDialog$2 receives the
 * caller's listener to report to. main opens the dialog on its own, for trying it out.
 */
package hec.map.crs.geotools.ui;

import hec.map.crs.ui.DialogListener;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.Window;
import java.io.File;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.filechooser.FileNameExtensionFilter;

import rma.swing.ButtonCmdPanel;
import rma.swing.RmaJDialog;
import rma.util.RMAIO;

/**
 * Chooses the coordinate reference system of a map. OK hands the chosen system to the listener
 * (id 0), Cancel tells it the dialog was canceled (id 1); "Load From File..." reads the system from
 * a projection file.
 */
public class CoordinateTransformDialog extends RmaJDialog {
    /** The panel the system is chosen on. */
    CoordinateSystemPanel ctPanel;
    /** False once the dialog was closed with OK. */
    boolean _canceled = true;

    /**
     * @param parent the window the dialog belongs to; may be null
     * @param listener told of the chosen system when the dialog closes; may be null
     */
    public CoordinateTransformDialog(Window parent, DialogListener listener) {
        super(parent, true);
        setTitle("Coordinate Reference System");
        ctPanel = new CoordinateSystemPanel();
        ctPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
        JButton loadButton = new JButton("Load From File...");
        loadButton.addActionListener(new CoordinateTransformDialog$1(this));
        ButtonCmdPanel buttonPanel = new ButtonCmdPanel(ButtonCmdPanel.OK_BUTTON | ButtonCmdPanel.CANCEL_BUTTON);
        buttonPanel.addCmdPanelListener(new CoordinateTransformDialog$2(this, listener));
        JPanel south = new JPanel(new BorderLayout());
        south.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        south.add(loadButton, BorderLayout.WEST);
        south.add(buttonPanel, BorderLayout.EAST);
        getContentPane().add(ctPanel, BorderLayout.CENTER);
        getContentPane().add(south, BorderLayout.SOUTH);
        // Packing after both areas are added sizes the window to the 16-by-60 text area and the
        // button row; it is then centred on the parent, or on the screen when the parent is null.
        pack();
        setLocationRelativeTo(parent);
    }

    /** Asks for a projection file (.prj or .wkt) and shows the system it holds. */
    void loadCrsFromFile() {
        JFileChooser chooser = new JFileChooser();
        // Only .prj and .wkt files are listed at first; the chooser's all-files filter stays
        // available.
        chooser.setFileFilter(new FileNameExtensionFilter("Projection files (*.prj, *.wkt)", "prj", "wkt"));
        if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) {
            // Canceling the chooser leaves the panel unchanged.
            return;
        }
        File file = chooser.getSelectedFile();
        try {
            // readWkt resets the code combo before reading, so on a read error the combo is blank
            // while the earlier text stays.
            ctPanel.readWkt(file);
        } catch (IOException e) {
            RMAIO.postError(this, "Cannot read " + file + ": " + e.getMessage());
        }
    }

    /** Opens the dialog; the chosen system's Well-Known Text, or "CANCELED", is printed. */
    public static void main(String[] args) {
        EventQueue.invokeLater(() -> {
            CoordinateTransformDialog dialog = new CoordinateTransformDialog(null, new CoordinateTransformDialog$3());
            dialog.setVisible(true);
            // Disposing and exiting follow setVisible, so the process ends once the dialog's
            // setVisible call returns.
            dialog.dispose();
            System.exit(0);
        });
    }
}
