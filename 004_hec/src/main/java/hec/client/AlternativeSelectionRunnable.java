package hec.client;

/**
 * Selects the row at column 0, then shows the table's scroll pane.
 */
class AlternativeSelectionRunnable implements Runnable {
  final int row;
  final AbstractAlternativeEditor editor;

  AlternativeSelectionRunnable(AbstractAlternativeEditor editor, int row) {
    this.editor = editor;
    this.row = row;
  }

  @Override
  public void run() {
    editor.alternativeTable.updateSelection(row,0,false,false);
    editor.alternativeTable.getScrollPane().setVisible(true);
  }
}
