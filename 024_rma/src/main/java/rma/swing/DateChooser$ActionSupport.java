/*
 * Keeps the action listeners of a date chooser. When fireActionEvent is called, it tells each of
 * them with an ACTION_PERFORMED event whose command is dateChanged.
 */
package rma.swing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

/**
 * The action listeners of a DateChooser, told when its date changes.
 */
class DateChooser$ActionSupport {
    final DateChooser chooser;
    private final Object _source;
    private final List<ActionListener> _listeners = new ArrayList<>();

    DateChooser$ActionSupport(DateChooser chooser, Object source) {
        this.chooser = chooser;
        _source = source;
    }

    void addActionListener(ActionListener l) {
        // A listener added twice is told twice.
        _listeners.add(l);
    }

    void removeActionListener(ActionListener l) {
        _listeners.remove(l);
    }

    /**
     * Tells every listener, with the source given at construction.
     */
    void fireActionEvent() {
        ActionEvent e = new ActionEvent(_source, ActionEvent.ACTION_PERFORMED, "dateChanged");
        // Iterates over a copy so that a listener may add or remove listeners while it is being
        // told.
        for (ActionListener l : new ArrayList<>(_listeners)) {
            l.actionPerformed(e);
        }
    }
}
