/*
 * Holds the result of a catalog query: the column names, plus rows whose texts follow the column
 * order. Callers can test for required columns before reading rows by index.
 */
package hec.data.meta;

import java.util.Arrays;
import java.util.List;

/** The rows a catalog query read: each a list of texts, one a column. */
public class Catalog {
    private final List<String> _columns;
    private final List<List<String>> _rows;

    public Catalog(String[] columns, List<List<String>> rows) {
        // Arrays.asList wraps the caller's array, so later writes to that array show through here;
        // the rows list is kept as given, not copied.
        _columns = Arrays.asList(columns);
        _rows = rows;
    }

    /** True when the catalog has every column named. */
    public boolean containsColumns(String[] columns) {
        // An empty array always yields true; matching is exact, so case matters.
        return _columns.containsAll(Arrays.asList(columns));
    }

    public int size() {
        return _rows.size();
    }

    public List<String> getRow(int index) {
        // An index outside 0 to size()-1 throws IndexOutOfBoundsException.
        return _rows.get(index);
    }
}
