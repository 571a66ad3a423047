/*
 * Holds the name, java.sql.Types code and database type name of a catalog column; only the name is
 * exposed through IColumnDescriptor.
 */
package hec.data;

/** A column of a catalog: its name, its SQL type (java.sql.Types) and the database's name of that type. */
public class ColumnDescriptor implements IColumnDescriptor {
    private final String _columnName;
    private final int _columnType;
    private final String _typeName;

    public ColumnDescriptor(String columnName, int columnType, String typeName) {
        _columnName = columnName;
        _columnType = columnType;
        _typeName = typeName;
    }

    @Override
    public String getColumnName() {
        return _columnName;
    }

    @Override
    public String toString() {
        // For example, an INTEGER column named ID prints as ID (INTEGER, 4).
        return _columnName + " (" + _typeName + ", " + _columnType + ")";
    }
}
