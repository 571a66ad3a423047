/*
 * Shows who holds a file locked in a non-modal dialog and lets the user remove the lock through
 * the RmiFileManager. fillForm sets the identifier that the buttons work on, so Unlock does
 * nothing until fillForm has been called. Each button listener holds this dialog and calls back
 * into it. After every unlock attempt, unlock fills the form again with the holders the manager
 * reports.
 */
package hec.client;

import hec.csinterface.RmiFileManager;
import hec.io.Identifier;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.rmi.RemoteException;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import rma.swing.RmaJDialog;
import rma.util.RMAIO;

/**
 * Who holds a file locked, as its file manager tells: Refresh asks again, Unlock takes the lock away, Close hides
 * the dialog.
 */
public class FileLockInfoJDialog extends RmaJDialog {
    /**
     * The remote manager is used both to take the lock away and to ask again who holds it.
     */
    final RmiFileManager _fileManager;
    /**
     * Set by fillForm; while it is still null, unlock returns at once.
     */
    Identifier _id;
    private final JLabel _fileLabel = new JLabel();
    private final JList<Object> _lockers = new JList<>();
    final JButton _unlockButton = new JButton("Unlock");

    public FileLockInfoJDialog(Frame owner, RmiFileManager fileManager) {
        // False makes the dialog non-modal, so the caller goes on while it is open.
        super(owner, "File Lock Information", false);
        _fileManager = fileManager;
        JButton refresh = new JButton("Refresh");
        refresh.addActionListener(new FileLockRefreshListener(this));
        _unlockButton.addActionListener(new FileLockUnlockListener(this));
        JButton close = new JButton("Close");
        close.addActionListener(new FileLockInfoCloseListener(this));
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(refresh);
        buttons.add(_unlockButton);
        buttons.add(close);
        JPanel center = new JPanel(new BorderLayout(5, 5));
        center.add(new JLabel("Locked by:"), BorderLayout.NORTH);
        center.add(new JScrollPane(_lockers), BorderLayout.CENTER);
        getContentPane().add(_fileLabel, BorderLayout.NORTH);
        getContentPane().add(center, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        setSize(400, 250);
    }

    /** Shows the file and who holds it locked; Unlock is enabled while someone does. */
    public void fillForm(Identifier id, Vector lockers) {
        _id = id;
        _fileLabel.setText("File: " + id.getPath());
        // A null list shows as an empty list rather than being handed to setListData.
        _lockers.setListData(lockers == null ? new Vector<>() : lockers);
        // Unlock stays disabled for a null or empty list, since there is no lock to take.
        _unlockButton.setEnabled(lockers != null && !lockers.isEmpty());
    }

    /** Takes the file's lock away and shows who holds it then. */
    void unlock() {
        if (_id == null) {
            return;
        }
        try {
            // A false answer posts an error, but the form is still refreshed with the holders the
            // manager reports now.
            if (!_fileManager.unlock(_id)) {
                RMAIO.postError(this, "Cannot unlock " + _id.getPath());
            }
            fillForm(_id, _fileManager.getLockers(_id));
        } catch (RemoteException ex) {
            // A remote failure in either call posts the error and leaves the form as it was.
            RMAIO.postError(this, "RMI Error with fileManager " + ex);
        }
    }
}
