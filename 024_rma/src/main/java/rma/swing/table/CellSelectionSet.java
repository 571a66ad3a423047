/*
 * Keeps a list of row/column cell locations with no duplicate coordinates, in the order they were
 * added; add, contains and getCellAt each scan the list linearly, so lookups take longer as more
 * cells are added.
 */
package rma.swing.table;

import java.util.ArrayList;
import java.util.List;

final class CellSelectionSet {
  private final List<CellLocation> cells = new ArrayList<>();

  public void add(int row, int col) {
    if (!contains(row, col)) {
      cells.add(new CellLocation(row, col));
    }
  }

  public void remove(int row, int col) {
    cells.remove(new CellLocation(row, col));
  }

  public CellLocation getCellAt(int row, int col) {
    return cells.stream()
            .filter(cell -> cell.equals(row, col))
            .findFirst()
            .orElse(null);
  }

  /**
   * Returns the backing list, not a copy.
   */
  public List<CellLocation> getCells() {
    return cells;
  }

  public boolean containsOneOrLess(){
    return cells.size() <= 1;
  }

  public boolean contains(int row, int col) {
    for (CellLocation cell : cells) {
      if (cell.equals(row, col)) {
        return true;
      }
    }
    return false;
  }

  public void clear() {
    cells.clear();
  }
}
