/*
 * Builds listeners that, on each event, look up a public no-argument method by name on the target
 * and call it. A missing or failing method is logged rather than thrown.
 */
package hec.client;

import java.awt.event.ActionListener;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Makes the listeners of a mode's menu items: each calls a public no-argument method of the mode by name.
 */
public class ActionDispatcher {
    private static final Logger LOGGER = Logger.getLogger(ActionDispatcher.class.getName());

    /** A listener calling target.methodName() when the source fires. */
    public ActionListener add(Object target, Object source, String methodName) {
        return e -> {
            try {
                // getMethod finds only public methods, inherited ones included, and the lookup is
                // repeated on every event.
                Method m = target.getClass().getMethod(methodName);
                m.invoke(target);
            } catch (InvocationTargetException ex) {
                LOGGER.log(Level.WARNING, methodName + " failed", ex.getCause());
            } catch (ReflectiveOperationException ex) {
                LOGGER.log(Level.WARNING, "no method " + methodName + " in " + target.getClass().getName(), ex);
            }
        };
    }
}
