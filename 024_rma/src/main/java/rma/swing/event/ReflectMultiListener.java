/*
 * Routes action events by source: add stores a target and method name per source. On each event,
 * actionPerformed looks the method up by reflection, preferring an ActionEvent parameter over
 * none. It then calls the method and rethrows what it throws.
 */
package rma.swing.event;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.IdentityHashMap;
import java.util.Map;

/**
 * One ActionListener for many event sources: each source is registered with a target object
 * and the name of the target's method to call, which takes no argument or an ActionEvent.
 */
public class ReflectMultiListener implements ActionListener {
    /**
     * Keyed by identity, so sources with equal values stay apart; adding a source again replaces
     * its target.
     */
    private final Map<Object, Object[]> _targets = new IdentityHashMap<>();

    /**
     * Registers the source's events to call target.methodName.
     *
     * @return this listener, to be added to the source
     */
    public ActionListener add(Object target, Object source, String methodName) {
        _targets.put(source, new Object[] {target, methodName});
        return this;
    }

    /**
     * Calls the method registered for the event's source; an unknown source is ignored.
     */
    public void actionPerformed(ActionEvent e) {
        Object[] t = _targets.get(e.getSource());
        if (t == null) {
            return;
        }
        Object target = t[0];
        String name = (String) t[1];
        try {
            // When both forms are declared, the ActionEvent one wins; lookup runs on every event,
            // not at add time.
            Method m = findMethod(target.getClass(), name, ActionEvent.class);
            if (m != null) {
                m.invoke(target, e);
                return;
            }
            m = findMethod(target.getClass(), name);
            if (m == null) {
                // A missing method is only reported when an event arrives.
                throw new IllegalArgumentException("No method " + name + " in " + target.getClass().getName());
            }
            m.invoke(target);
        } catch (IllegalAccessException ex) {
            throw new IllegalStateException(ex);
        } catch (InvocationTargetException ex) {
            // Unwraps the reflection wrapper so callers see the method's own unchecked exception;
            // checked ones go out inside an IllegalStateException.
            Throwable c = ex.getCause();
            if (c instanceof RuntimeException) {
                throw (RuntimeException) c;
            }
            if (c instanceof Error) {
                throw (Error) c;
            }
            throw new IllegalStateException(c);
        }
    }

    private static Method findMethod(Class<?> cls, String name, Class<?>... params) {
        // Walks the superclass chain, so a subclass declaration is found first; getDeclaredMethod
        // also finds non-public methods, which setAccessible makes callable.
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            try {
                Method m = c.getDeclaredMethod(name, params);
                m.setAccessible(true);
                return m;
            } catch (NoSuchMethodException e) {
                // look in the superclass
            }
        }
        return null;
    }
}
