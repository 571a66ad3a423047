/*
 * Dialog variant of MoverDialog with the move buttons at the right edge, labelled ">" and "<". It
 * reuses MoverDialog's static labelled, fill and move, so both lists are re-sorted after every
 * move. Selection handlers lead to handleLeftSelection and handleRightSelection, which switch the
 * buttons on and off. The shared _canceled flag, set by OK/Cancel and by closePanel, decides
 * whether getSelected returns the right list or null.
 */
package hec.gui;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.WindowConstants;
import javax.swing.event.ListSelectionEvent;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaJDialog;

/**
 * A window that moves objects between a left list (to choose from) and a right one (chosen), both sorted by name
 * without case; ">" and "<" move the selected entries and are enabled only while their list has a selection.
 * OK keeps the right list; Cancel and the close box drop it.
 */
public class MoverPanel extends RmaJDialog {
    final JList<Object> _leftList = new JList<>(new DefaultListModel<>());
    final JList<Object> _rightList = new JList<>(new DefaultListModel<>());
    final JButton _rightButton = new JButton(">");
    final JButton _leftButton = new JButton("<");
    /**
     * Each list keeps its own comparator. move passes the one that matches each list, so entries
     * take their new list's order.
     */
    private final Comparator _leftOrder = new CaseInsensitiveComparator(this);
    private final Comparator<Object> _rightOrder = new MoverPanelNameComparator(this);
    /**
     * True until OK is pressed, so closing or cancelling leaves getSelected returning null.
     */
    private boolean _canceled = true;

    public MoverPanel(Frame parent, String title, boolean modal) {
        super(parent, title, modal);
        _leftList.addListSelectionListener(new MoverPanelLeftSelectionHandler(this));
        _rightList.addListSelectionListener(new MoverPanelRightSelectionHandler(this));
        _rightButton.addActionListener(e -> move(_leftList, _rightList));
        _leftButton.addActionListener(e -> move(_rightList, _leftList));
        // Both buttons start disabled; only handleLeftSelection and handleRightSelection turn them
        // on.
        _rightButton.setEnabled(false);
        _leftButton.setEnabled(false);
        JPanel buttons = new JPanel(new GridLayout(0, 1, 5, 5));
        buttons.add(_rightButton);
        buttons.add(_leftButton);
        JPanel middle = new JPanel(new BorderLayout());
        middle.add(buttons, BorderLayout.NORTH);
        JPanel center = new JPanel(new BorderLayout(5, 5));
        JPanel lists = new JPanel(new GridLayout(1, 2, 40, 5));
        lists.add(MoverDialog.labelled("Available", _leftList));
        lists.add(MoverDialog.labelled("Selected", _rightList));
        center.add(lists, BorderLayout.CENTER);
        center.add(middle, BorderLayout.EAST);
        getContentPane().add(center, BorderLayout.CENTER);
        ButtonCmdPanel cmd = new ButtonCmdPanel(ButtonCmdPanel.OK_BUTTON | ButtonCmdPanel.CANCEL_BUTTON);
        cmd.addCmdPanelListener((ButtonCmdPanelListener) e -> {
            // Any button other than OK counts as Cancel.
            _canceled = e.getID() != ButtonCmdPanel.OK_BUTTON;
            setVisible(false);
        });
        getContentPane().add(cmd, BorderLayout.SOUTH);
        // Closing goes through MoverPanelWindowAdapter, and closePanel treats a close as Cancel.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new MoverPanelWindowAdapter(this));
        setSize(500, 350);
        setLocationRelativeTo(parent);
    }

    /** The objects to choose from (left) and those chosen already (right). */
    public void setData(Collection<?> left, Collection<?> right) {
        MoverDialog.fill(_leftList, left, _leftOrder);
        MoverDialog.fill(_rightList, right, _rightOrder);
    }

    /** The objects chosen; null after Cancel. */
    public List<Object> getSelected() {
        if (_canceled) {
            return null;
        }
        // Copies the right list in its sorted order into a new list.
        DefaultListModel<Object> m = (DefaultListModel<Object>) _rightList.getModel();
        List<Object> out = new ArrayList<>();
        for (int i = 0; i < m.size(); i++) {
            out.add(m.get(i));
        }
        return out;
    }

    void handleLeftSelection(ListSelectionEvent e) {
        // Enables ">" whenever the left list has any selection; the event itself is not read.
        _rightButton.setEnabled(!_leftList.isSelectionEmpty());
    }

    void handleRightSelection(ListSelectionEvent e) {
        // Does the same for "<" and the right list.
        _leftButton.setEnabled(!_rightList.isSelectionEmpty());
    }

    private void move(JList<Object> from, JList<Object> to) {
        // The static move needs the comparators, and this method picks them by which list is the
        // source and which is the target.
        MoverDialog.move(from, to, from == _leftList ? _leftOrder : _rightOrder, to == _leftList ? _leftOrder : _rightOrder);
    }

    /** The close box: drops the selection. */
    void closePanel() {
        // The flag is set before hiding, so a caller blocked on a modal dialog already sees the
        // cancel when setVisible returns.
        _canceled = true;
        setVisible(false);
    }
}
