/*
 * Hands out one Logger per class, each routed only to a single shared console handler at INFO
 * level.
 */
package hec.metvue.commandline.a;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Loggers {
    private static final Map<Class, Logger> loggers = new HashMap<>();
    private static final ConsoleLogHandler handler = new ConsoleLogHandler(new hec.metvue.util.logging.DatedLogFormatter(hec.metvue.util.logging.PrivateLogfileFormatter.FormatChoice.WithDate, false));
    
    public static Logger getLogger(Class cls) {
        if (!loggers.containsKey(cls)) {
            Logger logger = Logger.getLogger(cls.getName());
            loggers.put(cls, logger);
        }
        // Reconfigures whenever the logger has anything other than exactly the shared handler, for
        // example after other code added a second handler.
        if (loggers.get(cls).getHandlers().length != 1 || !(handler.equals(loggers.get(cls).getHandlers()[0]))) {
            configure(loggers.get(cls));
        }
        return loggers.get(cls);
    }
    
    private static void configure(Logger logger) {
        Handler[] handlers = logger.getHandlers();
        for (Handler handler1 : handlers) {
            logger.removeHandler(handler1);
        }
        logger.addHandler(handler);
        // Parent handlers are turned off so a record is not printed a second time by the root
        // logger's handlers.
        logger.setUseParentHandlers(false);
        logger.setLevel(Level.INFO);
    }
}
