/*
 * Draws every item through one shared check box renderer and toggles a CheckableListItem's checked
 * state when the item is clicked; getCheckedValues then collects the values of the checked items.
 * Items that are not CheckableListItems are drawn unchecked, and both clicks and getCheckedValues
 * ignore them.
 */
package rma.swing;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;

import rma.swing.list.CheckableListItem;

/**
 * A list of CheckableListItems drawn as check boxes; a click on an item toggles its check.
 */
public class RmaJCheckBoxList extends JList<Object> {
    public RmaJCheckBoxList() {
        super();
        setCellRenderer(new CheckBoxCellRenderer());
        addMouseListener(new ToggleListener());
    }

    /**
     * @return the values of the checked items, in list order
     */
    public Object[] getCheckedValues() {
        List<Object> checked = new ArrayList<>();
        ListModel<Object> m = getModel();
        // Reads the model on each call, so the result reflects toggles made both by clicks and in
        // code.
        for (int i = 0; i < m.getSize(); i++) {
            Object o = m.getElementAt(i);
            if (o instanceof CheckableListItem && ((CheckableListItem) o).isChecked()) {
                checked.add(((CheckableListItem) o).getValue());
            }
        }
        return checked.toArray();
    }

    /**
     * Toggles the clicked item.
     */
    private class ToggleListener extends MouseAdapter {
        public void mouseClicked(MouseEvent e) {
            int i = locationToIndex(e.getPoint());
            // locationToIndex returns the nearest item even for a click in the empty space below
            // the last one, so the bounds check keeps such clicks from toggling that item.
            if (!isEnabled() || i < 0 || !getCellBounds(i, i).contains(e.getPoint())) {
                return;
            }
            Object o = getModel().getElementAt(i);
            if (o instanceof CheckableListItem) {
                ((CheckableListItem) o).setChecked(!((CheckableListItem) o).isChecked());
                // Repaints just that cell so that its check box is redrawn in the new state.
                repaint(getCellBounds(i, i));
            }
        }
    }

    /**
     * Draws an item as a check box.
     */
    private static class CheckBoxCellRenderer extends JCheckBox implements ListCellRenderer<Object> {
        public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
                boolean cellHasFocus) {
            setText(String.valueOf(value));
            // A single check box draws every cell, so each call must reset the text, state,
            // colours and enabling from the current item.
            setSelected(value instanceof CheckableListItem && ((CheckableListItem) value).isChecked());
            setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
            setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());
            setEnabled(list.isEnabled());
            return this;
        }
    }
}
