/*
 * Holds an immutable row and column pair that can serve as a map key. Two instances are equal when
 * both numbers match, and equals(row, col) tests a position without building an instance.
 */
package rma.swing.table;

/**
 * The row and column of a table cell.
 */
public final class CellLocation {
    private final int _row;
    private final int _col;

    public CellLocation(int row, int col) {
        _row = row;
        _col = col;
    }

    public int getRow() {
        return _row;
    }

    public int getCol() {
        return _col;
    }

    /**
     * @return whether this is the cell at row, col
     */
    public boolean equals(int row, int col) {
        return _row == row && _col == col;
    }

    public boolean equals(Object o) {
        return o instanceof CellLocation && equals(((CellLocation) o)._row, ((CellLocation) o)._col);
    }

    public int hashCode() {
        // Equal cells get equal hashes. For example, (1, 2) gives 1 * 31 + 2 = 33, the same as (0,
        // 33); equals then tells the two apart.
        return _row * 31 + _col;
    }
}
