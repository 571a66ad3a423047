/*
 * Lets catalog code work with a column by its name alone; ColumnDescriptor implements it.
 */
package hec.data;

/** A column of a catalog: its name. */
public interface IColumnDescriptor {
    String getColumnName();
}
