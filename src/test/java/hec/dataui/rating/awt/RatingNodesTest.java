/*
 * A RatingProxy's datum elevation and serial number are shown by GageDatumNode and
 * SerialNumberNode through a child value node. Text typed into the class-level _editor is written
 * back into the rating when getEditorValue is read.
 */
package hec.dataui.rating.awt;

import static org.junit.jupiter.api.Assertions.assertEquals;

import hec.data.usgsRating.RatingProxy;

import org.junit.jupiter.api.Test;

/** The rating tree's gage datum and serial number nodes show the rating's values and write edits back. */
class RatingNodesTest
{
	@Test
	void datumAndSerialNumberAreEditedIntoTheRating()
	{
		RatingProxy rating = new RatingProxy();
		rating.setDatumElevation(100.5);
		rating.setSerialNumber(7);
		GageDatumNode datum = new GageDatumNode(null, rating);
		AbstractRatingNode datumValue = (AbstractRatingNode) datum.getChildAt(0);
		// The datum 100.5 is shown with two decimals.
		assertEquals("100.50", datumValue.getUserObject());
		// Called before the static _editor is typed into, because the value read back comes from
		// that editor.
		datumValue.getEditorComponent();
		GageDatumNode._editor.setText("12.25");
		assertEquals(12.25, datumValue.getEditorValue());
		assertEquals(12.25, rating.getDatumElevation());
		// Blank text stores -Float.MAX_VALUE in the rating rather than zero.
		GageDatumNode._editor.setText("");
		datumValue.getEditorValue();
		assertEquals(-Float.MAX_VALUE, rating.getDatumElevation());

		SerialNumberNode serial = new SerialNumberNode(null, rating);
		AbstractRatingNode serialValue = (AbstractRatingNode) serial.getChildAt(0);
		// Compared through String.valueOf, so the user object is not required to be a String.
		assertEquals("7", String.valueOf(serialValue.getUserObject()));
		serialValue.getEditorComponent();
		SerialNumberNode._editor.setText("9");
		serialValue.getEditorValue();
		assertEquals(9, rating.getSerialNumber());
	}
}
