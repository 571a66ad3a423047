/*
 * Builds a small HSSF sheet in memory and checks ExcelTable's size, column letters and cell text,
 * including a formula cell.
 */
package com.ixnebex.swing.excel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.junit.jupiter.api.Test;

/** The Excel viewer's table shows a sheet's cells as the workbook formats them, formulas by value. */
class ExcelTableTest
{
	@Test
	void showsTheCellsOfTheSheet() throws Exception
	{
		try (Workbook wb = new HSSFWorkbook()) {
			Sheet sheet = wb.createSheet("Flows");
			sheet.createRow(0).createCell(0).setCellValue("Day");
			Row row = sheet.createRow(2);
			row.createCell(0).setCellValue(100.5);
			row.createCell(3).setCellFormula("A3*2");

			ExcelTable table = new ExcelTable(null, sheet);
			// Rows reach index 2, so there are 3 of them. Columns reach D at index 3, so there are
			// 4, gaps included.
			assertEquals(3, table.getRowCount());
			assertEquals(4, table.getColumnCount());
			assertEquals("D", table.getColumnName(3));
			assertEquals("Day", table.getValueAt(0, 0));
			assertEquals("100.5", table.getValueAt(2, 0));
			// A3 holds 100.5 and the formula doubles it, so the cell shows 201 without decimals.
			assertEquals("201", table.getValueAt(2, 3));
			// Row 1 was never created, so its cells read null.
			assertNull(table.getValueAt(1, 2));
		}
	}
}
