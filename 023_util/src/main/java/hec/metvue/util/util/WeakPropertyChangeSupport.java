/*
 * Registers property-change listeners as WeakHashKey entries and delivers PropertyChangeEvents
 * carrying the given source. Adding and removing are synchronized and first drop entries whose
 * listener has been collected. Firing snapshots the live listeners under the lock, then calls them
 * outside it, so a listener may add or remove listeners during delivery.
 */
package hec.metvue.util.util;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Like java.beans.PropertyChangeSupport, but holds its listeners weakly, so a listener that nothing else
 * references is dropped instead of being kept alive by the object it listens to.
 */
public class WeakPropertyChangeSupport {

    private final Object _source;
    /**
     * Holds WeakHashKey objects, not listeners. All reads and changes happen while holding this
     * object's lock.
     */
    private final UniqueWeakKeyList _listeners = new UniqueWeakKeyList(this);

    public WeakPropertyChangeSupport(Object source) {
        _source = source;
    }

    /**
     * Adds the listener unless it is already registered.
     */
    public synchronized void addPropertyChangeListener(PropertyChangeListener listener) {
        if (listener != null) {
            // Passing null removes only the collected entries, because a live listener does not
            // equal null.
            purge(null);
            _listeners.add(new WeakHashKey(listener));
        }
    }

    public synchronized void removePropertyChangeListener(PropertyChangeListener listener) {
        // Removes every entry whose listener equals the given one, and clears out collected ones
        // too.
        purge(listener);
    }

    /**
     * Tells every live listener of the change; nothing is sent when both values are equal and not null.
     */
    public void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
        // Two null values still fire, since equality is checked only when both are non-null.
        if (oldValue != null && newValue != null && oldValue.equals(newValue)) {
            return;
        }
        PropertyChangeEvent event = new PropertyChangeEvent(_source, propertyName, oldValue, newValue);
        List<PropertyChangeListener> live = new ArrayList<>();
        // Copying under the lock and calling outside it avoids modifying the list while it is
        // iterated and avoids calling listeners while holding the lock.
        synchronized (this) {
            for (Object o : _listeners) {
                Object l = ((WeakHashKey) o).get();
                if (l != null) {
                    live.add((PropertyChangeListener) l);
                }
            }
        }
        for (PropertyChangeListener l : live) {
            l.propertyChange(event);
        }
    }

    /**
     * Drops the keys whose listener is gone, and those of the given listener.
     */
    private void purge(PropertyChangeListener listener) {
        for (Iterator<?> it = _listeners.iterator(); it.hasNext();) {
            Object l = ((WeakHashKey) it.next()).get();
            if (l == null || l.equals(listener)) {
                it.remove();
            }
        }
    }
}
