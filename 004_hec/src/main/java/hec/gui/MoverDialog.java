/*
 * Dialog for picking a subset of objects. setData fills two sorted lists, Add and Remove move the
 * chosen entries between them, and getSelected returns the selected list once OK was pressed. fill
 * re-sorts both lists after every move, each list with its own comparator. MoverPanel reuses the
 * static fill, labelled and move. The _canceled flag is shared by the OK/Cancel panel, closeDialog
 * and getSelected.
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

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaJDialog;

/**
 * Moves objects between an "available" and a "selected" list, each kept sorted by name without case. Add and
 * Remove act on the selected entries of their list and are enabled only while it has some. OK keeps the
 * selection; Cancel and the close box drop it.
 */
public class MoverDialog extends RmaJDialog {
    final JList<Object> jList_Available = new JList<>(new DefaultListModel<>());
    final JList<Object> jList_Selected = new JList<>(new DefaultListModel<>());
    final JButton jButton_Add = new JButton("Add >");
    final JButton jButton_Remove = new JButton("< Remove");
    /**
     * Each list keeps its own comparator. move(from, to) picks them by which list is which, so a
     * moved entry is sorted by its new list's order.
     */
    private final Comparator _availableOrder = new MoverDialogCaseInsensitiveComparator(this);
    private final Comparator<Object> _selectedOrder = new MoverDialogNameComparator(this);
    /**
     * Starts true, so getSelected gives null unless OK was the last button pressed. Any other
     * command, and the close box, set it back to true.
     */
    private boolean _canceled = true;

    public MoverDialog(Frame parent, String title, boolean modal) {
        super(parent, title, modal);
        // One listener serves both lists. Add and Remove start disabled below, and nothing else in
        // this class turns them on.
        MoverSelectionListener selection = new MoverSelectionListener(this);
        jList_Available.addListSelectionListener(selection);
        jList_Selected.addListSelectionListener(selection);
        jButton_Add.addActionListener(e -> move(jList_Available, jList_Selected));
        jButton_Remove.addActionListener(e -> move(jList_Selected, jList_Available));
        jButton_Add.setEnabled(false);
        jButton_Remove.setEnabled(false);
        JPanel buttons = new JPanel(new GridLayout(0, 1, 5, 5));
        buttons.add(jButton_Add);
        buttons.add(jButton_Remove);
        JPanel middle = new JPanel(new BorderLayout());
        middle.add(buttons, BorderLayout.NORTH);
        JPanel center = new JPanel(new GridLayout(1, 3, 5, 5));
        center.add(labelled("Available", jList_Available));
        center.add(middle);
        center.add(labelled("Selected", jList_Selected));
        getContentPane().add(center, BorderLayout.CENTER);
        ButtonCmdPanel cmd = new ButtonCmdPanel(ButtonCmdPanel.OK_BUTTON | ButtonCmdPanel.CANCEL_BUTTON);
        cmd.addCmdPanelListener((ButtonCmdPanelListener) e -> {
            _canceled = e.getID() != ButtonCmdPanel.OK_BUTTON;
            setVisible(false);
        });
        getContentPane().add(cmd, BorderLayout.SOUTH);
        // With the default close turned off, closing goes only through MoverDialogWindowAdapter,
        // and closeDialog treats a close as Cancel.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new MoverDialogWindowAdapter(this));
        setSize(500, 350);
        setLocationRelativeTo(parent);
    }

    static JPanel labelled(String label, JList<Object> list) {
        JPanel p = new JPanel(new BorderLayout(2, 2));
        p.add(new JLabel(label), BorderLayout.NORTH);
        p.add(new JScrollPane(list), BorderLayout.CENTER);
        return p;
    }

    /** The objects to choose from and those chosen already. */
    public void setData(Collection<?> available, Collection<?> selected) {
        fill(jList_Available, available, _availableOrder);
        fill(jList_Selected, selected, _selectedOrder);
    }

    @SuppressWarnings("unchecked")
    static void fill(JList<Object> list, Collection<?> objects, Comparator order) {
        // Copies the collection so that sorting never touches the caller's collection; a null
        // collection throws here. The model is then cleared and refilled, so earlier contents are
        // dropped.
        List<Object> sorted = new ArrayList<>(objects);
        sorted.sort(order);
        DefaultListModel<Object> m = (DefaultListModel<Object>) list.getModel();
        m.clear();
        for (Object o : sorted) {
            m.addElement(o);
        }
    }

    /** The objects chosen; null after Cancel. */
    public List<Object> getSelected() {
        if (_canceled) {
            return null;
        }
        List<Object> out = new ArrayList<>();
        DefaultListModel<Object> m = (DefaultListModel<Object>) jList_Selected.getModel();
        for (int i = 0; i < m.size(); i++) {
            out.add(m.get(i));
        }
        return out;
    }

    private void move(JList<Object> from, JList<Object> to) {
        move(from, to, from == jList_Available ? _availableOrder : _selectedOrder,
                to == jList_Available ? _availableOrder : _selectedOrder);
    }

    /** Moves the selected objects of one list to the other, both kept in their orders. */
    static void move(JList<Object> from, JList<Object> to, Comparator fromOrder, Comparator toOrder) {
        // Entries equal (by equals) to a selected one stay out of kept. The target gets the moving
        // entries plus everything already in the destination, and fill re-sorts both lists, so the
        // order of the selection does not matter. With nothing selected, both lists are only
        // re-sorted.
        List<Object> moving = from.getSelectedValuesList();
        List<Object> kept = new ArrayList<>();
        DefaultListModel<Object> src = (DefaultListModel<Object>) from.getModel();
        for (int i = 0; i < src.size(); i++) {
            if (!moving.contains(src.get(i))) {
                kept.add(src.get(i));
            }
        }
        List<Object> target = new ArrayList<>(moving);
        DefaultListModel<Object> dst = (DefaultListModel<Object>) to.getModel();
        for (int i = 0; i < dst.size(); i++) {
            target.add(dst.get(i));
        }
        fill(from, kept, fromOrder);
        fill(to, target, toOrder);
    }

    /** The close box: drops the selection. */
    void closeDialog() {
        _canceled = true;
        setVisible(false);
    }
}
