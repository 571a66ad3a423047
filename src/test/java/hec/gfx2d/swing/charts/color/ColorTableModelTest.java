/*
 * Checks that the colour table model keeps rows in the order of the comparator it is given, that a
 * null distance blocks saving, and that cell edits change the model's row but not the BandedColor
 * passed in.
 */
package hec.gfx2d.swing.charts.color;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The banded colours are kept in order of their distances, and a colour without one cannot be saved. */
class ColorTableModelTest
{
	@Test
	void colorsSortedAndChecked()
	{
		ColorTableModel model = new ColorTableModel();
		// This comparator orders by distance, smallest first, with null distances last, so blue at
		// 1.0 must come before yellow at 3.0.
		model.setComparator(Comparator.comparing(BandedColor::getDist, Comparator.nullsLast(Comparator.naturalOrder())));
		List<BandedColor> colors = new ArrayList<>();
		colors.add(new BandedColor(Color.yellow, 3.0));
		colors.add(new BandedColor(Color.blue, 1.0));
		model.setColors(colors);
		assertEquals(Color.blue, model.getBandedColor(0).getColor());
		assertTrue(model.isValidForSave());
		model.addColor(new BandedColor(Color.white, null));
		assertFalse(model.isValidForSave());
	}

	@Test
	void cellEditsLeaveTheGivenColorsAsTheyWere()
	{
		ColorTableModel model = new ColorTableModel();
		BandedColor given = new BandedColor(Color.yellow, 1.0);
		model.setColors(List.of(given));
		// Column 1 takes the distance as text, so "5" becomes 5.0, and column 0 takes the colour.
		model.setValueAt("5", 0, 1);
		model.setValueAt(Color.red, 0, 0);
		assertEquals(5.0, model.getBandedColor(0).getDist());
		assertEquals(1.0, given.getDist());
		assertEquals(Color.yellow, given.getColor());
	}
}
