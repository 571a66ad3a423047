/*
 * Checks and holds the definition a catalog query reads from. The constructor checks the parallel
 * arrays against each other and checks the ordering against the columns. It throws SQLException
 * before the query can run, so a mismatched definition never reaches the database. The shorter
 * constructor passes the column names as their own headers. toString joins the catalog name with
 * the column list.
 */
package hec.data.meta;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;

/**
 * What a catalog query reads: the catalog, its columns with their headers and whether each is shown, whether only
 * distinct rows are read, a condition on the rows (or null), and the columns the rows are ordered by.
 */
public class CatalogTemplate {
    private final String _catalog;
    private final List<String> _columns;

    public CatalogTemplate(String catalog, String[] columns, boolean[] visibleColumns, boolean distinct, String where,
            OrderBy orderBy) throws SQLException {
        // Passing columns as the headers means the headers-versus-columns check always passes for
        // this constructor.
        this(catalog, columns, columns, visibleColumns, distinct, where, orderBy);
    }

    /**
     * @throws SQLException when there is not one visibility flag a column, more headers than columns, or the rows
     *             are ordered by a column that is not read
     */
    public CatalogTemplate(String catalog, String[] columns, String[] headers, boolean[] visibleColumns,
            boolean distinct, String where, OrderBy orderBy) throws SQLException {
        _catalog = catalog;
        _columns = Arrays.asList(columns);
        // Fewer headers than columns is allowed. For example, columns {a, b} with flags {true}
        // fails with "X: 2 columns, 1 visibility flags, 2 headers".
        if (visibleColumns.length != columns.length || headers.length > columns.length) {
            throw new SQLException(catalog + ": " + columns.length + " columns, " + visibleColumns.length
                    + " visibility flags, " + headers.length + " headers");
        }
        // A null orderBy skips the check. The match uses List.contains, so the names must be the
        // same with case included.
        for (String column : orderBy == null ? List.<String>of() : orderBy.getColumns()) {
            if (!_columns.contains(column)) {
                throw new SQLException(catalog + " has no column " + column + " to order by");
            }
        }
    }

    @Override
    public String toString() {
        // For example, catalog "X" with columns a and b gives "X[a, b]".
        return _catalog + _columns;
    }
}
