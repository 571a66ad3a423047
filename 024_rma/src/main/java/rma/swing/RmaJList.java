/*
 * Thin JList subclass whose constructors pass through unchanged, adding a row count read from the
 * list's model.
 */
package rma.swing;

import java.util.Vector;

import javax.swing.JList;
import javax.swing.ListModel;

/**
 * A JList of the rma Swing components.
 */
public class RmaJList<E> extends JList<E> {
    public RmaJList() {
        super();
    }

    public RmaJList(ListModel<E> model) {
        super(model);
    }

    public RmaJList(E[] items) {
        super(items);
    }

    public RmaJList(Vector<? extends E> items) {
        super(items);
    }

    /**
     * @return the number of items in the list
     */
    public int getItemCount() {
        // Counts the model's items, not the visible or selected ones.
        return getModel().getSize();
    }
}
