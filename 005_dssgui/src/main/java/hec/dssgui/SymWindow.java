/*
 * Forwards a window-closing event to the PairedDataEntry's onWindowClosing, but only when that
 * frame itself is the event source.
 */
package hec.dssgui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class SymWindow extends WindowAdapter {
final PairedDataEntry entry;
SymWindow(PairedDataEntry entry) {
  this.entry=entry;
}
    public void windowClosing(WindowEvent event) {
        Object source = event.getSource();
        if (source == entry) {
            entry.onWindowClosing(event);
        }
    }
}
