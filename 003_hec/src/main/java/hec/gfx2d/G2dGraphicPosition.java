/*
 * Holds a graphic's grid cell, its row and column span, and its row and column weights in public
 * fields; the defaults are cell 0,0, spanning one cell, with weights of 1.
 */
package hec.gfx2d;

/**
 * Grid position, span and weights of a graphic
 */
public class G2dGraphicPosition
{
  public int row = 0;
  public int col = 0;
  public int numRows = 1;
  public int numCols = 1;
  public float rowWgt = 1.0f;
  public float colWgt = 1.0f;

  public G2dGraphicPosition()
  {
  }

  public G2dGraphicPosition(
    int row, int col, int numRows, int numCols, float rowWgt, float colWgt)
  {
    this.row = row;
    this.col = col;
    this.numRows = numRows;
    this.numCols = numCols;
    this.rowWgt = rowWgt;
    this.colWgt = colWgt;
  }

}
