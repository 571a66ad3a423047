/*
 * Steps through a count of records with first, previous, next and last buttons and an "n of m"
 * label. Every move goes through selectRecord, which checks the range and asks each
 * RecordSelectorListener in turn. Only when all of them agree does it store the new position and
 * refresh. update() redraws the label and enables buttons from _position and _numRecords. Once a
 * combo box is attached, its item count and selected index replace those fields on every refresh,
 * so the combo becomes the source of both.
 */
package rma.swing;

import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import rma.swing.event.RecordSelectorListener;

/**
 * First, previous, next and last buttons and an "n of m" label for moving through records;
 * each move asks the RecordSelectorListeners to show the record. The records can also be the
 * items of a combo box (fillForm(JComboBox)), which then follows the moves.
 */
public class RmaNavigationPanel extends JPanel {
    private final JButton _first = new JButton("|<");
    private final JButton _previous = new JButton("<");
    private final JButton _next = new JButton(">");
    private final JButton _last = new JButton(">|");
    private final JLabel _label = new JLabel();
    private final List<RecordSelectorListener> _listeners = new ArrayList<>();
    private int _numRecords;
    /**
     * Zero-based; -1 when an attached combo box has no selection.
     */
    private int _position;
    private JComboBox<?> _combo;

    public RmaNavigationPanel() {
        super(new FlowLayout(FlowLayout.LEFT, 2, 0));
        add(_first);
        add(_previous);
        add(_label);
        add(_next);
        add(_last);
        _first.addActionListener(e -> selectRecord(0));
        _previous.addActionListener(e -> previousRecord());
        _next.addActionListener(e -> nextRecord());
        // The last index is read at click time; with no records it is -1, and selectRecord rejects
        // it.
        _last.addActionListener(e -> selectRecord(_numRecords - 1));
        update();
    }

    public void addRecordSelectorListener(RecordSelectorListener l) {
        _listeners.add(l);
    }

    public void setNumRecords(int numRecords) {
        _numRecords = numRecords;
        update();
    }

    public void setRecordPosition(int position) {
        _position = position;
        update();
    }

    /**
     * Shows the position and record count.
     */
    public void fillForm(int position, int numRecords) {
        _position = position;
        _numRecords = numRecords;
        update();
    }

    /**
     * Takes the combo box's items as the records: the panel shows the selected item's place and
     * a move selects the item.
     */
    public void fillForm(JComboBox<?> combo) {
        _combo = combo;
        combo.addActionListener(e -> update());
        combo.getModel().addListDataListener(new ComboWatcher());
        update();
    }

    public void previousRecord() {
        selectRecord(_position - 1);
    }

    public void nextRecord() {
        selectRecord(_position + 1);
    }

    /**
     * Moves to the record if it exists and every listener accepts it.
     */
    protected void selectRecord(int position) {
        // Out-of-range and same-position moves never reach the listeners; with 5 records at
        // position 4, next asks for 5, which fails 5 >= 5.
        if (position < 0 || position >= _numRecords || position == _position) {
            return;
        }
        for (RecordSelectorListener l : _listeners) {
            // The first listener to refuse stops the move, leaving the position and later
            // listeners untouched, though earlier listeners have already returned true.
            if (!l.selectRecord(position)) {
                return;
            }
        }
        _position = position;
        if (_combo != null) {
            _combo.setSelectedIndex(position);
        }
        update();
    }

    private void update() {
        if (_combo != null) {
            _numRecords = _combo.getItemCount();
            // An unselected combo gives -1, so the label reads "0 of n" and next asks for item 0.
            _position = _combo.getSelectedIndex();
        }
        // Shows the one-based place: position 1 of 3 records reads "2 of 3".
        _label.setText(_numRecords == 0 ? "0 of 0" : (_position + 1) + " of " + _numRecords);
        _first.setEnabled(_position > 0);
        _previous.setEnabled(_position > 0);
        _next.setEnabled(_position < _numRecords - 1);
        _last.setEnabled(_position < _numRecords - 1);
    }

    /**
     * Follows changes of the combo box's items.
     */
    private class ComboWatcher implements ListDataListener {
        public void intervalAdded(ListDataEvent e) {
            update();
        }

        public void intervalRemoved(ListDataEvent e) {
            update();
        }

        public void contentsChanged(ListDataEvent e) {
            update();
        }
    }
}
