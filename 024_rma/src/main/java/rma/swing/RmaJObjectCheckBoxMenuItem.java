/*
 * A check box menu item whose constructor stores an arbitrary object, which getObject returns, so
 * its listener knows what to act on.
 */
package rma.swing;

import javax.swing.JCheckBoxMenuItem;

/**
 * A check box menu item carrying the object it acts on.
 */
public class RmaJObjectCheckBoxMenuItem extends JCheckBoxMenuItem {
    private Object _object;

    public RmaJObjectCheckBoxMenuItem(String text, Object object) {
        super(text);
        _object = object;
    }

    public Object getObject() {
        return _object;
    }
}
