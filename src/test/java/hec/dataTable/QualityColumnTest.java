/*
 * A one-row series holding two quality ints per row is shown as hex text through QualityColumn and
 * edited twice. Each text written with setValue must read back unchanged. The second edit moves
 * the top bit from the first int to the second, which shows that each int's bit is set and cleared
 * on its own.
 */
package hec.dataTable;

import static org.junit.jupiter.api.Assertions.assertEquals;

import hec.io.TimeSeriesContainer;

import org.junit.jupiter.api.Test;

/** Qualities of two ints a row, edited in the hexadecimal view, take the top bit of each int alone. */
class QualityColumnTest
{
	@Test
	void eachIntOfAHexQualityKeepsItsOwnTopBit()
	{
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		tsc.numberValues = 1;
		tsc.times = new int[] {60};
		tsc.values = new double[] {1};
		tsc.quality7 = new int[][] {{0, 0}};
		tsc.sizeEachQuality7 = 2;
		QualityColumn column = new QualityColumn(tsc, 2);
		// setValue returns 0 when the text is taken. Each int is written as two groups of four hex
		// digits, and the two ints are split by two spaces.
		assertEquals(0, column.setValue(0, "8000 0001  0000 0002"));
		assertEquals("8000 0001  0000 0002", column.getValue(0, false));
		assertEquals(0, column.setValue(0, "0000 0003  8000 0004"));
		assertEquals("0000 0003  8000 0004", column.getValue(0, false));
	}
}
