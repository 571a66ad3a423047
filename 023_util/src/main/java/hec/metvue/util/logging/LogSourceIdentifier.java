/*
 * Builds a source label from name/value pairs, which a LinkedHashMap keeps in insertion order, and
 * renders them as one line for log records.
 */
package hec.metvue.util.logging;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Names where a log record comes from as ordered name/value pairs, such as "Session" and "Map Panel". Owners
 * build on the identifier of their parent and add their own pair.
 */
public class LogSourceIdentifier {

    private final Map<String, String> _parts = new LinkedHashMap<>();

    public LogSourceIdentifier() {
    }

    public LogSourceIdentifier(String name, String value) {
        put(name, value);
    }

    /**
     * Adds a pair, or replaces the value of a name already present.
     */
    public void put(String name, String value) {
        // Replacing a name's value keeps its first position. Example: put("Session","A") then
        // put("Map Panel","B") prints "Session: A, Map Panel: B".
        _parts.put(name, value);
    }

    /**
     * "name: value" pairs joined by ", " in the order they were added; "" when empty.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : _parts.entrySet()) {
            if (sb.length() > 0) {
                sb.append(", ");
            }
            sb.append(e.getKey()).append(": ").append(e.getValue());
        }
        return sb.toString();
    }
}
