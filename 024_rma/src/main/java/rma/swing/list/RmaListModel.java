/*
 * Extends DefaultComboBoxModel with an optional sorted mode and List-like accessors. setAll
 * rebuilds the whole model in ORDER and restores the selection. addElement keeps the order by
 * inserting each new element at its place, and both use the same comparator.
 */
package rma.swing.list;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

import javax.swing.DefaultComboBoxModel;

/**
 * A list and combo box model that can keep its elements sorted (Comparable elements by their
 * order, others by their text, ignoring case).
 */
public class RmaListModel<E> extends DefaultComboBoxModel<E> {
    private boolean _enableSort;

    public RmaListModel() {
        this(false);
    }

    /**
     * @param sort whether the elements are kept sorted
     */
    public RmaListModel(boolean sort) {
        super();
        _enableSort = sort;
    }

    public RmaListModel(boolean sort, E[] items) {
        this(sort);
        setAll(items);
    }

    public RmaListModel(boolean sort, Collection<? extends E> items) {
        this(sort);
        setAll(items);
    }

    /**
     * Replaces the elements by the given ones (sorted when sorting is on). The selection stays
     * if its element is among them, else the first element is selected.
     */
    public void setAll(Collection<? extends E> items) {
        // Copying keeps the sort from changing the caller's collection; null counts as empty.
        List<E> list = items == null ? new ArrayList<>() : new ArrayList<>(items);
        if (_enableSort) {
            list.sort(ORDER);
        }
        // Read before removeAllElements, which clears the selection.
        Object sel = getSelectedItem();
        removeAllElements();
        for (E e : list) {
            // Appends in the already-sorted order through the plain insert, not this class's
            // addElement, which would search for each place again.
            super.insertElementAt(e, getSize());
        }
        // With selection "b" and new items [a, c], "a" becomes selected; with no items, nothing
        // is.
        setSelectedItem(list.contains(sel) ? sel : (list.isEmpty() ? null : list.get(0)));
    }

    public void setAll(E[] items) {
        setAll(items == null ? null : Arrays.asList(items));
    }

    /**
     * @return a copy of the elements in their order
     */
    public List<E> getList() {
        List<E> list = new ArrayList<>(getSize());
        for (int i = 0; i < getSize(); i++) {
            list.add(getElementAt(i));
        }
        return list;
    }

    /**
     * Turns sorting on or off; turning it on sorts the elements.
     */
    public void setEnableSort(boolean sort) {
        // Turning sorting off keeps the current order.
        _enableSort = sort;
        if (sort) {
            setAll(getList());
        }
    }

    public boolean isEnableSort() {
        return _enableSort;
    }

    /**
     * Adds the element, at its sorted place when sorting is on.
     */
    public void addElement(E e) {
        if (!_enableSort) {
            super.addElement(e);
            return;
        }
        int i = 0;
        // Stops after the last element ordered at or before e, so equal elements keep their adding
        // order; adding "B" to [a, c] gives [a, B, c].
        while (i < getSize() && ORDER.compare(getElementAt(i), e) <= 0) {
            i++;
        }
        insertElementAt(e, i);
    }

    public E get(int index) {
        return getElementAt(index);
    }

    /**
     * @return the first element, or null when the model is empty
     */
    public E firstElement() {
        return getSize() == 0 ? null : getElementAt(0);
    }

    public E elementAt(int index) {
        return getElementAt(index);
    }

    public int size() {
        return getSize();
    }

    public boolean isEmpty() {
        return getSize() == 0;
    }

    public boolean contains(Object o) {
        return getIndexOf(o) >= 0;
    }

    public int indexOf(Object o) {
        return getIndexOf(o);
    }

    public void add(int index, E e) {
        insertElementAt(e, index);
    }

    public E remove(int index) {
        E e = getElementAt(index);
        removeElementAt(index);
        return e;
    }

    public void clear() {
        removeAllElements();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static final Comparator<Object> ORDER = (a, b) -> {
        // The same reference, including two nulls, is equal; a single null sorts first.
        if (a == b) {
            return 0;
        }
        if (a == null || b == null) {
            return a == null ? -1 : 1;
        }
        // compareTo only gets an object of the receiver's own class; anything else is compared by
        // text, so Integer 2 against String "10" compares "2" to "10" and sorts after it.
        if (a instanceof Comparable && a.getClass().isInstance(b)) {
            return ((Comparable) a).compareTo(b);
        }
        return String.CASE_INSENSITIVE_ORDER.compare(a.toString(), b.toString());
    };
}
