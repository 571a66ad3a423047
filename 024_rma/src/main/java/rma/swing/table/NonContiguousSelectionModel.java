/*
 * Records selected cells one by one, so any scattered set can be held; rows and columns come back
 * as parallel arrays in insertion order, so cells (1,2) and (1,3) give rows [1,1] and columns
 * [2,3].
 */
package rma.swing.table;

public class NonContiguousSelectionModel {
  private final CellSelectionSet selectedCells = new CellSelectionSet();

  public void add(int rowIndex, int colIndex) {
    selectedCells.add(rowIndex, colIndex);
  }

  public void remove(int rowIndex, int colIndex) {
    selectedCells.remove(rowIndex, colIndex);
  }

  public boolean contains(int rowIndex, int colIndex) {
    return selectedCells.contains(rowIndex, colIndex);
  }

  public int[] getSelectedRows() {
    return selectedCells.getCells().stream().mapToInt(CellLocation::getRow).toArray();
  }

  public int[] getSelectedColumns() {
    return selectedCells.getCells().stream().mapToInt(CellLocation::getCol).toArray();
  }

  public void clear() {
    selectedCells.clear();
  }
}
