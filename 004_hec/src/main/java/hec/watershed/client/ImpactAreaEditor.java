/*
 * Edits one impact area in a four-field form that undoAllChanges fills from the area. Both the
 * Close button and the window's close box run ImpactAreaEditorCloseListener. windowClosing
 * compares the form with the area, writes the fields into it, stores it through the workspace's
 * impact area list and repaints the map. editInTable stores first and then hands over to
 * ImpactAreaLocationsEditor, and editNotes passes the area to the condition notes editor that the
 * mode supplies.
 */
package hec.watershed.client;

import hec.client.ClientApp;
import hec.watershed.model.ImpactArea;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

import rma.swing.RmaJDialog;
import rma.swing.RmaJDecimalField;

/**
 * Edits one impact area: its name, description, stream and index station. Closing stores the changes on the
 * server; Undo All Changes shows the area as it is stored; Edit in Table opens the table of all impact areas and
 * Notes the current condition's notes on this area.
 */
public class ImpactAreaEditor extends RmaJDialog {
    private final ImpactArea _area;
    private final WatershedConfigMode _mode;
    final JTextField _name = new JTextField(20);
    final JTextField _description = new JTextField(20);
    final JTextField _stream = new JTextField(20);
    final RmaJDecimalField _station = new RmaJDecimalField();

    public ImpactAreaEditor(WatershedConfigMode mode, ImpactArea area) {
        super(mode._frame, "Impact Area " + area.getName(), false);
        _mode = mode;
        _area = area;
        // The close box does nothing by itself; CloseBox routes it through the same listener as
        // the Close button.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        JPanel form = new JPanel(new GridLayout(0, 2, 5, 5));
        form.add(new JLabel("Name:"));
        form.add(_name);
        form.add(new JLabel("Description:"));
        form.add(_description);
        form.add(new JLabel("Stream:"));
        form.add(_stream);
        form.add(new JLabel("Index Station:"));
        form.add(_station);
        JPanel buttons = new JPanel();
        button(buttons, "Edit in Table...", new EditInTableListener(this));
        button(buttons, "Notes...", new EditNotesListener(this));
        button(buttons, "Undo All Changes", new UndoAllChangesListener(this));
        button(buttons, "Close", new ImpactAreaEditorCloseListener(this));
        getContentPane().add(form, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        addWindowListener(new CloseBox());
        // Fills the form before the fields' editability is set from the mode's write lock.
        undoAllChanges();
        boolean editable = mode.hasWriteLock(null);
        for (JTextField f : new JTextField[] {_name, _description, _stream, _station}) {
            f.setEditable(editable);
        }
        pack();
    }

    /** The window's close box closes as the Close button does. */
    private final class CloseBox extends java.awt.event.WindowAdapter {
        @Override
        public void windowClosing(java.awt.event.WindowEvent e) {
            // The listener is invoked directly, with no event.
            new ImpactAreaEditorCloseListener(ImpactAreaEditor.this).actionPerformed(null);
        }
    }

    private static void button(JPanel panel, String text, java.awt.event.ActionListener l) {
        JButton b = new JButton(text);
        b.addActionListener(l);
        panel.add(b);
    }

    /** Shows the area as it is. */
    public void undoAllChanges() {
        _name.setText(_area.getName());
        _description.setText(_area.getDescription() == null ? "" : _area.getDescription());
        _stream.setText(_area.getStreamName() == null ? "" : _area.getStreamName());
        _station.setValue(_area.getIndexStation());
    }

    /** True when the form differs from the area. */
    boolean isFormModified() {
        // The name is compared trimmed, so added spaces alone are no change; a null description or
        // stream counts as empty, and the station must match exactly.
        return !_name.getText().trim().equals(_area.getName())
                || !_description.getText().equals(_area.getDescription() == null ? "" : _area.getDescription())
                || !_stream.getText().equals(_area.getStreamName() == null ? "" : _area.getStreamName())
                || _station.getValue() != _area.getIndexStation();
    }

    /** Stores the changes (a name that is empty or another area's is kept as it was); true when stored. */
    public boolean windowClosing() {
        if (!isFormModified()) {
            return true;
        }
        String name = _name.getText().trim();
        hec.model.DefaultDataList list = ClientApp.Workspace().getDataListContainer()
                .getDataList(ImpactArea.class.getName());
        // This is the list's object under the new name. Either no object, or this area itself when
        // the name is unchanged, lets the rename through.
        hec.model.DataObject other = list.getObject(name);
        if (!name.isEmpty() && (other == null || other == _area)) {
            // A rename to an empty name or to another area's name is skipped, while the other
            // fields are still written. For example, renaming to a name that area B already has
            // keeps the old name.
            _area.setName(name);
        }
        _area.setDescription(_description.getText());
        _area.setStreamName(_stream.getText());
        _area.setIndexStation(_station.getValue());
        boolean saved = list.saveObject(_area);
        // The map is repainted whether or not the store succeeded.
        _mode._frame.getMapPanel().paintMap();
        return saved;
    }

    /** Opens the table of the impact areas with this one selected. */
    public void editInTable() {
        // Pending changes are stored first, because the table reads the stored areas when it is
        // built; the result is not checked.
        windowClosing();
        ImpactAreaLocationsEditor table = new ImpactAreaLocationsEditor(_mode._frame);
        table.setEditable(_mode.hasWriteLock(null));
        table.setLocationRelativeTo(this);
        table.setVisible(true);
        // The row is found by the area's name in the table's shown order; a name that is not found
        // selects nothing.
        int row = table.shownNames().indexOf(_area.getName());
        if (row >= 0) {
            table.selectRows(new int[] {row});
        }
        // This editor is hidden, not disposed.
        setVisible(false);
    }

    /** Opens the current condition's notes on this area. */
    public void editNotes() {
        // showConditionNotes supplies the notes editor, which then selects this area and shows its
        // notes for the current condition.
        _mode.showConditionNotes().setImpactArea(_area);
    }
}
