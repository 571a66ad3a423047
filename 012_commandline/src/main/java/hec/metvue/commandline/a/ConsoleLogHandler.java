/*
 * A java.util.logging console handler whose records use the given dated formatter.
 */
package hec.metvue.commandline.a;

import java.util.logging.ConsoleHandler;

public class ConsoleLogHandler extends ConsoleHandler{
    public ConsoleLogHandler(hec.metvue.util.logging.DatedLogFormatter formatter) {
        super();
        setFormatter(formatter);
    }
}
