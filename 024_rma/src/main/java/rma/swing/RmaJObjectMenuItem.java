/*
 * A menu item carrying an arbitrary object that its listener reads back through getObject. Unlike
 * the check box variant, setObject can replace the object after construction.
 */
package rma.swing;

import javax.swing.JMenuItem;

/**
 * A menu item carrying the object it acts on.
 */
public class RmaJObjectMenuItem extends JMenuItem {
    private Object _object;

    public RmaJObjectMenuItem(String text, Object object) {
        super(text);
        _object = object;
    }

    public Object getObject() {
        return _object;
    }

    public void setObject(Object object) {
        _object = object;
    }
}
