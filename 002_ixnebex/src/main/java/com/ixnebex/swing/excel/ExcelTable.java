/*
 * Shows one Apache POI sheet in a JTable through a read-only model that reads cells on demand. The
 * column count is fixed when the table is built. The rows run from 0 to the sheet's last row
 * number, so empty rows in between appear blank. Cells are shown as DataFormatter formats them,
 * with formulas evaluated. Callers add getScrollPane, not the table itself, to their window.
 */
package com.ixnebex.swing.excel;

import java.awt.Component;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.FormulaEvaluator;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.util.CellReference;

/**
 * A read-only table of one sheet of a workbook: one row a sheet row, columns named A, B, C... as
 * in a spreadsheet, each cell shown as the workbook formats it (formulas by their value).
 */
public class ExcelTable extends JTable
{
	private static final long serialVersionUID = 1L;

	private final JScrollPane scrollPane;

	/**
	 * @param parent the window the table is shown in
	 * @param sheet the sheet to show
	 */
	public ExcelTable(Component parent, Sheet sheet)
	{
		super(new SheetTableModel(sheet));
		// With auto resize off, each column keeps its width and a wide sheet scrolls sideways
		// instead of squeezing its columns.
		setAutoResizeMode(AUTO_RESIZE_OFF);
		setCellSelectionEnabled(true);
		scrollPane = new JScrollPane(this);
	}

	/** @return the scroll pane that holds the table */
	public JScrollPane getScrollPane()
	{
		return scrollPane;
	}

	/** The cells of a sheet as text. */
	private static final class SheetTableModel extends AbstractTableModel
	{
		private static final long serialVersionUID = 1L;

		private final transient Sheet sheet;
		private final transient DataFormatter formatter = new DataFormatter();
		private final transient FormulaEvaluator evaluator;
		private final int columns;

		SheetTableModel(Sheet sheet)
		{
			this.sheet = sheet;
			// A single evaluator is reused for every cell. Formulas are evaluated again each time
			// a cell is painted.
			evaluator = sheet.getWorkbook().getCreationHelper().createFormulaEvaluator();
			int last = 0;
			for (Row row : sheet) {
				// POI's getLastCellNum is one more than the last cell index, and -1 for a row with
				// no cells. A row with cells in A to C gives 3, and the max with 0 discards -1.
				// Rows added to the sheet later are not counted.
				last = Math.max(last, row.getLastCellNum());
			}
			columns = last;
		}

		@Override
		public int getRowCount()
		{
			// getLastRowNum is zero-based, and a sheet with no rows is caught first. A sheet with
			// rows only at indexes 0 and 4 shows 5 rows.
			return sheet.getPhysicalNumberOfRows() == 0 ? 0 : sheet.getLastRowNum() + 1;
		}

		@Override
		public int getColumnCount()
		{
			return columns;
		}

		@Override
		public String getColumnName(int column)
		{
			// POI names columns as in a spreadsheet: 0 is A, 25 is Z and 26 is AA.
			return CellReference.convertNumToColString(column);
		}

		@Override
		public Object getValueAt(int rowIndex, int columnIndex)
		{
			if (rowIndex < 0 || columnIndex < 0) {
				return null;
			}
			Row row = sheet.getRow(rowIndex);
			// Missing rows and missing cells both show as empty, since null is returned.
			Cell cell = row == null ? null : row.getCell(columnIndex);
			return cell == null ? null : formatter.formatCellValue(cell, evaluator);
		}
	}
}
