/*
 * Rechecks whether the script button strip needs its scroll arrows each time the ListSelection
 * window it listens to is resized.
 */
package hec.dssgui;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class ListSelection$ScriptButtonPanel$1 extends ComponentAdapter {
    final ListSelection$ScriptButtonPanel panel;

    ListSelection$ScriptButtonPanel$1(ListSelection$ScriptButtonPanel panel) {
        this.panel = panel;
    }

    @Override
    public void componentResized(ComponentEvent e) {
        this.panel.updateScrollState();
    }
}
