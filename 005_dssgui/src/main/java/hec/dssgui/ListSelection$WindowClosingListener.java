/*
 * Removes a secondary window from _objectList when it closes, detaches this listener from it and
 * requests garbage collection.
 */
package hec.dssgui;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class ListSelection$WindowClosingListener extends WindowAdapter {
    final ListSelection listSelection;

    protected ListSelection$WindowClosingListener(ListSelection listSelection) {
        this.listSelection = listSelection;
    }

    @Override
    public void windowClosing(WindowEvent e) {
        Object source = e.getSource();
        this.listSelection._objectList.removeElement(source);
        ((Window) source).removeWindowListener(this);
        System.gc();
    }

    /**
     * windowClosed is handled as well because a window disposed directly fires only this event;
     * after windowClosing has run, the listener is already removed and is not called again.
     */
    @Override
    public void windowClosed(WindowEvent e) {
        Object source = e.getSource();
        this.listSelection._objectList.removeElement(source);
        ((Window) source).removeWindowListener(this);
        System.gc();
    }
}
