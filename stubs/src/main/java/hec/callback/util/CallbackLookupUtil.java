// Stand-in for hec.callback.util.CallbackLookupUtil (HEC callback library, not served by any registry).
package hec.callback.util;

import hec.callback.services.generic.ClientFactory;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Finds the callback services of the client by path; "hec/rmiprogress" serves progress displays.
 */
public final class CallbackLookupUtil {
    private static final Map<String, Object> INSTANCES = new ConcurrentHashMap<>();

    static {
        INSTANCES.put("hec/rmiprogress", new ClientFactory());
    }

    private CallbackLookupUtil() {
    }

    /** The service at the path, or null if there is none of the type. */
    public static <T> T findInstance(String path, Class<T> type) {
        Object o = INSTANCES.get(path);
        return type.isInstance(o) ? type.cast(o) : null;
    }
}
