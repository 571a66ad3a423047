/*
 * A modal editor over an in-memory java.util.Properties map of user names to passwords, loaded
 * from the file at construction. Add, change and remove edit only that map and set _modified.
 * Nothing reaches the file until Save writes the whole map back, and Close only hides the dialog.
 * The list shows the names sorted and is rebuilt after every add or remove.
 */
package hec.client;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;
import java.util.TreeSet;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import rma.swing.RmaJDialog;
import rma.util.RMAIO;

/**
 * Edits the client's password file (a plain stand-in for the server's sign-in: one "user=password" line a user).
 * A user's password is changed only after the old one is entered (PasswordFileEditor$EnterPasswordDialog).
 */
public class PasswordFileEditor extends RmaJDialog {
    final File _file;
    /**
     * Keys are user names; values are their passwords.
     */
    final Properties _passwords;
    final DefaultListModel<String> _users = new DefaultListModel<>();
    final JList<String> _userList = new JList<>(_users);
    /**
     * Set by every edit and cleared by a successful save.
     */
    boolean _modified;

    public PasswordFileEditor(Frame owner, File file) throws IOException {
        super(owner, "Password File - " + file.getName(), true);
        _file = file;
        _passwords = read(file);
        fillList();
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton add = new JButton("Add User...");
        add.addActionListener(e -> addUser());
        JButton change = new JButton("Change Password...");
        change.addActionListener(e -> changePassword());
        JButton remove = new JButton("Remove User");
        remove.addActionListener(e -> removeUser());
        JButton save = new JButton("Save");
        save.addActionListener(e -> save());
        JButton close = new JButton("Close");
        close.addActionListener(e -> setVisible(false));
        for (JButton b : new JButton[] {add, change, remove, save, close}) {
            buttons.add(b);
        }
        getContentPane().add(new JScrollPane(_userList), BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
    }

    /** The users and passwords of a password file; none when it does not exist yet. */
    static Properties read(File file) throws IOException {
        Properties p = new Properties();
        // A missing file yields an empty map, so the first Save creates it. A file that exists but
        // cannot be read throws from the constructor.
        if (file.isFile()) {
            try (InputStream in = new FileInputStream(file)) {
                p.load(in);
            }
        }
        return p;
    }

    /** Writes the users and passwords to the file. */
    static void write(Properties passwords, File file) throws IOException {
        // Opening the stream truncates the file, and store writes the comment, a timestamp line
        // and every entry, so the file ends up holding exactly the map.
        try (OutputStream out = new FileOutputStream(file)) {
            passwords.store(out, "users and passwords");
        }
    }

    private void fillList() {
        _users.clear();
        // The TreeSet sorts the names, so the list is alphabetical whatever order the file has.
        for (String user : new TreeSet<>(_passwords.stringPropertyNames())) {
            _users.addElement(user);
        }
    }

    void addUser() {
        PasswordFileEditor$EnterPasswordDialog dlg = new PasswordFileEditor$EnterPasswordDialog(this, null, null);
        if (dlg.showDialog()) {
            // The name is checked only after the dialog closes, so a duplicate is refused with a
            // message and the map stays unchanged.
            if (_passwords.containsKey(dlg.getUserName())) {
                RMAIO.postError(this, "User " + dlg.getUserName() + " already exists.");
                return;
            }
            _passwords.setProperty(dlg.getUserName(), dlg.getNewPassword());
            _modified = true;
            fillList();
        }
    }

    void changePassword() {
        String user = _userList.getSelectedValue();
        if (user == null) {
            RMAIO.postError(this, "Select a user first.");
            return;
        }
        PasswordFileEditor$EnterPasswordDialog dlg = new PasswordFileEditor$EnterPasswordDialog(this, user,
                _passwords.getProperty(user));
        if (dlg.showDialog()) {
            _passwords.setProperty(user, dlg.getNewPassword());
            _modified = true;
        }
    }

    void removeUser() {
        String user = _userList.getSelectedValue();
        if (user != null) {
            // The user is removed at once, without a confirmation.
            _passwords.remove(user);
            _modified = true;
            fillList();
        }
    }

    void save() {
        try {
            write(_passwords, _file);
            _modified = false;
        } catch (IOException ex) {
            // On failure the map and _modified stay as they were, so Save can be tried again.
            RMAIO.postError(this, "Cannot write " + _file + ": " + ex.getMessage());
        }
    }
}
