/*
 * Checks the vertical datum offset panel against VerticalDatumContainer through XML in both
 * directions. The first test builds a container, turns it into XML for the panel, and edits
 * through the panel's fields and combos. It then parses the panel's XML back to check the
 * converted values. The second test refills one panel from a second container and checks that the
 * earlier offsets are cleared.
 */
package hec.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.io.VerticalDatumContainer;

import org.junit.jupiter.api.Test;

class VerticalDatumOffsetPanelTest
{
	@Test
	void editsOffsetsAndConvertsThemWithTheUnit() throws Exception
	{
		VerticalDatumContainer in = new VerticalDatumContainer();
		in.nativeDatum = "NGVD29";
		in.elevation = 100;
		in.navd88Offset = 1.5;
		in.navd88OffsetIsEstimate = true;

		VerticalDatumOffsetPanel panel = new VerticalDatumOffsetPanel(in.toXml());
		// The panel shows the datum with a space that the container stores without one.
		assertEquals("NGVD 29", panel.nativeDatumCB.getSelectedItem());
		assertEquals("1.5", panel.offset1TF.getText());
		// For this container the second offset field is hidden.
		assertFalse(panel.offset2TF.isVisible());

		panel.offset1TF.setText("");
		// replaceSelection goes through the field's document, which must refuse text that is not a
		// number, leaving the field empty.
		panel.offset1TF.replaceSelection("1.5x");
		assertEquals("", panel.offset1TF.getText());
		panel.offset1TF.setText("1.5");

		panel.unitCB.setSelectedItem("m");
		// Switching to metres converts the offset shown: 1.5 × 0.3048 = 0.4572, the same factor
		// that turns elevation 100 into 30.48 below.
		assertEquals("0.4572", panel.offset1TF.getText());
		// the unit already selected, chosen again, converts nothing
		panel.unitCB.setSelectedItem("m");
		assertEquals("0.4572", panel.offset1TF.getText());

		VerticalDatumContainer out = new VerticalDatumContainer(panel.toXml());
		assertEquals("m", out.unit);
		assertEquals(30.48, out.elevation, 1e-9);
		assertEquals(0.4572, out.getNAVD88Offset(), 1e-9);
		// The NGVD29 offset was never set and comes back as 0.0.
		assertEquals(0.0, out.getNGVD29Offset());
		assertTrue(out.navd88OffsetIsEstimate);
	}

	/** A panel filled again for a location without offsets shows none of the previous location's. */
	@Test
	void aSecondLocationWithoutOffsetsShowsNone() throws Exception
	{
		VerticalDatumContainer first = new VerticalDatumContainer();
		first.nativeDatum = "LOCAL";
		first.ngvd29Offset = 2.5;
		first.navd88Offset = 3.5;
		VerticalDatumOffsetPanel panel = new VerticalDatumOffsetPanel(first);
		assertEquals("2.5", panel.offset1TF.getText());
		VerticalDatumContainer second = new VerticalDatumContainer();
		second.nativeDatum = "LOCAL";
		panel.setVerticalDatumContainer(second);
		// Both fields must be empty, not left holding 2.5 and 3.5 from the first container.
		assertEquals("", panel.offset1TF.getText());
		assertEquals("", panel.offset2TF.getText());
	}
}
