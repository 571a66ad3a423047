/*
 * Collects a new object's name and description in a form whose OK button hides the dialog only
 * after the name passes isNameValid. A caller sets the taken names with setExistingNames, shows
 * the dialog, and once it hides reads isCanceled before trusting getName and getDescription. Every
 * way out other than a valid OK leaves _canceled true. Because the window is set to do nothing on
 * close, it hides only through code that calls setVisible(false): the two buttons here or
 * closeDialog.
 */
package hec.gui;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.WindowConstants;
import javax.swing.text.Document;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaJDialog;
import rma.swing.RmaJTextField;
import rma.util.RMAIO;

/**
 * Asks for the name and description of a new object. OK refuses an empty name and a name that is already taken
 * (compared without case), telling the user why.
 */
public class NameDialog extends RmaJDialog implements ButtonCmdPanelListener {
    protected JLabel _nameLabel;
    protected RmaJTextField _nameField;
    protected JLabel _descriptionLabel;
    protected JTextArea _descriptionArea;
    protected JScrollPane _descriptionScroll;
    protected ButtonCmdPanel _buttonPanel;
    /**
     * Taken names as strings; isNameValid compares with equalsIgnoreCase, so "Basin" here refuses
     * "basin".
     */
    private final List<String> _existingNames = new ArrayList<>();
    /**
     * Starts true and is cleared only by a valid OK, so a dialog hidden any other way, or never
     * shown, reports canceled.
     */
    private boolean _canceled = true;

    public NameDialog(Frame parent, boolean modal) {
        super(parent, modal);
        init();
    }

    public NameDialog(Frame parent, String title, boolean modal) {
        super(parent, title, modal);
        init();
    }

    public NameDialog(Dialog parent, String title, boolean modal) {
        super(parent, title, modal);
        init();
    }

    private void init() {
        // The layout must be set before createControls adds components with GridBagConstraints.
        getContentPane().setLayout(new GridBagLayout());
        createControls();
        // Closing the window does not hide it by itself; what happens is left to the window
        // listener added next.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new NameDialogWindowAdapter(this));
        // pack runs after the controls exist so the window fits them, and centring follows because
        // it needs the final size.
        pack();
        setLocationRelativeTo(getOwner());
    }

    /** Lays out the name (row 0), description (rows 1 and 2) and buttons (row 10). */
    protected void createControls() {
        // One constraints object is reused for the first four components, so each later add resets
        // every field an earlier one changed (gridx, fill, weightx, insets).
        GridBagConstraints c = new GridBagConstraints();
        c.anchor = GridBagConstraints.NORTHWEST;
        c.insets = new Insets(11, 12, 0, 5);
        _nameLabel = new JLabel("Name:");
        getContentPane().add(_nameLabel, c);
        _nameField = new RmaJTextField(30);
        _nameLabel.setLabelFor(_nameField);
        c.gridx = 1;
        c.weightx = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(11, 0, 0, 12);
        getContentPane().add(_nameField, c);
        _descriptionLabel = new JLabel("Description:");
        c.gridx = 0;
        c.gridy = 1;
        c.weightx = 0;
        c.fill = GridBagConstraints.NONE;
        c.insets = new Insets(5, 12, 0, 5);
        getContentPane().add(_descriptionLabel, c);
        _descriptionArea = new JTextArea(4, 30);
        _descriptionArea.setLineWrap(true);
        _descriptionScroll = new JScrollPane(_descriptionArea);
        c.gridx = 1;
        c.gridy = 1;
        // The scroll pane spans rows 1 and 2 and takes all spare width and height, so resizing
        // grows the description while the label keeps its top-left place.
        c.gridheight = 2;
        c.weightx = 1;
        c.weighty = 1;
        c.fill = GridBagConstraints.BOTH;
        c.insets = new Insets(5, 0, 0, 12);
        getContentPane().add(_descriptionScroll, c);
        _buttonPanel = new ButtonCmdPanel(ButtonCmdPanel.OK_BUTTON | ButtonCmdPanel.CANCEL_BUTTON);
        _buttonPanel.addCmdPanelListener(this);
        // A fresh object so the description's height span, weights and fill do not carry over to
        // the buttons; row 10 only puts them below everything else, since GridBagLayout gives
        // empty rows no space.
        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 10;
        c.gridwidth = 2;
        c.anchor = GridBagConstraints.EAST;
        c.insets = new Insets(11, 12, 11, 12);
        getContentPane().add(_buttonPanel, c);
    }

    /** OK checks the name and closes (cmdOk_Action); Cancel closes. */
    @Override
    public void buttonCmdActionPerformed(ActionEvent e) {
        // The event ID carries the button constant; any other ID is ignored.
        if (e.getID() == ButtonCmdPanel.OK_BUTTON) {
            cmdOk_Action(e);
        } else if (e.getID() == ButtonCmdPanel.CANCEL_BUTTON) {
            _canceled = true;
            setVisible(false);
        }
    }

    /** OK: closes the dialog when the name is valid. */
    protected void cmdOk_Action(ActionEvent e) {
        // A refused name leaves the dialog open and _canceled unchanged, after isNameValid has
        // warned.
        if (!isNameValid()) {
            return;
        }
        _canceled = false;
        setVisible(false);
    }

    /** False, after telling the user, when the name is empty or already taken. */
    protected boolean isNameValid() {
        // getName trims, so blank input such as "   " counts as empty. Example: with "Basin"
        // taken, " basin " trims to "basin" and is refused as a duplicate.
        String name = getName();
        if (name.isEmpty()) {
            RMAIO.postWarning(this, "Please enter a name.", "Missing Name");
            return false;
        }
        for (String existing : _existingNames) {
            if (name.equalsIgnoreCase(existing)) {
                RMAIO.postWarning(this, "The name " + name + " is already used.\nPlease enter another name.",
                        "Duplicate Name");
                return false;
            }
        }
        return true;
    }

    /** Closing the window cancels. */
    public void closeDialog(WindowEvent e) {
        _canceled = true;
        setVisible(false);
    }

    public boolean isCanceled() {
        return _canceled;
    }

    /** The names a new name must differ from. */
    public void setExistingNames(List<?> names) {
        // Replaces the earlier list rather than adding to it. names must not be null, since the
        // loop would throw; null entries are skipped and the rest stored by toString.
        _existingNames.clear();
        for (Object n : names) {
            if (n != null) {
                _existingNames.add(n.toString());
            }
        }
    }

    /** The name typed, trimmed. */
    @Override
    public String getName() {
        // _nameField is null until createControls runs, including while the superclass constructor
        // runs, so until then the component's own name is read instead.
        return _nameField == null ? super.getName() : _nameField.getText().trim();
    }

    @Override
    public void setName(String name) {
        // Before the field exists the value goes to the component's own name, matching getName.
        if (_nameField == null) {
            super.setName(name);
        } else {
            _nameField.setText(name);
        }
    }

    public String getDescription() {
        return _descriptionArea.getText();
    }

    public void setDescription(String description) {
        _descriptionArea.setText(description);
    }

    public void setNameLabel(String label) {
        _nameLabel.setText(label);
    }

    /** The document that limits what the name field takes. */
    public void setNameFieldDocument(Document doc) {
        // The field then shows the new document's text, so call this before setName or the name
        // set earlier is no longer shown.
        _nameField.setDocument(doc);
    }

    public void setDescriptionVisible(boolean visible) {
        _descriptionLabel.setVisible(visible);
        _descriptionScroll.setVisible(visible);
        // pack resizes the window to the rows still visible.
        pack();
    }
}
