/*
 * Parses the leading token of each cell's text as a HecTime and orders dated cells by time. Text
 * order breaks ties between equal times, so the ordering stays consistent. A failed parse sends
 * the cell to the text-ordered tail.
 */
package hec.dssgui;

import hec.heclib.util.HecTime;

import java.util.Comparator;

/**
 * Orders catalog cells that hold dates (a D part such as "01JAN2000", or "01JAN2000 - 31DEC2000")
 * by time; cells that are not dates come after them, in text order.
 */
public class DateAndMoreComparator implements Comparator<Object> {

	@Override
	public int compare(Object o1, Object o2) {
		String s1 = String.valueOf(o1), s2 = String.valueOf(o2);
		HecTime t1 = toTime(s1), t2 = toTime(s2);
		if (t1 != null && t2 != null) {
			int c = t1.compareTo(t2);
			return c != 0 ? c : s1.compareTo(s2);
		}
		if (t1 != null) {
			return -1;
		}
		if (t2 != null) {
			return 1;
		}
		return s1.compareTo(s2);
	}

	private static HecTime toTime(String s) {
		// For example, "01JAN2000 - 31DEC2000" yields "01JAN2000". A token that does not start
		// with a digit is never parsed.
		String first = s.trim().split("\\s+-\\s+|\\s+")[0];
		if (first.isEmpty() || !Character.isDigit(first.charAt(0))) {
			return null;
		}
		HecTime t = new HecTime();
		return t.set(first) == 0 && t.isDefined() ? t : null;
	}
}
