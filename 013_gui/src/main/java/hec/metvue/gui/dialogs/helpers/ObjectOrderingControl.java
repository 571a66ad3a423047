/*
 * Panel that lets the user reorder a list of IOrderingSupport objects, shown by their ordering
 * names, using four buttons that move the single selected entry to the top, up one, down one or to
 * the bottom. Each button reaches the control through its own adapter listener, which calls
 * moveFirst, moveUp, moveDown or moveLast. All four end in moveSelected, which edits the list
 * model in place. getOrderedData copies the model in its current order.
 */
package hec.metvue.gui.dialogs.helpers;

import hec.metvue.util.interfaces.IOrderingSupport;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * A list of objects (by their ordering names) and four buttons that move the selected one to the
 * top, up, down or to the bottom; {@link #getOrderedData()} gives them in the order shown.
 */
public class ObjectOrderingControl extends JPanel {

    /**
     * Package-visible so the static move helpers can reach the model and the list; the model is
     * the only copy of the order.
     */
    final DefaultListModel<IOrderingSupport> _model = new DefaultListModel<>();
    final JList<IOrderingSupport> _list = new JList<>(_model);
    /**
     * The order is fixed, with index 0 first, 1 up, 2 down and 3 last; setButtonLabels and the
     * listener wiring below both rely on it.
     */
    private final JButton[] _buttons = {new JButton("First"), new JButton("Up"), new JButton("Down"), new JButton("Last")};

    /**
     * @param buttonsBeside true to put the buttons beside the list, else below it
     */
    public ObjectOrderingControl(List<IOrderingSupport> data, boolean buttonsBeside) {
        super(new BorderLayout(6, 6));
        for (IOrderingSupport o : data) {
            _model.addElement(o);
        }
        _list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        _list.setCellRenderer(new OrderingNameRenderer());
        _buttons[0].addActionListener(new ObjectOrderingControlMoveFirstListener(this));
        _buttons[1].addActionListener(new ObjectOrderingControlMoveUpListener(this));
        _buttons[2].addActionListener(new ObjectOrderingControlMoveDownListener(this));
        _buttons[3].addActionListener(new ObjectOrderingControlMoveLastListener(this));
        // Beside the list the buttons stack in one column of four rows; below it they sit in one
        // row of four.
        JPanel buttons = new JPanel(new GridLayout(buttonsBeside ? 4 : 1, buttonsBeside ? 1 : 4, 4, 4));
        for (JButton b : _buttons) {
            buttons.add(b);
        }
        // The holder's default FlowLayout keeps the button grid at its preferred size instead of
        // letting the BorderLayout stretch it along the whole side.
        JPanel holder = new JPanel();
        holder.add(buttons);
        add(new JScrollPane(_list), BorderLayout.CENTER);
        add(holder, buttonsBeside ? BorderLayout.EAST : BorderLayout.SOUTH);
    }

    /** Shows each object by its ordering name. */
    private static final class OrderingNameRenderer extends javax.swing.DefaultListCellRenderer {
        @Override
        public java.awt.Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean selected, boolean focus) {
            // The ordering name is handed to the default renderer as the value, so that text is
            // drawn; the cast holds because the model only accepts IOrderingSupport.
            return super.getListCellRendererComponent(list, ((IOrderingSupport) value).getOrderingName(), index, selected, focus);
        }
    }

    /** The four buttons' labels (first, up, down, last). */
    public void setButtonLabels(String[] labels) {
        // Stops at the shorter array: extra labels are ignored, and buttons without a label keep
        // their text.
        for (int i = 0; i < _buttons.length && i < labels.length; i++) {
            _buttons[i].setText(labels[i]);
        }
    }

    public List<IOrderingSupport> getOrderedData() {
        // A new list on each call, so changing it does not reorder the control.
        List<IOrderingSupport> data = new ArrayList<>();
        for (int i = 0; i < _model.size(); i++) {
            data.add(_model.get(i));
        }
        return data;
    }

    /** Moves the selected object to the index (kept within the list) and keeps it selected. */
    private void moveSelected(int to) {
        int from = _list.getSelectedIndex();
        // With no selection, which includes an empty list, nothing moves.
        if (from < 0) {
            return;
        }
        // Clamping turns Up on the first row and Down on the last into no-ops. With 5 rows and row
        // 4 selected, Down asks for 5, which clamps to 4, and the entry is removed and reinserted
        // at 4.
        to = Math.max(0, Math.min(_model.size() - 1, to));
        // Remove, then insert. For Last, to is the old size - 1, which equals the new size after
        // the removal, so add appends at the end.
        IOrderingSupport o = _model.remove(from);
        _model.add(to, o);
        // Selecting the moved entry again lets the user press the same button repeatedly.
        _list.setSelectedIndex(to);
        _list.ensureIndexIsVisible(to);
    }

    /** First. */
    static void moveFirst(ObjectOrderingControl control, ActionEvent e) {
        control.moveSelected(0);
    }

    /** Up. */
    void moveUp(ActionEvent e) {
        moveSelected(_list.getSelectedIndex() - 1);
    }

    /** Down. */
    static void moveDown(ObjectOrderingControl control, ActionEvent e) {
        control.moveSelected(control._list.getSelectedIndex() + 1);
    }

    /** Last. */
    void moveLast(ActionEvent e) {
        moveSelected(_model.size() - 1);
    }
}
