/*
 * Writes a two-sheet .xls file with POI, then gives an ExcelDialog built without its constructor a
 * fresh ExcelPanel to read that file. The checks cover the dialog's sheet and range getters and
 * setters.
 */
package com.ixnebex.editors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.plugins.excel.ExcelPanel;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.nio.file.Path;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import sun.reflect.ReflectionFactory;

/** The Excel dialog reads a workbook written with POI and gives the sheet and range chosen. */
class ExcelDialogTest
{
	@Test
	void readsWorkbookAndGivesSheetAndRange(@TempDir Path dir) throws Exception
	{
		Path file = dir.resolve("flows.xls");
		try (Workbook wb = new HSSFWorkbook(); OutputStream out = new FileOutputStream(file.toFile()))
		{
			// The first sheet holds a single cell. The second holds 4 rows of 3 numbers, each r *
			// 10 + c, so row 2, column 1 holds 21.
			wb.createSheet("First").createRow(0).createCell(0).setCellValue("a");
			Sheet second = wb.createSheet("Second");
			for (int r = 0; r < 4; r++)
			{
				org.apache.poi.ss.usermodel.Row row = second.createRow(r);
				for (int c = 0; c < 3; c++)
				{
					row.createCell(c).setCellValue(r * 10 + c);
				}
			}
			// try-with-resources writes the workbook and closes both resources before the panel
			// reads the file.
			wb.write(out);
		}
		// A dialog cannot be made headless: it is made without its constructor, with its panel
		// (which loadExcelFile asks to read the file).
		Constructor<?> c = ReflectionFactory.getReflectionFactory()
			.newConstructorForSerialization(ExcelDialog.class, Object.class.getDeclaredConstructor());
		ExcelDialog dialog = (ExcelDialog) c.newInstance();
		dialog._excelPanel = new ExcelPanel();
		assertTrue(dialog._excelPanel.loadFile(file.toString()));
		// With nothing chosen yet, the first sheet is the selected one.
		assertEquals("First", dialog.getSelectedWorkbook());

		dialog.setSelectedWorkbook("Second");
		dialog.setSelectedRange("B2:C3");
		assertEquals("Second", dialog.getSelectedWorkbook());
		assertEquals("B2:C3", dialog.getSelectedRange());
		assertTrue(dialog.isCanceled(), "not closed with OK");
	}
}
