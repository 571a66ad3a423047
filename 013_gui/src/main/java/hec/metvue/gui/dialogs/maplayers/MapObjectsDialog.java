/*
 * A modal dialog that wraps a MapObjectsPanel for one ICommonWorkspaceSettings node, titled with
 * the node's name. Its OK and Cancel buttons are routed through two listener classes back to onOk
 * and onCancel.
 */
package hec.metvue.gui.dialogs.maplayers;

import hec.metvue.util.interfaces.prefs.ICommonWorkspaceSettings;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/** The map files of a level of the workstation tree ({@link MapObjectsPanel}); OK writes them, Cancel drops them. */
public class MapObjectsDialog extends JDialog {

    private final MapObjectsPanel panel;

    public MapObjectsDialog(Window owner, ICommonWorkspaceSettings node) {
        super(owner, "Map Files - " + node.getName(), ModalityType.APPLICATION_MODAL);
        panel = new MapObjectsPanel(node);
        JButton ok = new JButton("OK");
        JButton cancel = new JButton("Cancel");
        ok.addActionListener(new MapObjectsOkListener(this));
        cancel.addActionListener(new MapObjectsCancelListener(this));
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(ok);
        buttons.add(cancel);
        getContentPane().add(panel, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        setSize(560, 360);
    }

    void onOk(ActionEvent evt) {
        // apply runs before dispose so the folder and the map list reach the node; Cancel disposes
        // without it, leaving the node as it was.
        panel.apply();
        dispose();
    }

    void onCancel(ActionEvent evt) {
        dispose();
    }
}
