/*
 * Passes a window-closing request to the ListSelection frame's own closing handler, but only when
 * the event comes from that frame rather than from another window.
 */
package hec.dssgui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class ListSelection$VueWindowAdapter extends WindowAdapter {
    final ListSelection listSelection;

    protected ListSelection$VueWindowAdapter(ListSelection listSelection) {
        this.listSelection = listSelection;
    }

    @Override
    public void windowClosing(WindowEvent event) {
        Object object = event.getSource();
        if (object == this.listSelection) {
            this.listSelection.JFrame1_WindowClosing(event);
        }
    }
}
