/*
 * Reports a width at least the UI's preferred width to every caller except the box's own layout.
 * Its children are laid out in the real width, while other readers of getSize see the wider one.
 */
package rma.swing;

import java.awt.Dimension;
import java.util.Vector;

/**
 * A combo box whose list drops down as wide as its widest item, even when the box itself is
 * narrower.
 */
public class RmaSteppedComboBox<E> extends RmaJComboBox<E> {
    private boolean _layingOut;

    public RmaSteppedComboBox(E[] items) {
        super(items);
    }

    public RmaSteppedComboBox(Vector<E> items) {
        super(items);
    }

    public void doLayout() {
        try {
            _layingOut = true;
            super.doLayout();
        } finally {
            // Reset in finally so that a failing layout does not leave getSize reporting the real
            // width.
            _layingOut = false;
        }
    }

    /**
     * Outside the box's own layout the width is at least the box's natural width, which the
     * drop-down list takes as its width.
     */
    public Dimension getSize() {
        Dimension d = super.getSize();
        if (!_layingOut && getUI() != null) {
            d.width = Math.max(d.width, getUI().getPreferredSize(this).width);
        }
        return d;
    }
}
