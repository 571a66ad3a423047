/*
 * Holds the sort columns of a catalog query in priority order; CatalogTemplate checks each one
 * against its columns.
 */
package hec.data.meta;

import java.util.Arrays;
import java.util.List;

/** The columns a catalog's rows are ordered by, first to last. */
public class OrderBy {
    private final List<String> _columns;

    public OrderBy(String[] columns) {
        // Cloning keeps later changes to the caller's array out of this object; the list is
        // fixed-size.
        _columns = Arrays.asList(columns.clone());
    }

    public List<String> getColumns() {
        return _columns;
    }
}
